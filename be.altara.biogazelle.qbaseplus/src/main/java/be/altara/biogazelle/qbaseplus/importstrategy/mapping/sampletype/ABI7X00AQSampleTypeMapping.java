package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the ABI 7X00 / 7900 AQ task (also used for iCycler, Mx3000P and Opticon Monitor 1) string to the internal unambiguous type of a sample.
 */
public class ABI7X00AQSampleTypeMapping extends WordSampleTypeMapping {

    public static final ABI7X00AQSampleTypeMapping instance = new ABI7X00AQSampleTypeMapping();

    private ABI7X00AQSampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unknown", "Unkn");
        add(SampleType.STANDARD, "Standard", "Std");
        add(SampleType.NO_TEMPLATE, "NTC");
    }
}
