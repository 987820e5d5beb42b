/*
 * Average histogram builder that differs from its parent only in its y axis title, "normalization
 * factor"; everything else, including the data taken from the dataset, comes from
 * AverageHistogramBuilder.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.chart;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageHistogramBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramChartBuilderDataset;

public class NormalizationAverageHistogramBuilder extends AverageHistogramBuilder {

	public NormalizationAverageHistogramBuilder(HistogramChartBuilderDataset aDataSet) {
		super(aDataSet);
	}

	private static final String Y_AXIS_TITLE = "normalization factor";

	@Override
	protected String getYAxisTitle() {
		return Y_AXIS_TITLE;
	}
}
