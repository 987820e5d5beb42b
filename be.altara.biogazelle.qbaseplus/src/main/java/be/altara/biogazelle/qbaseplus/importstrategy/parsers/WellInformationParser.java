/*
 * Declares the contract for splitting a well description into two names. It also declares the
 * WellInformation result type, whose EMPTY constant returns null for both names.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

/**
 * Parses a well description into a sample name and a target name.
 */
public interface WellInformationParser {

    static interface WellInformation {

        public static WellInformation EMPTY = new WellInformation() {
            @Override
            public String getSampleName() {
                return null;
            }

            @Override
            public String getTargetName() {
                return null;
            }
        };

        String getSampleName();

        String getTargetName();
    }

    /**
     * The delimiter separates the two names, and type decides which side is the sample and which
     * the target.
     */
    WellInformation parse(String wellInformation, WellInformationType type, String delimeter);
}
