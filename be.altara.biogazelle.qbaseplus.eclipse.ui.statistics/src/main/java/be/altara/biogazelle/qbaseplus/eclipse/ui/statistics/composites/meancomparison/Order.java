/*
 * Ways to sort property-value entries: alphabetically by value, or by mean in ascending or
 * descending order. Each constant holds a single comparator instance shared by every caller of
 * getComparator, and the boolean given to the mean comparator selects smallest first when true.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.comparators.PropertyValueEntryMeanComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.comparators.PropertyValueEntryValueComparator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.PropertyValueEntry;

import java.util.Comparator;

public enum Order
{
    ALPHABETIC(new PropertyValueEntryValueComparator()),

    SMALLEST_FIRST(new PropertyValueEntryMeanComparator(true)),

    BIGGEST_FIRST(new PropertyValueEntryMeanComparator(false));

    private final Comparator<PropertyValueEntry> comparator;

    private Order(Comparator<PropertyValueEntry> comparator) {
        this.comparator = comparator;
    }

    public final Comparator<PropertyValueEntry> getComparator() {
        return this.comparator;
    }
}
