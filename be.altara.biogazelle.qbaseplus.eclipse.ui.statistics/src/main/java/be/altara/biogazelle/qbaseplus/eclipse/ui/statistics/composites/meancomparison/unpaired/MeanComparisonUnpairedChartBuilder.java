/*
 * Builds the chart dataset for an unpaired mean comparison, with one category for each property
 * value, carrying that value's mean and confidence interval. The values are sorted with the
 * comparator from the chart data set before they are added, so the comparator decides the order of
 * the categories.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.unpaired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartDataSet;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.MeanComparisonEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator.MeanComparisonUnpairedEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry;
import be.altara.eclipse.jfreechart.BoundsFixedDefaultStatisticalCategoryDualDataset;
import be.altara.eclipse.jfreechart.DefaultStatisticalCategoryDualDataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.data.category.CategoryDataset;

public class MeanComparisonUnpairedChartBuilder extends MeanComparisonChartBuilder {

	public MeanComparisonUnpairedChartBuilder(MeanComparisonChartDataSet meanComparisonDataSet) {
		super(meanComparisonDataSet);
	}

	@Override
	protected CategoryDataset buildDataset() {
		DefaultStatisticalCategoryDualDataset ds = new BoundsFixedDefaultStatisticalCategoryDualDataset();
		MeanComparisonEntry meanComparisonEntry = getMeanComparisonDataSet().getMeanComparisonEntry();
		// A null entry, or an entry that is not unpaired, skips this block and yields an empty
		// dataset.
		if (meanComparisonEntry instanceof MeanComparisonUnpairedEntry) {
			MeanComparisonUnpairedEntry entry = (MeanComparisonUnpairedEntry) meanComparisonEntry;
			// Sorting a copy leaves the entry's own propertyValueEntries in their original order.
			// Each rebuild, even with a different comparator, therefore starts from the same
			// source order.
			List<UnpairedPropertyValueEntry> entries = new ArrayList<UnpairedPropertyValueEntry>(entry.propertyValueEntries);
			// The loop below adds values in this sorted order, which is the only place where the
			// comparator affects the dataset.
			Collections.sort(entries, getMeanComparisonDataSet().getComparator());
			
			for (UnpairedPropertyValueEntry valueEntry : entries) {
				double mean = valueEntry.mean;
				// As in the paired builder, the bounds become offsets from the mean. For example,
				// mean 1.2 with ciLow 0.9 and ciHigh 1.6 gives 0.3 below and 0.4 above, and the
				// value string is the category key.
				ds.add(mean, mean - valueEntry.ciLow, valueEntry.ciHigh - mean, "foo", valueEntry.value);
			}
		}
		return ds;
	}
	
}
