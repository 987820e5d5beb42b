/*
 * Turns a ViiA 7 sample-type string into a SampleType through one shared instance. Null or
 * "unknown" in any case gives UNKNOWN, "ntc" gives NO_TEMPLATE and "standard" gives STANDARD; any
 * other text raises UnknownSampleTypeException.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownSampleTypeException;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the ViiA 7 string to the internal unambiguous type of a sample.
 */
public class ViiA7SampleTypeMapping implements SampleTypeMapping {

    /**
     * "UNKNOWN" is matched case-insensitively, like the other two names.
     */
    private static final String NTC = "NTC";
    private static final String UNKNOWN = "UNKNOWN";
    private static final String STANDARD = "STANDARD";

    public static final ViiA7SampleTypeMapping instance = new ViiA7SampleTypeMapping();

    private ViiA7SampleTypeMapping() {
    }

    @Override
    public SampleType map(String sampleType) throws UnknownSampleTypeException {

        // Null is checked first, so the equalsIgnoreCase calls below never run on a null receiver.
        if (sampleType == null || sampleType.equalsIgnoreCase(UNKNOWN)) {
            return SampleType.UNKNOWN;
        }

        if (sampleType.equalsIgnoreCase(NTC)) {
            return SampleType.NO_TEMPLATE;

        } else if (sampleType.equalsIgnoreCase(STANDARD)) {
            return SampleType.STANDARD;
        }

        // Any other text reaches this line, an empty string included, and the exception carries
        // the rejected text.
        throw new UnknownSampleTypeException(sampleType, "unknown sample type", null);
    }
}
