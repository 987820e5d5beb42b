/*
 * Orders mean-comparison entries by their mean for sorting, reading the mean from either the
 * unpaired or the multi-group unpaired entry type. Null means always sort after non-null ones, and
 * NaN means sort after real numbers, whatever the chosen direction. Only real-valued means follow
 * the smallest-first flag.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.comparators;

import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.PropertyValueEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonMultiGroupUnpairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator;

import java.util.Comparator;

/**
 * Orders PropertyValueEntries according to their mean.
 */
public class PropertyValueEntryMeanComparator
        implements
        Comparator<MeanComparisonEntriesCalculator.PropertyValueEntry> {
    /**
     * Smallest values first?
     */
    private final boolean smallestFirst;

    /**
     * The direction is fixed at construction, so flipping the order needs a new comparator.
     */
    public PropertyValueEntryMeanComparator(boolean theSmallestFirst) {
        smallestFirst = theSmallestFirst;
    }

    public final boolean getSmallestFirst() {
        return smallestFirst;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(PropertyValueEntry o1, PropertyValueEntry o2) {
        // Both means stay null when o1 is of neither known type, so such entries compare equal to
        // each other.
        Double mean1 = null;
        Double mean2 = null;

        if (o1 instanceof MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry) {
            // Both arguments must be of the same entry type; with assertions off, a mismatched o2
            // fails on the cast below instead.
            assert o2 instanceof MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry;

            mean1 = ((MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry) o1).mean;
            mean2 = ((MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry) o2).mean;
        }
        else if (o1 instanceof MeanComparisonMultiGroupUnpairedCalculator.MultiGroupUnpairedPropertyValueEntry) {
            assert o2 instanceof MeanComparisonMultiGroupUnpairedCalculator.MultiGroupUnpairedPropertyValueEntry;

            mean1 = ((MeanComparisonMultiGroupUnpairedCalculator.MultiGroupUnpairedPropertyValueEntry) o1).mean;
            mean2 = ((MeanComparisonMultiGroupUnpairedCalculator.MultiGroupUnpairedPropertyValueEntry) o2).mean;
        }

        // allow nulls
        if (mean1 == null && mean2 == null) {
            return 0;
        }
        // A null mean counts as larger than any other, so it lands after every non-null mean in
        // either direction.
        if (mean2 == null) {
            return -1;
        }
        if (mean1 == null) {
            return 1;
        }

        // NaN comes last
        if (Double.isNaN(mean1) && Double.isNaN(mean2)) {
            return 0;
        }
        // NaN is placed the same way: with smallest-first, the means 2.0, NaN, 1.0 and null sort
        // as 1.0, 2.0, NaN, null, and descending gives 2.0, 1.0, NaN, null.
        if (Double.isNaN(mean2)) {
            return -1;
        }
        if (Double.isNaN(mean1)) {
            return 1;
        }

        // Swapping the operands reverses only the real-valued part of the order.
        return getSmallestFirst() ? mean1.compareTo(mean2) : mean2
                .compareTo(mean1);
    }
}
