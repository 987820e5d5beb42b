/*
 * Builds the chart dataset for a multi-group unpaired mean comparison. It takes the entry from the
 * shared chart data set and sorts a copy of its property-value entries with that data set's
 * comparator. It then adds, for each complete entry, one mean with its lower and upper
 * confidence-interval errors. Any other entry type gives an empty dataset.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.multigroupunpaired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonChartDataSet;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonMultiGroupUnpairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonMultiGroupUnpairedCalculator.MeanComparisonMultiGroupUnpairedEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonMultiGroupUnpairedCalculator.MultiGroupUnpairedPropertyValueEntry;
import be.altara.eclipse.jfreechart.BoundsFixedDefaultStatisticalCategoryDualDataset;
import be.altara.eclipse.jfreechart.DefaultStatisticalCategoryDualDataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.data.category.CategoryDataset;

public class MeanComparisonMultiGroupUnpairedChartBuilder
        extends
            MeanComparisonChartBuilder {
    private static char plusMinus = '\u00B1';

    /**
     * Built once when the class loads, the title reads "average relative quantities (± 95% CI)".
     */
    private static final String Y_AXIS_TITLE = new StringBuilder(
            "average relative quantities (").append(
            Character.toString(plusMinus)).append(" 95% CI)").toString();

    public MeanComparisonMultiGroupUnpairedChartBuilder(
            MeanComparisonChartDataSet theMeanComparisonDataSet) {
        super(theMeanComparisonDataSet);
    }

    protected String getYAxisTitle() {
        return Y_AXIS_TITLE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CategoryDataset buildDataset() {
        DefaultStatisticalCategoryDualDataset rVal =
                new BoundsFixedDefaultStatisticalCategoryDualDataset();

        MeanComparisonEntriesCalculator.MeanComparisonEntry entry = getMeanComparisonDataSet()
                .getMeanComparisonEntry();
        // Other entry kinds are skipped, which leaves the returned dataset empty.
        if (entry instanceof MeanComparisonMultiGroupUnpairedEntry) {
            MeanComparisonMultiGroupUnpairedEntry e = (MeanComparisonMultiGroupUnpairedEntry) entry;

            // create a copy of entries, do not change the model while
            // visualising it.
            List<MultiGroupUnpairedPropertyValueEntry> propertyValueEntries =
                    new ArrayList<MeanComparisonMultiGroupUnpairedCalculator.MultiGroupUnpairedPropertyValueEntry>(
                            e.propertyValueEntries);

            // The copy is sorted before anything is added, so the comparator decides the order in
            // which entries reach the dataset.
            Collections.sort(propertyValueEntries,
                    getMeanComparisonDataSet().getComparator());

            for (MultiGroupUnpairedPropertyValueEntry pv : propertyValueEntries) {
                // Entries missing the mean, either CI bound or the value label are left out of the
                // chart rather than plotted partially.
                if (pv.mean != null && pv.meanCiLow != null
                        && pv.meanCiHigh != null && pv.value != null) {
                    double mean = pv.mean.doubleValue();
                    // Errors are distances from the mean, not bounds: a mean of 2.0 with a CI of
                    // 1.5 to 2.8 gives a lower error of 0.5 and an upper error of 0.8.
                    double meanCiLowError = mean - pv.meanCiLow.doubleValue();
                    double meanCiHighError =
                            pv.meanCiHigh.doubleValue() - mean;

                    // Every point uses the same fixed row key, so all entries fall in one series
                    // and are told apart by their value as the column key.
                    rVal.add(mean, meanCiLowError, meanCiHighError,
                            "foo", pv.value);
                }
            }
        }

        return rVal;
    }
}
