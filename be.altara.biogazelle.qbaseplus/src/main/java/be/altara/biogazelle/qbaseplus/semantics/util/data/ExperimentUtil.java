package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AverageCalculationUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.DeleteUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Public facade for changes to an experiment and its content. Most methods delegate to the
 * internal utilities; IllegalEditException from an edit propagates to the caller.
 */
public class ExperimentUtil {

    private static final String NEW_SAMPLE_NAME = "New sample";

    private static final String NEW_TARGET_NAME = "New target";

    private static final String NEW_PROPERTY_NAME = "New property";

    private static final String NEW_IRC_NAME = "New interrun calibrator";

    private ExperimentUtil() {
        // Utility class
    }

    public static Target findTarget(String name, Experiment experiment) {
        return ModifyUtil.findTarget(name, experiment);
    }

    public static Run findRun(String name, Experiment experiment) {
        return ModifyUtil.findRun(name, experiment);
    }

    public static void setProject(Experiment experiment, Project project) throws IllegalEditException {
        ModifyUtil.setProject(experiment, project);
    }

    public static void deleteExperiments(Experiment... experiments) throws IllegalEditException {
        DeleteUtil.deleteExperiments(experiments);
    }

    public static void addSampleProperty(Experiment experiment, String propertyName) throws IllegalEditException {
        ModifyUtil.addSampleProperty(experiment, propertyName);
    }

    /**
     * The property is removed from every sample of the experiment first, then from the experiment.
     */
    @CalculationControlled
    public static void removeSampleProperty(Experiment experiment, String propertyName) throws IllegalEditException {
        Collection<Sample> samples = experiment.samples.get();
        SampleUtil.removeSampleProperty(propertyName, samples.toArray(new Sample[samples.size()]));
        ModifyUtil.removeSampleProperty(experiment, propertyName);
    }

    /**
     * The values move to the new name in every sample before the experiment drops the old name. A
     * new name that is already in use is refused and nothing changes.
     */
    @CalculationControlled
    public static void renameSampleProperty(Experiment experiment, String oldName, String newName)
            throws IllegalEditException {
        if (experiment.allSamplePropertyNames.get().contains(newName)) {
            throw new IllegalEditException(null, "Property name already exists!");
        }
        ModifyUtil.addSampleProperty(experiment, newName);
        Collection<Sample> samples = experiment.samples.get();
        SampleUtil.renameSampleProperty(oldName, newName, samples.toArray(new Sample[samples.size()]));
        ModifyUtil.removeSampleProperty(experiment, oldName);
    }

    public static void changeAmplificationEfficiencyType(Experiment experiment, AmplificationEfficiencyType type)
            throws IllegalEditException {
        AEUtil.changeAmplificationEfficiencyType(experiment, type);
    }

    public static void changeNormalizationType(Experiment experiment, NormalizationType type)
            throws IllegalEditException {
        NormalizationUtil.changeNormalizationType(experiment, type);
    }

    public static void changeAverageCalculationType(Experiment experiment, AverageCalculationType type)
            throws IllegalEditException {
        AverageCalculationUtil.changeAverageCalculationType(experiment, type);
    }

    public static void changeCnrqScalingSample(Experiment experiment, Sample sample) {
        ModifyUtil.changeCnrqScalingSample(experiment, sample);
    }

    public static void changeCnrqGroupScalingProperty(Experiment experiment, String property)
            throws IllegalEditException {
        ModifyUtil.changeCnrqGroupScalingProperty(experiment, property);
    }

    public static void changeCnrqGroupScalingPropertyValue(Experiment experiment, String value)
            throws IllegalEditException {
        ModifyUtil.changeCnrqGroupScalingPropertyValue(experiment, value);
    }

    /**
     * The scaling sample, group property and value are set before the type, so the new type finds
     * its parameters in place.
     */
    @CalculationControlled
    public static void changeCnrqScalingType(Experiment experiment, CNRQScalingType type, Sample sample,
            String property, String value) throws IllegalEditException {
        ModifyUtil.changeCnrqScalingSample(experiment, sample);
        ModifyUtil.changeCnrqGroupScalingProperty(experiment, property);
        ModifyUtil.changeCnrqGroupScalingPropertyValue(experiment, value);
        ModifyUtil.changeCnrqScalingType(experiment, type);
    }

    /**
     * Creates a sample with the given properties and adds it to the experiment.
     */
    @CalculationControlled
    public static Sample createNewSample(String name, SampleType sampleType, Double positiveControlQuantity,
            Double quantity, Experiment experiment) throws IllegalEditException {
        Sample sample = ModifyUtil.createSample(name, sampleType);
        ModifyUtil.changeQuantityPositiveControl(sample, positiveControlQuantity);
        ModifyUtil.changeQuantity(quantity, sample);
        ModifyUtil.addSamples(experiment, sample);
        return sample;
    }

    /**
     * Creates a target with the given properties and adds it to the experiment. The type is set
     * before the target joins the experiment.
     */
    @CalculationControlled
    public static Target createNewTarget(String name, String officialGeneSymbol, Long entrezGeneId,
            TargetType targetType, Experiment experiment) throws IllegalEditException {
        Target target = ModifyUtil.createTarget(name);
        ModifyUtil.changeOfficalGeneSymbol(target, officialGeneSymbol);
        ModifyUtil.changeEntrezGeneId(target, entrezGeneId);
        ModifyUtil.changeTargetType(targetType, target);
        if (targetType == TargetType.REFERENCE_TARGET) {
            ModifyUtil.addReferenceTargets(experiment, target);
        } else {
            ModifyUtil.addTargetsOfInterest(experiment, target);
        }
        return target;
    }

    /**
     * Creates an interrun calibrator with an unused name and adds it to the experiment.
     */
    public static InterrunCalibrator createNewIRC(Experiment experiment) throws IllegalEditException {
        String name = NEW_IRC_NAME;
        for (int index = 1; ModifyUtil.findInterrunCalibrator(name, experiment) != null; index++) {
            name = NEW_IRC_NAME + " " + index;
        }
        InterrunCalibrator irc = ModifyUtil.createInterrunCalibrator(name);
        ModifyUtil.changeExperiment(irc, experiment);
        return irc;
    }

    /**
     * Returns "New sample", or "New sample 1", "New sample 2" and so on when that name is taken.
     */
    public static String findUniqueSampleName(Experiment experiment) {
        String name = NEW_SAMPLE_NAME;
        for (int index = 1; !experiment.uniqueSampleName(name, null); index++) {
            name = NEW_SAMPLE_NAME + " " + index;
        }
        return name;
    }

    /**
     * Same numbering as findUniqueSampleName, for targets.
     */
    public static String findUniqueTargetName(Experiment experiment) {
        String name = NEW_TARGET_NAME;
        for (int index = 1; !experiment.uniqueTargetName(name, null); index++) {
            name = NEW_TARGET_NAME + " " + index;
        }
        return name;
    }

    /**
     * Same numbering as findUniqueSampleName, for sample property names.
     */
    public static String findUniquePropertyName(Experiment experiment) {
        String name = NEW_PROPERTY_NAME;
        for (int index = 1; experiment.allSamplePropertyNames.get().contains(name); index++) {
            name = NEW_PROPERTY_NAME + " " + index;
        }
        return name;
    }

    /**
     * The samples of the experiment that no well of its runs uses.
     */
    public static Collection<Sample> findUnunsedSamples(Experiment experiment) {
        Set<Sample> used = new HashSet<Sample>();
        for (Run run : experiment.runs.get()) {
            for (Well well : run.wells) {
                used.add(well.getSample());
            }
        }
        Collection<Sample> result = new ArrayList<Sample>(experiment.samples.get());
        result.removeAll(used);
        return result;
    }

    /**
     * The targets of the experiment that no well of its runs uses.
     */
    public static Collection<Target> findUnusedTargets(Experiment experiment) {
        Set<Target> used = new HashSet<Target>();
        for (Run run : experiment.runs.get()) {
            for (Well well : run.wells) {
                used.add(well.getTarget());
            }
        }
        Collection<Target> result = new ArrayList<Target>(experiment.allTargets.get());
        result.removeAll(used);
        return result;
    }

    /**
     * Copies the sample and/or target of every well of the source run to the well at the same
     * position in each target run; a position the target run lacks is skipped. The samples and
     * targets of the source run are first copied into the other experiments (existing ones are
     * updated), and the wells there get those copies.
     */
    @CalculationControlled
    public static void copyRunLayout(Run sourceRun, Collection<Run> targetRuns, Collection<RunProperty> runProperties,
            Collection<Experiment> targetExperiments) throws IllegalEditException {
        boolean copySamples = runProperties.contains(RunProperty.SAMPLE);
        boolean copyTargets = runProperties.contains(RunProperty.TARGET);
        Experiment sourceExperiment = sourceRun.experiment.getOne();
        for (Experiment experiment : targetExperiments) {
            if (experiment == sourceExperiment) {
                continue;
            }
            if (copySamples) {
                for (Sample sample : RunUtil.getAllSamplesForRun(sourceRun)) {
                    ModifyUtil.copyOrUpdateSample(sample, experiment);
                }
            }
            if (copyTargets) {
                for (Target target : RunUtil.getAllTargetsForRun(sourceRun)) {
                    ModifyUtil.copyOrUpdateTarget(target, experiment);
                }
            }
        }
        for (Run run : targetRuns) {
            if (run == sourceRun) {
                continue;
            }
            Experiment experiment = run.experiment.getOne();
            boolean sameExperiment = experiment == sourceExperiment;
            for (Well sourceWell : sourceRun.wells) {
                Well well = run.findWell(sourceWell.position.get());
                if (well == null) {
                    continue;
                }
                if (copySamples) {
                    Sample sample = sourceWell.getSample();
                    if (sample != null && !sameExperiment) {
                        sample = ModifyUtil.findSample(sample.name.get(), experiment);
                    }
                    ModifyUtil.changeSample(well, sample);
                }
                if (copyTargets) {
                    Target target = sourceWell.getTarget();
                    if (target != null && !sameExperiment) {
                        target = ModifyUtil.findTarget(target.name.get(), experiment);
                    }
                    ModifyUtil.changeTarget(well, target);
                }
            }
        }
    }

    /**
     * Gives the result the label as name, followed by a number when a result of the experiment
     * already has that name, and adds it to the experiment.
     */
    public static void storeNewStatisticsResult(StatisticsResult statisticsResult, Experiment experiment,
            String label) throws IllegalEditException {
        String name = label;
        for (int index = 1; ModifyUtil.findStatisticsResult(name, experiment) != null; index++) {
            name = label + " " + index;
        }
        ModifyUtil.changeName(statisticsResult, name);
        ModifyUtil.addStatisticsResults(experiment, statisticsResult);
    }
}
