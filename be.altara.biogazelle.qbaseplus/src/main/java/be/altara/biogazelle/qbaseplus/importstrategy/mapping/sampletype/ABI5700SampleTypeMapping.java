package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the ABI Prism 5700 string to the internal unambiguous type of a sample.
 */
public class ABI5700SampleTypeMapping extends WordSampleTypeMapping {

    public static final ABI5700SampleTypeMapping instance = new ABI5700SampleTypeMapping();

    private ABI5700SampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unknown");
        add(SampleType.STANDARD, "Standard");
        add(SampleType.NO_TEMPLATE, "NTC");
    }
}
