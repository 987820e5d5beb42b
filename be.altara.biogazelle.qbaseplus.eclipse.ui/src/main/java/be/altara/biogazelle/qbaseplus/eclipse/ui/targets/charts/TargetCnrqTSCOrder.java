/*
 * Lists the sort orders offered for the target CNRQ histogram. Each order pairs a comparator for
 * target-sample combinations with a matching comparator for average chart items. The two getters
 * supply exactly the pair that TargetCnrqHistogramChartDataSet.setTscComparator takes, so bars and
 * averages always sort the same way.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targets.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartItem;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ChartItemComparatorAlpha;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ChartItemComparatorDouble;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetSampleCombinationSampleComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetSampleCombinationScaledCNRQComparator;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import java.util.Comparator;

public enum TargetCnrqTSCOrder {

	ALPHABETIC(new TargetSampleCombinationSampleComparator(), new ChartItemComparatorAlpha()),

	/**
	 * The boolean passed to both comparators selects the direction: true for SMALLEST_FIRST and
	 * false for BIGGEST_FIRST, with the same flag on each side of a pair.
	 */
	SMALLEST_FIRST(new TargetSampleCombinationScaledCNRQComparator(true), new ChartItemComparatorDouble(true)),

	BIGGEST_FIRST(new TargetSampleCombinationScaledCNRQComparator(false), new ChartItemComparatorDouble(false));

	private final Comparator<TargetSampleCombination> comparator;
	private Comparator<AverageChartItem> averageChartItemComparator;

	private TargetCnrqTSCOrder(Comparator<TargetSampleCombination> comparator,
			Comparator<AverageChartItem> averageChartItemComparator) {
		this.comparator = comparator;
		this.averageChartItemComparator = averageChartItemComparator;
	}

	public final Comparator<TargetSampleCombination> getComparator() {
		return comparator;
	}

	public final Comparator<AverageChartItem> getAverageChartItemComparator() {
		return averageChartItemComparator;
	}
}
