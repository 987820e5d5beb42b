/*
 * Orders experiments by name with String.compareTo. Experiments whose name is null sort after all
 * named ones, and two unnamed experiments compare equal.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.util.Comparator;

public final class ExperimentComparator implements Comparator<Experiment> {

    public int compare(Experiment experiment0, Experiment experiment1) {
        assert experiment0 != null : "experiment0 is null";
        assert experiment1 != null : "experiment1 is null";

        if(experiment0.name.get() == null && experiment1.name.get() == null) {
            return 0;
        } else if(experiment1.name.get() == null) {
            return -1;
        } else if(experiment0.name.get() == null) {
            return 1;
        } else {
            return experiment0.name.get().compareTo(experiment1.name.get());
        }
    }
}
