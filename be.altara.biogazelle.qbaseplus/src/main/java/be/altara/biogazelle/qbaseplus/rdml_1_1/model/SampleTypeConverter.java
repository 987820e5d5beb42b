package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Converts between the program's sample types and the RDML 1.1 sampleTypeType values. The RDML
 * value is the lower case description of the sample type (unkn, std, pos, nrt, nac, ntc); the RDML
 * types the program lacks (ntp, opt) and a missing type read as unknown.
 */
public final class SampleTypeConverter {

    private SampleTypeConverter() {
    }

    public static String convert(SampleType sampleType) {
        return sampleType.getDescription().toLowerCase();
    }

    public static SampleType convert(String rdmlSampleType) {
        for (SampleType sampleType : SampleType.values()) {
            if (sampleType.getDescription().equalsIgnoreCase(rdmlSampleType)) {
                return sampleType;
            }
        }
        return SampleType.UNKNOWN;
    }

}
