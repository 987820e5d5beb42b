/*
 * Lists the orderings offered for target-detected bars. Each carries the comparator that
 * TargetPercentageDetectedDataSet applies to its items.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetPercentageChartDataItemSampleNameComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetPercentageChartDataItemWellsComparator;

import java.util.Comparator;

/**
 * <p>
 * ENUM for the different TargetDetected orders.
 * </p>
 * 
 */
public enum TargetDetectedOrder {
	/**
	 * SMALLEST_FIRST and BIGGEST_FIRST share one comparator class and differ only in the boolean
	 * passed to it. Each constant keeps a single comparator instance.
	 */
	ALPHABETIC(new TargetPercentageChartDataItemSampleNameComparator()), SMALLEST_FIRST(
			new TargetPercentageChartDataItemWellsComparator(true)), BIGGEST_FIRST(
			new TargetPercentageChartDataItemWellsComparator(false));

	private final Comparator<TargetPercentageChartDataItem> comparator;

	private TargetDetectedOrder(
			Comparator<TargetPercentageChartDataItem> comparator) {
		this.comparator = comparator;
	}

	public final Comparator<TargetPercentageChartDataItem> getComparator() {
		return comparator;
	}
}
