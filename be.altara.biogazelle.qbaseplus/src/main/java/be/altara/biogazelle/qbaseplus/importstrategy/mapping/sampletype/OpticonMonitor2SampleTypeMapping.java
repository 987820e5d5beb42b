package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the Opticon Monitor 2 and 3 string to the internal unambiguous type of a sample.
 */
public class OpticonMonitor2SampleTypeMapping extends WordSampleTypeMapping {

    public static final OpticonMonitor2SampleTypeMapping instance = new OpticonMonitor2SampleTypeMapping();

    private OpticonMonitor2SampleTypeMapping() {
        add(SampleType.UNKNOWN, "Sample", "Unkn");
        add(SampleType.STANDARD, "Standard", "Std");
        add(SampleType.NO_TEMPLATE, "Negative", "Neg Ctrl", "NTC");
        add(SampleType.POSITIVE_CONTROL, "Positive", "Pos Ctrl");
    }
}
