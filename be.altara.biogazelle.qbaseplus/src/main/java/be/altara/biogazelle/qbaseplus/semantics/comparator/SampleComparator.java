package be.altara.biogazelle.qbaseplus.semantics.comparator;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import java.util.Comparator;

/**
 * Samples are ordered on their names only, through compareTwoNames.
 */
public final class SampleComparator extends AbstractComparator implements Comparator<Sample> {

    /**
     * Compare this Sample to another Sample, in an alphanumeric way. First will
     * compare alpha part <br>
     * If they have equal alpha part then will compare numeric part
     * 
     * @param sample0
     *            The sample to compare to sample1. Should be not null.
     * @param sample1
     *            The sample to compare with
     * @return 0 if equal, 1 if sample0 > sample1 and -1 if sample0 < sample1
     */
    @Override
    public int compare(Sample sample0, Sample sample1) {
        // These checks run only when assertions are enabled (-ea). Without them, a null sample
        // fails with a NullPointerException at the name lookup below.
        assert sample0 != null : "sample0 is null";
        assert sample1 != null : "sample1 is null";

        return compareTwoNames(sample0.name.get(), sample1.name.get());
    }

}
