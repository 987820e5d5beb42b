package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

/**
 * Parses a sample name. Can be used when names are unexpected and require preprocessing.
 */
public interface SampleNameParser {

    /**
     * The shown implementations return null for null input.
     */
    String parse(String sampleName);
}
