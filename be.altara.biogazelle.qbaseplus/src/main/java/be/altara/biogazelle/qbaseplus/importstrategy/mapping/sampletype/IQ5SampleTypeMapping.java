package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the iQ5 string to the internal unambiguous type of a sample.
 */
public class IQ5SampleTypeMapping extends WordSampleTypeMapping {

    public static final IQ5SampleTypeMapping instance = new IQ5SampleTypeMapping();

    private IQ5SampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unkn");
        add(SampleType.STANDARD, "Std");
        add(SampleType.NO_TEMPLATE, "NTC", "Neg Ctrl");
        add(SampleType.POSITIVE_CONTROL, "Pos Ctrl");
    }
}
