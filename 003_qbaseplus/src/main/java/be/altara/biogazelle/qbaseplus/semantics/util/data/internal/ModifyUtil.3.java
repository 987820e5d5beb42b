package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.beedraz.semantics_II.CompoundEdit;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AggregateEvent;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEdit;
import org.beedraz.semantics_II.expression.collection.set.SetEdit;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.beedraz.semantics_II.expression.string.StringEdit;

public class ModifyUtil {

    // ---------------- Pointcut Target

    @CalculationControlled
    public static void addReferenceTargets(Experiment experiment, Target... targets) throws IllegalEditException {
        // don't add a target if it is already in the set of reference targets
        for(Target t : targets) {
            // The duplicate check looks at referenceTargets, but the edit performed links the
            // target through the experiment's allTargets.
            if(!experiment.referenceTargets.get().contains(t)) {
                try {
                    targetEdit(t, experiment).perform();
                }
                catch (EditStateException ese) {
                    // shouldn't happen
                    assert false : "Should not happen";
                }
            }
        }
    }

    @CalculationControlled
    public static void addTargetsOfInterest(Experiment experiment, Target... targets) throws IllegalEditException {
        // don't add a target if it is already in the set of targets of interest
        for(Target t : targets) {
            // The duplicate check looks at targetsOfInterest, but the edit performed links the
            // target through the experiment's allTargets.
            if(!experiment.targetsOfInterest.get().contains(t)) {
                try {
                    targetEdit(t, experiment).perform();
                }
                catch (EditStateException ese) {
                    // shouldn't happen
                    assert false : "Should not happen";
                }
            }
        }
    }

    /**
     * Returns an unperformed edit, or null if the EditStateException branch is reached with
     * assertions off.
     */
    public static EnumEdit<TargetType> targetTypeEdit(
            Target target,
            TargetType type) {
        try {
            EnumEdit<TargetType> targetTypeEdit =
                new EnumEdit<TargetType>(target.targetType);
            targetTypeEdit.setGoal(type);
            return targetTypeEdit;
        }
        catch (EditStateException ese) {
            // shouldn't happen
            assert false : "Should not happen";
            return null;
        }
    }

    /**
     * Builds an edit that is not yet performed, so the caller decides when it runs. It returns
     * null only if the EditStateException branch is reached with assertions disabled.
     */
    public static CompoundEdit<Experiment, AggregateEvent> targetEdit(
            Target target,
            Experiment experiment) {
        assert experiment != null;
        assert target != null;

        try {
            CompoundEdit<Experiment, AggregateEvent> edit =
                new CompoundEdit<Experiment, AggregateEvent>(
                    experiment);
            BidirToOneEdit<Experiment, Target> targetExperimentEdit =
                new BidirToOneEdit<Experiment, Target>(
                    target.experiment);
            // The goal is the experiment's allTargets end of the association. Performing the edit
            // links the target to the experiment from both sides.
            targetExperimentEdit.setGoal(experiment.allTargets);
            edit.addComponentEdit(targetExperimentEdit);

            return edit;
        }
        catch (EditStateException ese) {
            // shouldn't happen
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeTargetType(
            EditableEnumBeed<TargetType> targetTypeBeed,
            TargetType targetType)
        throws IllegalEditException {
        try {
            EnumEdit<TargetType> targetTypeEdit =
                new EnumEdit<TargetType>(targetTypeBeed);
            targetTypeEdit.setGoal(targetType);
            // The edit is performed right away. An IllegalEditException from perform propagates to
            // the caller.
            targetTypeEdit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    @CalculationControlled
    public static void changeTargetType(TargetType newTargetType, Target target)
        throws IllegalEditException {
        try {
            EnumEdit<TargetType> targetTypeEdit =
                new EnumEdit<TargetType>(target.targetType);
            targetTypeEdit.setGoal(newTargetType);
            targetTypeEdit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static void changeTargetType(
            Experiment experiment,
            Target target, TargetType targetType) throws IllegalEditException {
        // The experiment is only asserted non-null; the change touches just the target's type
        // beed.
        assert target != null;
        assert targetType != null;
        assert experiment != null;

        try {
            EnumEdit<TargetType> targetTypeEdit =
                new EnumEdit<TargetType>(target.targetType);
            targetTypeEdit.setGoal(targetType);
            targetTypeEdit.perform();
        }
        catch (EditStateException ese) {
            // Shouldn't happen
            assert false : "Should not happen";
        }
    }

    public static Target findTarget(String name, Experiment experiment) {
        assert experiment != null;
        return findTarget(name, experiment.allTargets.get());
    }

    public static Target findTargetOfInterest(String name, Experiment experiment) {
        assert experiment != null;
        return findTarget(name, experiment.targetsOfInterest.get());
    }

    public static Target findReferenceTarget(String name, Experiment experiment) {
        assert experiment != null;
        return findTarget(name, experiment.referenceTargets.get());
    }

    /**
     * Returns the first exact, case-sensitive match in the set's iteration order, or null if none
     * matches. If several targets share a name, which one comes back depends on that order.
     */
    private static Target findTarget(String name, Set<Target> targets) {
        assert targets != null;
        assert name != null;

        for(Target t : targets) {
            if(name.equals(t.name.get())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Unlike findTarget, this does not assert that experiment is non-null.
     */
    public static Target findTargetIgnoreCase(String name, Experiment experiment) {
        return findTargetIgnoreCase(name, experiment.allTargets.get());
    }

    public static Target findTargetOfInterestIgnoreCase(String name, Experiment experiment) {
        return findTargetIgnoreCase(name, experiment.targetsOfInterest.get());
    }

    public static Target findReferenceTargetIgnoreCase(String name, Experiment experiment) {
        assert experiment != null;
        return findTargetIgnoreCase(name, experiment.referenceTargets.get());
    }

    /**
     * There is no assertion here: a null name throws a NullPointerException. Of names that differ
     * only in case, the first one met in iteration order is returned.
     */
    private static Target findTargetIgnoreCase(String name, Set<Target> targets) {
        for(Target t : targets) {
            if(name.equalsIgnoreCase(t.name.get())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Matching ignores case. An existing target keeps its own name and only takes the incoming
     * type. Otherwise a fresh Target is created with the same name and type, so the argument
     * itself is never attached to the experiment.
     */
    @CalculationControlled
    public static final void copyOrUpdateTarget(Target target, Experiment experiment) throws IllegalEditException {
        // searching ignore case
        Target existingTarget = findTargetIgnoreCase(target.name.get(), experiment);

        if(existingTarget != null) {
            changeTargetType(target.targetType.get() ,existingTarget);
        }
        else {
            try {
                Target newTarget = new Target(target.name.get(), target.targetType.get());
                targetEdit(newTarget, experiment).perform();
            }
            catch (EditStateException ese) {
                // shouldn't happen
                assert false : "Should not happen";
            }
        }
    }

    // ---------------- Pointcut Sample

    public static List<Sample> getSortedSamples(Experiment experiment) {
        assert experiment != null;
        // Copies into a new list so sorting never reorders or alters the experiment's own set.
        List<Sample> samples = new ArrayList<Sample>(experiment.samples.get());
        Collections.sort(samples, new Comparator<Sample>() {

            @Override
            public int compare(Sample o1, Sample o2) {
                // Uses String.compareTo, which is case-sensitive: "B" sorts before "a". A sample
                // with a null name throws a NullPointerException here.
                return o1.name.get().compareTo(o2.name.get());
            }
        });
        return samples;
    }

    @CalculationControlled
    public static void addSamples(Experiment experiment, Sample... samples) throws IllegalEditException {
        // No duplicate check is made here, unlike the target adders. Every sample passed gets its
        // edit performed.
        for(Sample s : samples) {
            try {
                experimentEdit(s, experiment).perform();
            }
            catch (EditStateException ese) {
                // shouldn't happen
                assert false : "Should not happen";
            }
        }
    }

    /**
     * Exact, case-sensitive match. Returns null when no sample has this name.
     */
    public static Sample findSample(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        for(Sample s : experiment.samples.get()) {
            if(name.equals(s.name.get())) {
                return s;
            }
        }

        return null;
    }

    /**
     * Returns the first sample whose name equals this one ignoring case, or null.
     */
    public static Sample findSampleIgnoreCase(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        for(Sample s : experiment.samples.get()) {
            if(name.equalsIgnoreCase(s.name.get())) {
                return s;
            }
        }

        return null;
    }

    /**
     * Matching ignores case. On a match the existing sample is renamed to the incoming spelling.
     * For example, an existing "Liver" becomes "liver" when "liver" is copied in. Otherwise a
     * fresh Sample is created and attached.
     */
    @CalculationControlled
    public static final void copyOrUpdateSample(Sample sample, Experiment experiment) throws IllegalEditException {
        // searching ignore case
        Sample existingSample = findSampleIgnoreCase(sample.name.get(), experiment);

        try {
            if(existingSample != null) {
                nameEdit(existingSample, sample.name.get()).perform();
            }
            else {
                Sample newSample = new Sample(sample.name.get());
                experimentEdit(newSample, experiment).perform();
            }
        }
        catch (EditStateException ese) {
            // shouldn't happen
            assert false : "Should not happen";
        }
    }

    // ---------------- Pointcut Run

    public static List<Run> getSortedRuns(Experiment experiment) {
        assert experiment != null;
        List<Run> runs = new ArrayList<Run>(experiment.runs.get());
        Collections.sort(runs, new Comparator<Run>() {
            @Override
            public int compare(Run o1, Run o2) {
                // Case-sensitive ordering, as for samples. A null run name throws a
                // NullPointerException.
                return o1.name.get().compareTo(o2.name.get());
            }
        });
        return runs;
    }

    @CalculationControlled
    public static void addRuns(Experiment experiment, Run... runs) throws IllegalEditException {
        for(Run r : runs) {
            try {
                experimentEdit(r, experiment).perform();
            }
            catch (EditStateException ese) {
                // shouldn't happen
                assert false : "Should not happen";
            }
        }
    }

    public static Run findRun(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        for(Run r : experiment.runs.get()) {
            if(name.equals(r.name.get())) {
                return r;
            }
        }

        return null;
    }

    public static Run findRunIgnoreCase(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        for(Run r : experiment.runs.get()) {
            if(name.equalsIgnoreCase(r.name.get())) {
                return r;
            }
        }

        return null;
    }

    // ---------------- Pointcut InterrunCalibrator

    @CalculationControlled
    public static void addInterrunCalibrators(Experiment experiment, InterrunCalibrator... interrunCalibrators) throws IllegalEditException {
        for(InterrunCalibrator i : interrunCalibrators) {
            try {
                experimentEdit(i, experiment).perform();
            }
            catch (EditStateException ese) {
                // shouldn't happen
                assert false : "Should not happen";
            }
        }
    }

    public static InterrunCalibrator findInterrunCalibrator(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        for(InterrunCalibrator i : experiment.interrunCalibrators.get()) {
            if(name.equals(i.name.get())) {
                return i;
            }
        }

        return null;
    }

    // ---------------- Pointcut StatisticsResult

    @CalculationControlled
    public static void addStatisticsResults(Experiment experiment, StatisticsResult... statisticsResults) throws IllegalEditException {
        // Each result gets its own performed edit, so a failure part way leaves the earlier ones
        // attached.
        for(StatisticsResult s : statisticsResults) {
            changeExperiment(s, experiment);
        }
    }

    private static void changeExperiment(StatisticsResult statisticsResult, Experiment experiment)
        throws IllegalEditException {
        try {
            experimentEdit(statisticsResult, experiment).perform();
        }
        catch (EditStateException ese) {
            assert false : "Shouldn't happen";
        }
    }

    /**
     * A null experiment gives a null goal, so performing the edit detaches the result from its
     * current experiment.
     */
    private static BidirToOneEdit<Experiment, StatisticsResult> experimentEdit(
            StatisticsResult statisticsResult,
            Experiment experiment) {
        assert statisticsResult != null;
        try {
            BidirToManyBeed<Experiment, StatisticsResult> experimentGoal = null;
            if(experiment != null) {
                experimentGoal = experiment.statisticsResults;
            }

            BidirToOneEdit<Experiment, StatisticsResult> edit =
                new BidirToOneEdit<Experiment, StatisticsResult>(
                    statisticsResult.experiment);
            edit.setGoal(experimentGoal);
            return edit;
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeName(StatisticsResult statisticsResult, String name) throws IllegalEditException {
        try {
            nameEdit(statisticsResult, name).perform();
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
        }
    }

    public static void changeValid(StatisticsResult statisticsResult, boolean valid) throws IllegalEditException {
        // Boxes the primitive so it can go into the Boolean beed.
        BeedUtil.updateBeedValue(statisticsResult.valid, Boolean.valueOf(valid));
    }

    public static StatisticsResult findStatisticsResult(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        for(StatisticsResult s : experiment.statisticsResults.get()) {
            // Matches ignoring case, unlike the other non-IgnoreCase finders in this class.
            if(name.equalsIgnoreCase(s.name.get())) {
                return s;
            }
        }

        return null;
    }

    /**
     * Returns an unperformed edit. A null result is possible only with assertions disabled.
     */
    public static StringEdit nameEdit(StatisticsResult statisticsResult, String name) {
        assert statisticsResult != null;

        try {
            StringEdit nameEdit = new StringEdit(statisticsResult.name);
            nameEdit.setGoal(name);
            return nameEdit;
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
            return null;
        }
    }

    // ----------------- Project

    /**
     * Both side association
     * @throws IllegalEditException
     */
    public static void setProject(Experiment experiment, Project project) throws IllegalEditException {
        try {
            experiment.setProject(project);
            SetEdit<Experiment> projectsEdit =
                new SetEdit<Experiment>(project.experiments);
            projectsEdit.addElementToAdd(experiment);
            projectsEdit.perform();
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
        }
    }

    /**
     * The project must be non-null here. It is removed from the project's set first, because
     * getProject() is the only route to that set, and it returns null once setProject(null) has
     * run.
     */
    public static void clearProject(Experiment experiment) throws IllegalEditException {
        try {
            SetEdit<Experiment> projectsEdit =
                new SetEdit<Experiment>(experiment.getProject().experiments);
            projectsEdit.addElementToRemove(experiment);
            projectsEdit.perform();
            experiment.setProject(null);
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
        }
    }

}
