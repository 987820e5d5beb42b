/*
 * Sorts amplification efficiency rows by target name in natural String order, so rows whose target
 * name is null come after all named rows.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparator;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AmplificationEfficiencyDataElement;

import java.util.Comparator;

public final class AmplificationEfficiencyDataElementComparator
    implements Comparator<AmplificationEfficiencyDataElement> {

    @Override
    public int compare(AmplificationEfficiencyDataElement element1,
        AmplificationEfficiencyDataElement element2) {
        String targetName1 = element1.getTargetName();
        String targetName2 = element2.getTargetName();

        // Two null names compare equal, and a null on one side alone sorts that side last; for
        // example, (null, "ACTB") returns 1.
        if ((targetName1 == null) && (targetName2 == null)) {
            return 0;
        } else if (targetName2 == null) {
            return -1;
        } else if (targetName1 == null) {
            return 1;
        } else {
            return targetName1.compareTo(targetName2);
        }

    }

}
