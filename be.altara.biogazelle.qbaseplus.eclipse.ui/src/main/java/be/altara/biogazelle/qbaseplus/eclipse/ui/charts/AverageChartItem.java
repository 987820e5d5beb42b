/*
 * Pairs a series name with the statistics entry computed for it. AverageChartDataSet creates
 * these, and AverageHistogramBuilder reads the mean and interval bounds from the entry.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry;

/**
 * 
 *         Average chart item representation
 */
public class AverageChartItem {

	private String serieName;
	private UnpairedPropertyValueEntry entry;

	public AverageChartItem(UnpairedPropertyValueEntry entry, String serieName) {
		this.entry = entry;
		this.serieName = serieName;
	}

	public String getSerieName() {
		return serieName;
	}

	public UnpairedPropertyValueEntry getEntry() {
		return entry;
	}

}
