package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import java.util.List;

/**
 * 
 *         Dataset interface for histograms.
 *         Can also be used for other mainly discrete charts with error bars
 */
public interface HistogramChartBuilderDataset {

	/**
	 * Items in display order; builders add one column per item in this order.
	 */
	List<AverageChartItem> getAverageChartItems();

}
