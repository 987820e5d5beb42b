package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Maps the CFX content string to the internal unambiguous type of a sample.
 */
public class CFX96SampleTypeMapping extends WordSampleTypeMapping {

    public static final CFX96SampleTypeMapping instance = new CFX96SampleTypeMapping();

    private CFX96SampleTypeMapping() {
        add(SampleType.UNKNOWN, "Unkn");
        add(SampleType.STANDARD, "Std");
        add(SampleType.NO_TEMPLATE, "NTC", "Neg Ctrl");
        add(SampleType.MINUS_RT, "NRT");
        add(SampleType.POSITIVE_CONTROL, "Pos Ctrl");
    }

    /**
     * CFX numbers replicate groups after the content, e.g. "Std-02".
     */
    @Override
    protected String typeWord(String sampleType) {
        return sampleType.trim().replaceFirst("-\\d+$", "");
    }
}
