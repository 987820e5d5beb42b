/*
 * Chart composite for paired mean comparison results. It gives the shared result-chart base a
 * paired chart builder and reports false from showOrderControl. That matches the builder, which
 * adds a single category and never uses the data set's comparator.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.paired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartDataSet;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonResultChartComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.eclipse.swt.widgets.Composite;

public class MeanComparisonPairedResultChartComposite extends MeanComparisonResultChartComposite {

	public MeanComparisonPairedResultChartComposite(Composite parent, StatisticsResult result) {
		super(parent, result);
	}

	@Override
	protected boolean showOrderControl() {
		return false;
	}
	
	@Override
	protected MeanComparisonChartBuilder createChartBuilder(
			MeanComparisonChartDataSet meanComparisonDataSet) {
		// Each call returns a new builder bound to the data set passed in.
		return new MeanComparisonPairedChartBuilder(meanComparisonDataSet);
	}
	
}
