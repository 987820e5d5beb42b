package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationController;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.DeleteUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;

/**
 * Public facade for changes to targets. The methods that take several targets apply the same
 * change to each of them in turn; the first rejected edit stops the loop and propagates.
 */
public class TargetUtil {

    private TargetUtil() {
        // Utility class
    }

    /**
     * The names in the order of the given targets.
     */
    public static Collection<String> getTargetNames(Collection<Target> targets) {
        List<String> names = new ArrayList<String>(targets.size());
        for (Target target : targets) {
            names.add(target.name.get());
        }
        return names;
    }

    public static void deleteTargets(Target... targets) throws IllegalEditException {
        DeleteUtil.deleteTargets(targets);
    }

    public static void changeTargetType(EditableEnumBeed<TargetType> targetTypeBeed, TargetType targetType)
            throws IllegalEditException {
        ModifyUtil.changeTargetType(targetTypeBeed, targetType);
    }

    @CalculationControlled
    public static void changeTargetType(TargetType targetType, Target... targets) throws IllegalEditException {
        for (Target target : targets) {
            ModifyUtil.changeTargetType(targetType, target);
        }
    }

    public static void changeAmplificationEfficiency(Target target, Double amplificationEfficiency)
            throws IllegalEditException {
        AEUtil.changeAmplificationEfficiency(target, amplificationEfficiency);
    }

    public static void changeStandardErrorAmplificationEfficiency(Target target,
            Double standardErrorAmplificationEfficiency) throws IllegalEditException {
        AEUtil.changeStandardErrorAmplificationEfficiency(target, standardErrorAmplificationEfficiency);
    }

    /**
     * Sets the user-defined amplification efficiency and its standard error together; two nulls
     * take the user-defined value away.
     */
    @CalculationControlled
    public static void changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(Target target,
            Double amplificationEfficiency, Double standardErrorAmplificationEfficiency) throws IllegalEditException {
        AEUtil.changeAmplificationEfficiency(target, amplificationEfficiency);
        AEUtil.changeStandardErrorAmplificationEfficiency(target, standardErrorAmplificationEfficiency);
    }

    /**
     * Every well of the old target gets the new target; the wells keep their samples. The old
     * target then leaves the experiment, which is recalculated once at the end.
     */
    @CalculationControlled
    public static void replaceTarget(Target oldTarget, Target newTarget) throws IllegalEditException {
        Experiment[] calculated = {oldTarget.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
            List<Well> wells = new ArrayList<Well>();
            for (Run run : oldTarget.experiment.getOne().runs.get()) {
                for (Well well : run.wells) {
                    if (well.getTarget() == oldTarget) {
                        wells.add(well);
                    }
                }
            }
            for (Well well : wells) {
                ModifyUtil.changeTarget(well, newTarget);
            }
            // a target replaced by itself keeps its wells, so it stays
            if (newTarget != oldTarget) {
                DeleteUtil.deleteTargets(oldTarget);
            }
        } finally {
            CalculationController.decrement(calculated);
        }
    }
}
