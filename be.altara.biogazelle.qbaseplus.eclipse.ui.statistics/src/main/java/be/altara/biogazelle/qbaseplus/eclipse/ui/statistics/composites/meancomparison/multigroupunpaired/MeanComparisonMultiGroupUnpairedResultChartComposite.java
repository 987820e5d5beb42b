/*
 * Result chart composite for the multi-group unpaired mean comparison. It gives the shared base
 * composite the matching chart builder and turns the order control on. Everything else, including
 * when the builder is requested, is left to the base class.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.multigroupunpaired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartDataSet;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonResultChartComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.eclipse.swt.widgets.Composite;

/**
 * Chart to display result of mean comparison multi group unpaired.
 */
public class MeanComparisonMultiGroupUnpairedResultChartComposite
        extends
        MeanComparisonResultChartComposite {
    public MeanComparisonMultiGroupUnpairedResultChartComposite(
            Composite theParent, StatisticsResult theStatisticsResult) {
        super(theParent, theStatisticsResult);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean showOrderControl() {
        // Returning true enables the order control for this result type.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MeanComparisonChartBuilder createChartBuilder(
            MeanComparisonChartDataSet theMeanComparisonChartDataSet) {
        // A new builder is created for each data set passed in, wrapping that data set.
        return new MeanComparisonMultiGroupUnpairedChartBuilder(
                theMeanComparisonChartDataSet);
    }

}
