/*
 * Splits one well description into a sample name and a target name at the first occurrence of a
 * delimiter. The WellInformationType decides which side holds which name, and the result is an
 * anonymous WellInformation whose getters return the captured final strings. When the delimiter is
 * present, a single-name type keeps the trimmed text before it and drops the rest. When it is
 * absent, the whole trimmed text goes to whichever name the type lists first.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public class DefaultWellInformationParser implements WellInformationParser {

    public static final DefaultWellInformationParser instance = new DefaultWellInformationParser();

    private DefaultWellInformationParser() {
    }

    @Override
    public WellInformation parse(final String wellInformation, final WellInformationType type, final String delimeter) {

        // If any argument is null, both getters return the raw untrimmed description, which is
        // null when the description itself is null.
        if (wellInformation == null || type == null || delimeter == null) {
            return new WellInformation() {
                        @Override
                        public String getSampleName() {
                            return wellInformation;
                        }

                        @Override
                        public String getTargetName() {
                            return wellInformation;
                }
            };
        }

        final String sampleName;
        final String targetName;
        // indexOf finds the first match, so with the delimiter "-" the text "A-B-C" splits into
        // "A" and "B-C".
        int delimeterIndex = wellInformation.indexOf(delimeter);

        if (delimeterIndex >= 0) {
            if (type.equals(WellInformationType.SAMPLE)) {
                sampleName = wellInformation.substring(0, delimeterIndex).trim();
                targetName = null;

            } else if (type.equals(WellInformationType.TARGET)) {
                targetName = wellInformation.substring(0, delimeterIndex).trim();
                sampleName = null;

            } else if (type.equals(WellInformationType.SAMPLE_TARGET)) {
                sampleName = wellInformation.substring(0, delimeterIndex).trim();
                // Skipping delimeter.length() characters lets the delimiter be longer than one
                // character. For example, "S1 - GAPDH" with " - " gives sample "S1" and target
                // "GAPDH".
                targetName = wellInformation.substring(delimeterIndex + delimeter.length()).trim();

            } else if (type.equals(WellInformationType.TARGET_SAMPLE)) {
                targetName = wellInformation.substring(0, delimeterIndex).trim();
                sampleName = wellInformation.substring(delimeterIndex + delimeter.length()).trim();
            } else {
                targetName = null;
                sampleName = null;
                assert false : "Unhandled WellInformationType!";
            }

        } else { // no delimeter
            // Without a delimiter, SAMPLE_TARGET behaves like SAMPLE: the text "S1" gives sample
            // "S1" and target null.
            if (type.equals(WellInformationType.SAMPLE) || type.equals(WellInformationType.SAMPLE_TARGET)) {
                sampleName = wellInformation.trim();
                targetName = null;
            } else if (type.equals(WellInformationType.TARGET) || type.equals(WellInformationType.TARGET_SAMPLE)) {
                targetName = wellInformation.trim();
                sampleName = null;
            } else {
                targetName = null;
                sampleName = null;
                assert false : "Unhandled WellInformationType!";
            }
        }

        return new WellInformation() {
            @Override
            public String getSampleName() {
                return sampleName;
            }

            @Override
            public String getTargetName() {
                return targetName;
            }
        };
    }
}
