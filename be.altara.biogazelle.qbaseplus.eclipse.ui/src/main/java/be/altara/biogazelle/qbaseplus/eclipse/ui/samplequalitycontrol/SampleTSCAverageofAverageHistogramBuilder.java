/*
 * Histogram builder that reuses AverageHistogramBuilder unchanged, except for the y-axis title,
 * which it fixes to the text "average".
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageHistogramBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramChartBuilderDataset;

/**
 * Average Cq Histogram chart builder.
 */
public class SampleTSCAverageofAverageHistogramBuilder extends AverageHistogramBuilder {
	private static final String Y_AXIS_TITLE = "average";
	public SampleTSCAverageofAverageHistogramBuilder(
			HistogramChartBuilderDataset dataset) {
		super(dataset);
	}

	@Override
	protected String getYAxisTitle() {
		return Y_AXIS_TITLE;
	}
}
