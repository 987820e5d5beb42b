package be.altara.biogazelle.qbaseplus.semantics.comparator;

import be.altara.biogazelle.qbaseplus.semantics.Target;

import java.util.Comparator;

/**
 * Targets are ordered on their names only, through compareTwoNames.
 */
public final class TargetComparator extends AbstractComparator implements
        Comparator<Target> {

    /**
     * Compare this Target to another Target, in an alphanumeric way. First will
     * compare alpha part <br>
     * If they have equal alpha part then will compare numeric part
     * 
     * @param target0
     *            The target to compare to target1. Should be not null.
     * @param target1
     *            The target to compare with
     * @return 0 if equal, 1 if target0 > target1 and -1 if target0 < target1
     */

    @Override
    public int compare(Target target0, Target target1) {
        // These checks run only when assertions are enabled (-ea). Without them, a null target
        // fails with a NullPointerException at the name lookup below.
        assert target0 != null : "target0 is null";
        assert target1 != null : "target1 is null";

        return compareTwoNames(target0.name.get(), target1.name.get());
    }

}
