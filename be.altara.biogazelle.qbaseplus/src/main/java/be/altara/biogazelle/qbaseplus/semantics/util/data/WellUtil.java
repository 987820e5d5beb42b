package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Public facade for changes to wells. The methods that take several wells apply the same change
 * to each of them in turn; the first rejected edit stops the loop and propagates. The experiment
 * they take is the one the wells belong to.
 * <p>
 * The flag of the setManualExcluded methods tells whether the wells are included: true clears
 * their manual exclusion, false sets it.
 */
public class WellUtil {

    private WellUtil() {
        // Utility class
    }

    public static void changeSample(Well well, Sample sample) throws IllegalEditException {
        ModifyUtil.changeSample(well, sample);
    }

    public static void changeTarget(Well well, Target target) throws IllegalEditException {
        ModifyUtil.changeTarget(well, target);
    }

    /**
     * The wells are copied first, so a live view of wells may be passed.
     */
    @CalculationControlled
    public static void changeSamples(Iterable<Well> wells, Sample sample) throws IllegalEditException {
        for (Well well : Lists.newArrayList(wells)) {
            ModifyUtil.changeSample(well, sample);
        }
    }

    @CalculationControlled
    public static void changeTargets(Iterable<Well> wells, Target target) throws IllegalEditException {
        for (Well well : Lists.newArrayList(wells)) {
            ModifyUtil.changeTarget(well, target);
        }
    }

    @CalculationControlled
    public static void removeSamples(Iterable<Well> wells, Experiment experiment) throws IllegalEditException {
        for (Well well : Lists.newArrayList(wells)) {
            ModifyUtil.removeSample(well);
        }
    }

    @CalculationControlled
    public static void removeTargets(Iterable<Well> wells, Experiment experiment) throws IllegalEditException {
        for (Well well : Lists.newArrayList(wells)) {
            ModifyUtil.removeTarget(well);
        }
    }

    /**
     * Takes sample and target away from the wells; their Cq values stay.
     */
    @CalculationControlled
    public static void clearWells(Iterable<Well> wells, Experiment experiment) throws IllegalEditException {
        for (Well well : Lists.newArrayList(wells)) {
            ModifyUtil.removeSample(well);
            ModifyUtil.removeTarget(well);
        }
    }

    public static void setManualExcluded(Well well, boolean include) throws IllegalEditException {
        ModifyUtil.changeExcludedManually(well, Boolean.valueOf(!include));
    }

    /**
     * Applies to every well of the combination.
     */
    @CalculationControlled
    public static void setManualExcluded(TargetSampleCombination tsc, boolean include) throws IllegalEditException {
        List<Well> wells = Lists.newArrayList(tsc.wells.get());
        for (Well well : wells) {
            ModifyUtil.changeExcludedManually(well, Boolean.valueOf(!include));
        }
    }

    @CalculationControlled
    public static void setManualExcluded(Collection<Well> wells, boolean include, Experiment experiment)
            throws IllegalEditException {
        for (Well well : Lists.newArrayList(wells)) {
            ModifyUtil.changeExcludedManually(well, Boolean.valueOf(!include));
        }
    }
}
