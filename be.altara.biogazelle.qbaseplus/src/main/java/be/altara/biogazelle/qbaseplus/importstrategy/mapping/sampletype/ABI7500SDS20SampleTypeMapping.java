package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the ABI 7500 SDS 2.0 / StepOne task string to the internal unambiguous type of a sample.
 */
public class ABI7500SDS20SampleTypeMapping extends WordSampleTypeMapping {

    public static final ABI7500SDS20SampleTypeMapping instance = new ABI7500SDS20SampleTypeMapping();

    private ABI7500SDS20SampleTypeMapping() {
        add(SampleType.UNKNOWN, "UNKNOWN");
        add(SampleType.STANDARD, "STANDARD");
        add(SampleType.NO_TEMPLATE, "NTC");
    }
}
