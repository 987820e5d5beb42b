/*
 * Orders samples by the calibrated normalized relative quantity of their combination with one
 * target, in ascending order when smallestFirst is true and descending order otherwise.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import java.util.Comparator;

public class CNRQSampleComparator implements Comparator<Sample> {

    private final boolean smallestFirst;

    private final Target  target;

    public CNRQSampleComparator(Target target, boolean smallestFirst) {
        this.target = target;
        this.smallestFirst = smallestFirst;
    }

    public final boolean getSmallestFirst() {
        return smallestFirst;
    }

    public final Target getTarget() {
        return target;
    }

    /**
     * Missing data always sorts last in either direction. Samples with no combination for the
     * target come after all others, then samples with a null quantity, then NaN values. Example:
     * with smallestFirst false, the quantities 2.0, NaN and 5.0 sort as 5.0, 2.0, NaN.
     */
    public int compare(Sample sample0, Sample sample1) {
        assert sample0 != null : "sample0 is null";
        assert sample1 != null : "sample1 is null";

        if(sample0.getTargetSampleCombination(getTarget()) == null
                && sample1.getTargetSampleCombination(getTarget()) == null) {
            return 0;
        }
        if(sample1.getTargetSampleCombination(getTarget()) == null) {
            return -1;
        }
        if(sample0.getTargetSampleCombination(getTarget()) == null) {
            return 1;
        }

        // Both combinations are known to be non-null here, so the quantity lookup cannot meet a
        // missing combination.
        Double d0 = sample0.getTargetSampleCombination(getTarget()).calibratedNormalizedRelativeQuantity
                .getDouble();
        Double d1 = sample1.getTargetSampleCombination(getTarget()).calibratedNormalizedRelativeQuantity
                .getDouble();
        if(d0 == null && d1 == null) {
            return 0;
        } else if(d1 == null) {
            return -1;
        } else if(d0 == null) {
            return 1;
        } else {
            if(Double.isNaN(d1.doubleValue())) {
                return Double.isNaN(d0.doubleValue()) ? 0 : -1;
            }
            if(Double.isNaN(d0.doubleValue())) {
                return 1;
            }
            return getSmallestFirst() ? d0.compareTo(d1) : d1.compareTo(d0);
        }
    }

}
