/*
 * Orders target percentage chart items by name, case-sensitively, with String.compareTo.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol.TargetPercentageChartDataItem;

import java.util.Comparator;

public class TargetPercentageChartDataItemSampleNameComparator implements
        Comparator<TargetPercentageChartDataItem> {

    public int compare(TargetPercentageChartDataItem targetPercentageItem0, TargetPercentageChartDataItem targetPercentageItem1) {
        assert targetPercentageItem0 != null : "targetPercentageItem1 is null";
        assert targetPercentageItem1 != null : "targetPercentageItem1 is null";

        String string0 = targetPercentageItem0.getName();
        String string1 = targetPercentageItem1.getName();
        // Items with a null name sort after all named items, and two unnamed items compare equal,
        // so the null checks keep compareTo from being called on null.
        if(string0 == null && string1 == null) {
            return 0;
        } else if(string1 == null) {
            return -1;
        } else if(string0 == null) {
            return 1;
        } else {
            return string0.compareTo(string1);
        }
    }

}
