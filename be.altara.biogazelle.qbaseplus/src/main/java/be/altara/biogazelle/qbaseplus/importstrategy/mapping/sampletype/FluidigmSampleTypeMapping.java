package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the BioMark string to the internal unambiguous type of a sample.
 */
public class FluidigmSampleTypeMapping extends WordSampleTypeMapping {

    public static final FluidigmSampleTypeMapping instance = new FluidigmSampleTypeMapping();

    private FluidigmSampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unknown");
        add(SampleType.STANDARD, "Standard");
        add(SampleType.NO_TEMPLATE, "NTC");
    }
}
