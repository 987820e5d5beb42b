/*
 * Turns the paired mean comparison held by the chart data set into a statistical dataset with one
 * category, for that comparison's ratio and its confidence interval. It also supplies the y-axis
 * title for the paired chart.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.paired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartDataSet;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.MeanComparisonEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonPairedCalculator.MeanComparisonPairedEntry;
import be.altara.eclipse.jfreechart.BoundsFixedDefaultStatisticalCategoryDualDataset;
import be.altara.eclipse.jfreechart.DefaultStatisticalCategoryDualDataset;

import org.jfree.data.category.CategoryDataset;

public class MeanComparisonPairedChartBuilder extends MeanComparisonChartBuilder {
	private static String Y_AXIS_TITLE = "ratio of relative quantities";

	public MeanComparisonPairedChartBuilder(MeanComparisonChartDataSet meanComparisonDataSet) {
		super(meanComparisonDataSet);
	}
	
	@Override
	protected String getYAxisTitle() {
		return Y_AXIS_TITLE;
	}
	
	@Override
	protected CategoryDataset buildDataset() {
		DefaultStatisticalCategoryDualDataset ds = new BoundsFixedDefaultStatisticalCategoryDualDataset();
		MeanComparisonEntry meanComparisonEntry = getMeanComparisonDataSet().getMeanComparisonEntry();
		// A null entry fails this check, and so does an entry of another kind; the method then
		// returns an empty dataset instead of throwing.
		if (meanComparisonEntry instanceof MeanComparisonPairedEntry) {
			MeanComparisonPairedEntry entry = (MeanComparisonPairedEntry) meanComparisonEntry;
			double mean = entry.ratio;
			// The bounds go in as distances from the ratio, not as absolute values. For example,
			// ratio 2.0 with ciLow 1.5 and ciHigh 2.8 gives 0.5 below and 0.8 above, and the
			// category is the comparison's name.
			ds.add(mean, mean - entry.ciLow, entry.ciHigh - mean, "foo", entry.comparison);
		}
		return ds;
	}
	
}
