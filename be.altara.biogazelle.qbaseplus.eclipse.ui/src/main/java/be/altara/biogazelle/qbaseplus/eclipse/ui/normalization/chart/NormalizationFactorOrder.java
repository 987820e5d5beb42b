/*
 * Defines the three bar orders offered for the normalization factor histogram. Each order pairs a
 * Sample comparator, which sorts bars within a series, with an AverageChartItem comparator for the
 * average view. The histogram composite passes both to the data set in one call.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.chart;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartItem;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ChartItemComparatorAlpha;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ChartItemComparatorDouble;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.NormalizationFactorSampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;

import java.util.Comparator;

public enum NormalizationFactorOrder {
    /**
     * SMALLEST_FIRST and BIGGEST_FIRST differ only in the boolean passed to their two comparators:
     * true for SMALLEST_FIRST and false for BIGGEST_FIRST.
     */
    ALPHABETIC(new SampleComparator(), new ChartItemComparatorAlpha()), SMALLEST_FIRST(
            new NormalizationFactorSampleComparator(true), new ChartItemComparatorDouble(true)), BIGGEST_FIRST(
            new NormalizationFactorSampleComparator(false), new ChartItemComparatorDouble(false));

    private final Comparator<Sample> comparator;
    private Comparator<AverageChartItem> averageChartItemComparator;

    private NormalizationFactorOrder(Comparator<Sample> comparator,
            Comparator<AverageChartItem> averageChartItemComparator) {
        this.comparator = comparator;
        this.averageChartItemComparator = averageChartItemComparator;
    }

    public final Comparator<Sample> getComparator() {
        return comparator;
    }

    public final Comparator<AverageChartItem> getAverageChartItemComparator() {
        return averageChartItemComparator;
    }

}
