/*
 * Orders interrun calibrators by name, case-sensitively, through String.compareTo.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;

import java.util.Comparator;

public final class InterrunCalibratorComparator implements Comparator<InterrunCalibrator> {

    public int compare(InterrunCalibrator interrunCalibrator0, InterrunCalibrator interrunCalibrator1) {
        assert interrunCalibrator0 != null : "interrunCalibrator0 is null";
        assert interrunCalibrator1 != null : "interrunCalibrator1 is null";

        // A null name sorts after every non-null name, and two null names compare equal, so
        // unnamed calibrators collect at the end.
        if(interrunCalibrator0.name.get() == null && interrunCalibrator1.name.get() == null) {
            return 0;
        } else if(interrunCalibrator1.name.get() == null) {
            return -1;
        } else if(interrunCalibrator0.name.get() == null) {
            return 1;
        } else {
            return interrunCalibrator0.name.get().compareTo(interrunCalibrator1.name.get());
        }
    }
}
