package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

/**
 * LC 480 file may put "Repl. of " in front of a sample name.
 */
public class LC480SampleNameParser implements SampleNameParser {

    public static final String EMPTY = "";

    public static final String PREFIX = "Repl. of ";

    public static final LC480SampleNameParser instance = new LC480SampleNameParser();

    private LC480SampleNameParser() {
    }

    @Override
    public String parse(String sampleName) {
        // Matching is case-sensitive and only one prefix is removed: "Repl. of Repl. of S1"
        // becomes "Repl. of S1".
        if (sampleName != null && sampleName.startsWith(PREFIX)) {
            return sampleName.substring(PREFIX.length());
        }

        return sampleName;
    }
}
