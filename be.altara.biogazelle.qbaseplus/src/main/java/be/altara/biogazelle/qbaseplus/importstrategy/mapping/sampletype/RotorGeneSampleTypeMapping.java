/*
 * Word table for Rotor-Gene sample types. Lookup is trimmed and case-insensitive, so " standard "
 * gives STANDARD, a blank cell gives UNKNOWN and an unlisted word throws
 * UnknownSampleTypeException.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the Rotor-Gene string to the internal unambiguous type of a sample.
 */
public class RotorGeneSampleTypeMapping extends WordSampleTypeMapping {

    public static final RotorGeneSampleTypeMapping instance = new RotorGeneSampleTypeMapping();

    private RotorGeneSampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unknown");
        add(SampleType.STANDARD, "Standard");
        // Both spellings lead to NO_TEMPLATE.
        add(SampleType.NO_TEMPLATE, "NTC", "Negative Control");
        add(SampleType.POSITIVE_CONTROL, "Positive Control");
    }
}
