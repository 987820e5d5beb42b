package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import com.google.common.collect.Iterables;

import java.util.Collection;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Utility class regarding experiments.
 */
public final class ExperimentUtils {

    // Constants
    private static final String ERROR_CLEANING_SAMPLES = "Unable to clean samples.";
    private static final String ERROR_CLEANING_TARGETS = "Unable to clean targets.";

    // messages
    public static final String ADD_SAMPLE_PROPERTY_ERROR = "Error while adding sample property.";
    public static final String REMOVE_SAMPLE_PROPERTY_ERROR = "Error while removing sample property.";
    public static final String RENAME_SAMPLE_PROPERTY_ERROR = "Error while renaming sample property.";

    /**
     * Checks if the given samples exist in the given experiment.
     *
     * @param samples
     *            Samples to check.
     * @param exp
     *            Experiment to check.
     *
     * @return <code>true</code> iff the given samples exist in the given
     *         experiment.
     */
    public static final boolean samplesExistInExperiment(Collection<Sample> samples, Experiment exp) {
        // Matches by name, not by identity. Returns true as soon as one sample's name is already
        // taken in exp, so a single clash is enough. An empty collection gives false.
        for (Sample s : samples) {
            if (!exp.uniqueSampleName(s.name.get(), null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the given targets exist in the given experiment.
     *
     * @param targets
     *            Targets to check.
     * @param exp
     *            Experiment to check.
     *
     * @return <code>true</code> iff the given targets exist in the given
     *         experiment.
     */
    public static final boolean targetsExistInExperiment(Collection<Target> targets, Experiment exp) {
        // Same name-based, any-match rule as samplesExistInExperiment, applied to targets.
        for (Target t : targets) {
            if (!exp.uniqueTargetName(t.name.get(), null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the given samples exist in the given experiments.
     *
     * @param samples
     *            Samples to check.
     * @param experiments
     *            Experiments to check.
     *
     * @return <code>true</code> iff the given samples exist in the given
     *         experiments.
     */
    public static final boolean samplesExistInExperiments(Collection<Sample> samples,
            Collection<Experiment> experiments) {
        // True if any experiment contains any of the samples. An empty experiment collection gives
        // false.
        for (Experiment exp : experiments) {
            if (samplesExistInExperiment(samples, exp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the given targets exist in the given experiments.
     *
     * @param targets
     *            Targets to check.
     * @param experiments
     *            Experiments to check.
     *
     * @return <code>true</code> iff the given targets exist in the given
     *         experiments.
     */
    public static final boolean targetsExistInExperiments(Collection<Target> targets,
            Collection<Experiment> experiments) {
        // True if any experiment contains any of the targets. An empty experiment collection gives
        // false.
        for (Experiment exp : experiments) {
            if (targetsExistInExperiment(targets, exp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a sample property to the given experiment.
     *
     * @param samplePropertyName
     *            Name of the sample property to add.
     * @param exp
     *            Experiment to add a sample property to.
     */
    public static final void addSampleProperty(String samplePropertyName, Experiment exp) {
        // The edit exception is reported and swallowed, so callers carry on as if the property was
        // added.
        try {
            ExperimentUtil.addSampleProperty(exp, samplePropertyName);
        } catch (IllegalEditException e) {
            Utils.handleException(e, ADD_SAMPLE_PROPERTY_ERROR);
        }
    }

    /**
     * Removes a sample property from the given experiment.
     *
     * @param samplePropertyName
     *            Name of the sample property to remove.
     * @param exp
     *            Experiment to remove a sample property from.
     */
    public static final void removeSampleProperty(String samplePropertyName, Experiment exp) {
        try {
            ExperimentUtil.removeSampleProperty(exp, samplePropertyName);
        } catch (IllegalEditException e) {
            Utils.handleException(e, REMOVE_SAMPLE_PROPERTY_ERROR);
        }
    }

    /**
     * Renames a sample property in the given experiment.
     *
     * @param oldSamplePropertyName
     *            Current name of the sample property to rename.
     * @param newSamplePropertyName
     *            New name for the given sample property.
     * @param exp
     *            Experiment to rename a sample property from.
     */
    public static final void renameSampleProperty(String oldSamplePropertyName, String newSamplePropertyName,
            Experiment exp) {
        try {
            ExperimentUtil.renameSampleProperty(exp, oldSamplePropertyName, newSamplePropertyName);
        } catch (IllegalEditException e) {
            Utils.handleException(e, RENAME_SAMPLE_PROPERTY_ERROR);
        }
    }

    /**
     * Cleans up samples that aren't used by any experiment anymore.
     *
     * @param exp
     *            Experiment to clean up samples from.
     */
    public static final void cleanupSamples(Experiment exp) {
        // Closing comes first so that no open view is left holding a sample that is about to be
        // deleted.
        Collection<Sample> samplesToDelete = ExperimentUtil.findUnunsedSamples(exp);

        ProjectExplorerUtils.closeSamples(samplesToDelete, false);

        try {
            // deleteSamples takes an array, so the collection is copied into one, and an empty
            // result still goes through the call. If the delete fails, the samples stay closed but
            // are not removed.
            SampleUtil.deleteSamples(Iterables.toArray(samplesToDelete, Sample.class));
        } catch (IllegalEditException e) {
            Utils.handleException(e, ERROR_CLEANING_SAMPLES);
        }
    }

    /**
     * Cleans up targets that aren't used by any experiment anymore.
     *
     * @param experiment
     *            Experiment to clean up targets from.
     */
    public static final void cleanupTargets(Experiment experiment) {
        Collection<Target> targetsToDelete = ExperimentUtil.findUnusedTargets(experiment);

        // Same close-then-delete order as cleanupSamples.
        ProjectExplorerUtils.closeTargets(targetsToDelete, false);

        try {
            TargetUtil.deleteTargets(Iterables.toArray(targetsToDelete, Target.class));
        } catch (IllegalEditException e) {
            Utils.handleException(e, ERROR_CLEANING_TARGETS);
        }
    }

    /**
     * Checks if the given experiment is missing reference targets.
     *
     * @param exp
     *            Experiment to check.
     *
     * @return <code>true</code> iff <code>exp</code> is missing reference
     *         targets.
     */
    public static final boolean hasMissingReferenceTargets(Experiment exp) {
        // Only REFERENCE_TARGETS normalization needs reference targets. For any other type this
        // returns false, even when no reference targets are set.
        if (exp.calcSettings.normalizationType.get() == NormalizationType.REFERENCE_TARGETS &&
                exp.referenceTargets.get().size() == 0) {
            return true;
        }
        return false;
    }
}
