package be.altara.biogazelle.qbaseplus.semantics.comparator;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Class that can compare TargetRunCombinations on target name
 */

public final class TargetRunComparator implements Comparator<TargetRunCombination>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Compare this targetRun to another targetRun by the name of their target.
     * Missing targets and missing names sort last.
     * 
     * @param targetRun0
     *            The target to compare to targetRun1. Should be not null.
     * @param targetRun1
     *            The target to compare with
     * @return 0 if equal, a positive value if targetRun0 > targetRun1 and a negative value
     *         if targetRun0 < targetRun1
     */
    @Override
    public int compare(TargetRunCombination targetRun0, TargetRunCombination targetRun1) {
        // Assertions only fire with -ea. Otherwise a null argument fails at getTarget() with a
        // NullPointerException.
        assert targetRun0 != null : "targetRun0 is null";
        assert targetRun1 != null : "targetRun1 is null";

        Target target0 = targetRun0.getTarget();
        Target target1 = targetRun1.getTarget();

        // A missing target sorts after every present target, and two missing targets compare
        // equal.
        if (target0 == null && target1 == null) {
            return 0;
        } else if (target1 == null) {
            return -1;
        } else if (target0 == null) {
            return 1;
        }

        // Among present targets, a missing name also sorts last, so both names are known to be
        // non-null before compareTo.
        if (target0.name.get() == null && target1.name.get() == null) {
            return 0;
        } else if (target1.name.get() == null) {
            return -1;
        } else if (target0.name.get() == null) {
            return 1;
        }

        // Case-sensitive String.compareTo, so "Zeta" sorts before "alpha".
        return target0.name.get().compareTo(target1.name.get());
    }

}
