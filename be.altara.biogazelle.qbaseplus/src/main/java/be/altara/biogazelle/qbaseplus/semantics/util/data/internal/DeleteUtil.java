package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationController;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEdit;

/**
 * Takes model objects out of their parents. Each object is removed by its own edits, so when an
 * edit is rejected the objects before it stay removed. Runs, samples and targets are deleted as one
 * controlled edit: their experiments are recalculated once, when the last of them is gone.
 * <p>
 * Experiments are marked as being deleted first, so they are not recalculated any more and their
 * folders are removed from the workspace.
 */
public class DeleteUtil {

    private DeleteUtil() {
        // Utility class
    }

    public static void deleteProjects(Project... projects) throws IllegalEditException {
        for (Project project : projects) {
            for (Experiment experiment : project.experiments.get()) {
                ModifyUtil.changeIsDeleting(experiment, Boolean.TRUE);
            }
            ModifyUtil.changeKernel(project, null);
        }
    }

    public static void deleteExperiments(Experiment... experiments) throws IllegalEditException {
        for (Experiment experiment : experiments) {
            ModifyUtil.changeIsDeleting(experiment, Boolean.TRUE);
            ModifyUtil.clearProject(experiment);
        }
    }

    /**
     * The wells of the run leave their target-sample combinations, and combinations left without
     * wells leave the experiment, before the run does.
     */
    @CalculationControlled
    public static void deleteRuns(Run... runs) throws IllegalEditException {
        Experiment[] calculated = new Experiment[runs.length];
        for (int i = 0; i < runs.length; i++) {
            calculated[i] = runs[i].experiment.getOne();
        }
        CalculationController.increment(calculated);
        try {
        try {
            for (Run run : runs) {
                for (Well well : new ArrayList<Well>(run.wells)) {
                    TargetSampleCombination oldTsc = well.targetSampleCombination.getOne();
                    ModifyUtil.changeTargetSampleCombination(well, null);
                    ModifyUtil.checkAndRemoveTargetSampleCombination(oldTsc, null);
                }
                for (TargetRunCombination trc : new ArrayList<TargetRunCombination>(run.getTargetRunCombinations())) {
                    run.removeTargetRunCombination(trc.getTarget());
                }
                ModifyUtil.changeExperiment(run, null);
            }
        } catch (EditStateException e) {
            assert false : "Should not happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    /**
     * The wells of a sample lose it and keep their targets. A sample that is an interrun
     * calibrator or the scaling sample of its experiment stops being one.
     */
    @CalculationControlled
    public static void deleteSamples(Sample... samples) throws IllegalEditException {
        Experiment[] calculated = new Experiment[samples.length];
        for (int i = 0; i < samples.length; i++) {
            calculated[i] = samples[i].experiment.getOne();
        }
        CalculationController.increment(calculated);
        try {
        for (Sample sample : samples) {
            for (Well well : Lists.newArrayList(sample.wells)) {
                ModifyUtil.removeSample(well);
            }
            if (sample.interrunCalibrator.getOne() != null) {
                ModifyUtil.removeInterrunCalibrator(sample);
            }
            Experiment experiment = sample.experiment.getOne();
            if (experiment != null && experiment.cnrqScalingSample.get() == sample) {
                ModifyUtil.changeCnrqScalingSample(experiment, null);
            }
            ModifyUtil.changeExperiment(sample, null);
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    /**
     * The wells of a target lose it and keep their samples.
     */
    @CalculationControlled
    public static void deleteTargets(Target... targets) throws IllegalEditException {
        Experiment[] calculated = new Experiment[targets.length];
        for (int i = 0; i < targets.length; i++) {
            calculated[i] = targets[i].experiment.getOne();
        }
        CalculationController.increment(calculated);
        try {
        try {
            for (Target target : targets) {
                List<Well> wells = new ArrayList<Well>();
                for (Run run : target.experiment.getOne().runs.get()) {
                    for (Well well : run.wells) {
                        if (well.getTarget() == target) {
                            wells.add(well);
                        }
                    }
                }
                for (Well well : wells) {
                    ModifyUtil.removeTarget(well);
                }
                BidirToOneEdit<Experiment, Target> edit = new BidirToOneEdit<Experiment, Target>(target.experiment);
                edit.setGoal(null);
                edit.perform();
            }
        } catch (EditStateException e) {
            assert false : "Should not happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    public static void deleteStatisticsResults(StatisticsResult... statisticsResults) throws IllegalEditException {
        try {
            for (StatisticsResult statisticsResult : statisticsResults) {
                BidirToOneEdit<Experiment, StatisticsResult> edit =
                    new BidirToOneEdit<Experiment, StatisticsResult>(statisticsResult.experiment);
                edit.setGoal(null);
                edit.perform();
            }
        } catch (EditStateException e) {
            assert false : "Should not happen";
        }
    }
}
