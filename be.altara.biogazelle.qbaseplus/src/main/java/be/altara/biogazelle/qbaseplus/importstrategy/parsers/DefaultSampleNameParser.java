/*
 * A shared parser that returns the sample name exactly as given, null included, without trimming
 * or any other change.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

/**
 * Default sample name parser.
 */
public class DefaultSampleNameParser implements SampleNameParser {

    public static final String EMPTY = "";

    public static final DefaultSampleNameParser instance = new DefaultSampleNameParser();

    private DefaultSampleNameParser() {
    }

    @Override
    public String parse(String sampleName) {
        return sampleName;
    }
}
