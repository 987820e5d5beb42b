package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the MyiQ v2 string to the internal unambiguous type of a sample.
 */
public class MyIQ2SampleTypeMapping extends WordSampleTypeMapping {

    public static final MyIQ2SampleTypeMapping instance = new MyIQ2SampleTypeMapping();

    private MyIQ2SampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unknown");
        add(SampleType.STANDARD, "Standard");
        add(SampleType.NO_TEMPLATE, "NTC", "Negative Control");
        add(SampleType.POSITIVE_CONTROL, "Positive Control");
    }
}
