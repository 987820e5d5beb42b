package be.altara.biogazelle.qbaseplus.importstrategy.runs;

import java.util.List;

/**
 * A set of input formats offered for run import.
 */
public interface InputFormatCollection {

    List<InputFormat> getInputFormats();
}
