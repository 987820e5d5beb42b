/*
 * Orders runs by the natural order of their names and puts null runs after all non-null ones;
 * getInstance hands out one shared, stateless instance.
 */
package be.altara.biogazelle.qbaseplus.semantics.comparator;

import be.altara.biogazelle.qbaseplus.semantics.Run;

import java.io.Serializable;
import java.util.Comparator;

public class RunComparator implements Comparator<Run>, Serializable {

    private static final long serialVersionUID = 1L;
    private static final RunComparator INSTANCE = new RunComparator();

    public static final RunComparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Run run0, Run run1) {
        if (run0 == null && run1 == null) {
            return 0;
        } else if (run0 == null) {
            // Returning 1 when only run0 is null places it after run1, so nulls sort last.
            return 1;
        } else if (run1 == null) {
            return -1;
        } else {
            return run0.name.get().compareTo(run1.name.get());
        }
    }
}
