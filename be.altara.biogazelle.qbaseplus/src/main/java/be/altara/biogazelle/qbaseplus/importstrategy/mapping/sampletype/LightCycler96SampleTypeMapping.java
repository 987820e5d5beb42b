/*
 * Word table for LightCycler 96 sample types. The base class stores each word in lower case and
 * looks up the trimmed cell, so "ntc" and "Negative Control" both give NO_TEMPLATE, while any
 * unlisted word throws UnknownSampleTypeException.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the LightCycler 96 string to the internal unambiguous type of a sample.
 */
public class LightCycler96SampleTypeMapping extends WordSampleTypeMapping {

    public static final LightCycler96SampleTypeMapping instance = new LightCycler96SampleTypeMapping();

    private LightCycler96SampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unknown");
        add(SampleType.STANDARD, "Standard");
        // Two words for one type are both accepted; neither takes priority.
        add(SampleType.NO_TEMPLATE, "NTC", "Negative Control");
        add(SampleType.POSITIVE_CONTROL, "Positive Control");
    }
}
