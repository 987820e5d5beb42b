/*
 * Orders runs by name with String.compareTo, placing runs whose name is null after all others and
 * treating two null names as equal.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Run;

import java.util.Comparator;

public final class RunComparator implements Comparator<Run> {

    public int compare(Run run0, Run run1) {
        assert run0 != null : "run0 is null";
        assert run1 != null : "run1 is null";

        if(run0.name.get() == null && run1.name.get() == null) {
            return 0;
        } else if(run1.name.get() == null) {
            return -1;
        } else if(run0.name.get() == null) {
            return 1;
        } else {
            return run0.name.get().compareTo(run1.name.get());
        }
    }
}
