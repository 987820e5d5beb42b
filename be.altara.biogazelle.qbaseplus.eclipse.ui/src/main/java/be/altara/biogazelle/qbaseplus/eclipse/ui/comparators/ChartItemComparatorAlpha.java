/*
 * Orders average chart items by series name with String.compareTo, so the order is case-sensitive
 * and uppercase letters sort before lowercase.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartItem;

import java.util.Comparator;

public class ChartItemComparatorAlpha implements
        Comparator<AverageChartItem> {

    public int compare(AverageChartItem averageChartItem0, AverageChartItem averageChartItem1) {
        return averageChartItem0.getSerieName().compareTo(averageChartItem1.getSerieName());
    }
}
