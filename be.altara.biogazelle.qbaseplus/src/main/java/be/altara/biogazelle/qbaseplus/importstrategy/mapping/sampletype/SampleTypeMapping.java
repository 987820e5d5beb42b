package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownSampleTypeException;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the sample types as given by an import file to the SampleType enum.
 */
public interface SampleTypeMapping {

    /**
     * @param sampleType The sample type that the import file uses
     * @return The <code>SampleType</code> of this sample.
     *
     * @throws UnknownSampleTypeException
     */
    SampleType map(String sampleType) throws UnknownSampleTypeException;
}
