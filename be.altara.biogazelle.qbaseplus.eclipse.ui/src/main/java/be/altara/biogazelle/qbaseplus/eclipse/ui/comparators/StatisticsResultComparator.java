/*
 * Orders statistics results by name through String.compareTo. A null name sorts after every
 * non-null name, and two null names compare equal.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import java.util.Comparator;

public class StatisticsResultComparator implements Comparator<StatisticsResult> {

    public int compare(StatisticsResult statisticsResult0, StatisticsResult statisticsResult1) {
        assert statisticsResult0 != null : "result0 is null";
        assert statisticsResult1 != null : "result1 is null";

        if(statisticsResult0.name.get() == null && statisticsResult1.name.get() == null) {
            return 0;
        } else if(statisticsResult1.name.get() == null) {
            return -1;
        } else if(statisticsResult0.name.get() == null) {
            return 1;
        } else {
            return statisticsResult0.name.get().compareTo(statisticsResult1.name.get());
        }
    }

}
