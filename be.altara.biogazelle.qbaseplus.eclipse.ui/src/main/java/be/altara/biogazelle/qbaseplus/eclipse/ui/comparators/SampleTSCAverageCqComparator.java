/*
 * Orders samples by their mean average Cq result, ascending when smallestFirst is true and
 * descending otherwise.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import java.util.Comparator;

public class SampleTSCAverageCqComparator implements Comparator<Sample> {

    private final boolean smallestFirst;

    public SampleTSCAverageCqComparator(boolean smallestFirst) {
        this.smallestFirst = smallestFirst;
    }

    public boolean isSmallestFirst() {
        return smallestFirst;
    }

    public int compare(Sample sample1, Sample sample2) {
        assert sample1 != null : "sample1 is null";
        assert sample2 != null : "sample2 is null";

        Double d0 = sample1.averageCqsMeanResult.get();
        Double d1 = sample2.averageCqsMeanResult.get();
        if(d0 == null && d1 == null) {
            return 0;
        } else if(d1 == null) {
            return -1;
        } else if(d0 == null) {
            return 1;
        } else {
            // Nulls sort last in both directions, but NaN has no special case. Double.compareTo
            // ranks NaN above every number, so NaN sorts last when smallestFirst is true and first
            // when it is false.
            return isSmallestFirst() ? d0.compareTo(d1) : d1.compareTo(d0);
        }
    }

}
