/*
 * Comparator that reports every pair of entries as equal. A stable sort such as Collections.sort
 * therefore keeps the entries in their existing order.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.comparators;

import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.PropertyValueEntry;

import java.util.Comparator;

/**
 * Value comparator for PropertyValueEntries; treats all entries as equal.
 */
public class PropertyValueEntryValueComparator
        implements
        Comparator<MeanComparisonEntriesCalculator.PropertyValueEntry> {
    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(PropertyValueEntry o1, PropertyValueEntry o2) {
        return 0;
    }
}
