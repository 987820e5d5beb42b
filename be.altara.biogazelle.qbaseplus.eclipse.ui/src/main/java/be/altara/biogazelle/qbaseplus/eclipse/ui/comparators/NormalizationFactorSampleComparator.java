/*
 * Sorts samples by the double value of their normalization factor, ascending or descending as
 * chosen at construction, with null factors and then NaN factors kept at the end in either
 * direction.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import java.util.Comparator;

public class NormalizationFactorSampleComparator implements Comparator<Sample> {

    /**
     * Fixed when the comparator is built, so reversing the order needs a new instance.
     */
    private final boolean smallestFirst;

    public NormalizationFactorSampleComparator(boolean smallestFirst) {
        this.smallestFirst = smallestFirst;
    }

    public final boolean getSmallestFirst() {
        return smallestFirst;
    }

    /**
     * Orders samples by normalization factor.
     */
    public int compare(Sample sample1, Sample sample2) {
        assert sample1 != null : "sample1 is null";
        assert sample2 != null : "sample2 is null";

        // Values are held as Double, not double, because the null checks below allow getDouble to
        // yield null.
        Double d0 = sample1.normalizationFactor.getDouble();
        Double d1 = sample2.normalizationFactor.getDouble();
        // Null factors go last in both directions.
        if(d0 == null && d1 == null) {
            return 0;
        } else if(d1 == null) {
            return -1;
        } else if(d0 == null) {
            return 1;
        } else {
            // NaN factors also go last. Only real numbers follow smallestFirst.
            if(Double.isNaN(d1.doubleValue())) {
                // Two NaN factors compare equal, while a real factor against NaN returns -1 and so
                // sorts first.
                return Double.isNaN(d0.doubleValue()) ? 0 : -1;
            }
            if(Double.isNaN(d0.doubleValue())) {
                return 1;
            }
            // With smallestFirst false, 0.8 sorts before 0.2.
            return getSmallestFirst() ? d0.compareTo(d1) : d1.compareTo(d0);
        }
    }

}
