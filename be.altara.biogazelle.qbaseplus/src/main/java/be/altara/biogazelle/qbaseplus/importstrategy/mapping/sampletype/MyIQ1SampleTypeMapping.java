package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the MyiQ v1 string to the internal unambiguous type of a sample.
 */
public class MyIQ1SampleTypeMapping extends WordSampleTypeMapping {

    public static final MyIQ1SampleTypeMapping instance = new MyIQ1SampleTypeMapping();

    private MyIQ1SampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unkn");
        add(SampleType.STANDARD, "Std");
        add(SampleType.NO_TEMPLATE, "NTC");
    }
}
