/*
 * Orders average chart items by the mean of their entry, ascending when smallestFirst is true and
 * descending otherwise.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartItem;

import java.util.Comparator;

public class ChartItemComparatorDouble implements Comparator<AverageChartItem> {

    private boolean smallestFirst;

    public ChartItemComparatorDouble(boolean smallestFirst) {
        this.smallestFirst = smallestFirst;
    }

    public boolean isSmallestFirst() {
        return smallestFirst;
    }

    public int compare(AverageChartItem averageChartItem0, AverageChartItem averageChartItem1) {
        assert averageChartItem0 != null : "averageChartItem 1 is null";
        assert averageChartItem1 != null : "averageChartItem 2 is null";

        Double d0 = averageChartItem0.getEntry().mean;
        Double d1 = averageChartItem1.getEntry().mean;
        // Null means sort after every non-null mean, and NaN means sort after every number, in
        // both directions. Two nulls or two NaNs compare equal.
        if(d0 == null && d1 == null) {
            return 0;
        } else if(d1 == null) {
            return -1;
        } else if(d0 == null) {
            return 1;
        } else {
            if(Double.isNaN(d1.doubleValue())) {
                return Double.isNaN(d0.doubleValue()) ? 0 : -1 ;
            }
            if(Double.isNaN(d0.doubleValue())) {
                return 1;
            }
            // Example: with smallestFirst false, means 1.5 and 3.0 give d1.compareTo(d0) > 0, so
            // 3.0 comes first.
            return isSmallestFirst() ? d0.compareTo(d1) : d1.compareTo(d0);
        }
    }
}
