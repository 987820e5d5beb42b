/*
 * Chart composite for unpaired mean comparison results. It supplies an unpaired chart builder and
 * reports true from showOrderControl, which matches that builder, since it sorts values by the
 * data set's comparator before adding them.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.unpaired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartDataSet;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonResultChartComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.eclipse.swt.widgets.Composite;

public class MeanComparisonUnpairedResultChartComposite extends MeanComparisonResultChartComposite {

	public MeanComparisonUnpairedResultChartComposite(Composite parent, StatisticsResult result) {
		super(parent, result);
	}

	@Override
	protected boolean showOrderControl() {
		return true;
	}
	
	@Override
	protected MeanComparisonChartBuilder createChartBuilder(MeanComparisonChartDataSet meanComparisonDataSet) {
		// Each call builds a new unpaired builder for the data set passed in.
		return new MeanComparisonUnpairedChartBuilder(meanComparisonDataSet);
	}
}
