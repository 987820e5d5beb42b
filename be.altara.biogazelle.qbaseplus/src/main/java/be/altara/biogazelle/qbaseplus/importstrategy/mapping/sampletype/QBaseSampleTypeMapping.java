package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the qBase (the short descriptions of the sample types) string to the internal unambiguous type of a sample.
 */
public class QBaseSampleTypeMapping extends WordSampleTypeMapping {

    public static final QBaseSampleTypeMapping instance = new QBaseSampleTypeMapping();

    private QBaseSampleTypeMapping() {
        for (SampleType sampleType : SampleType.values()) {
            add(sampleType, sampleType.getDescription());
        }
    }
}
