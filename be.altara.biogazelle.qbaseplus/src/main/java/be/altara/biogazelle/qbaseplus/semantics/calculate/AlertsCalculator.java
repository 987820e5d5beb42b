/*
 * Derives the warnings for an experiment by running separate checks on the experiment itself, on
 * each sample, on each target and on each target–run combination. calculateAlerts is the entry
 * point: it gathers the four groups into one list and then replaces the contents of
 * experiment.alerts with that list. Each check returns null when its condition does not hold, so
 * the collectors add only non-null results. Two of the experiment checks also clear and refill
 * sets in experiment.alertsData that list the affected targets or samples, so every calculation
 * refreshes those sets as a side effect. Each alert is a private subclass that only ties its
 * source object to one AlertType.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;
import be.altara.biogazelle.qbaseplus.semantics.alerts.AlertType;
import be.altara.biogazelle.qbaseplus.semantics.alerts.ExperimentAlert;
import be.altara.biogazelle.qbaseplus.semantics.alerts.SampleAlert;
import be.altara.biogazelle.qbaseplus.semantics.alerts.TargetAlert;
import be.altara.biogazelle.qbaseplus.semantics.alerts.TargetRunCombinationAlert;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlertsCalculator {

	/**
	 * Empties only experiment.alerts; the affected-object sets in experiment.alertsData keep their
	 * contents until the next calculateAlerts.
	 */
	public static void clearAlerts(Experiment experiment) {
		BeedUtil.clearSetBeed(experiment.alerts);
	}

	/**
	 * Calculates the alerts for the given experiment and stores the list of all alerts in the
	 * experiment bean.
	 * 
	 * @param experiment
	 *            The experiment for which the alerts need to be calculated
	 */
	public static void calculateAlerts(Experiment experiment) {
		// Alert<?> lets the four differently typed groups of alerts share one list.
		List<Alert<?>> result = new ArrayList<Alert<?>>();
		result.addAll(checkExperimentAlerts(experiment));
		result.addAll(checkSampleAlerts(experiment));
		result.addAll(checkTargetAlerts(experiment));
		result.addAll(checkTargetRunCombinationAlerts(experiment));

		// The previous alerts are cleared only after every check has run, and then this run's list
		// is added, so the set ends up holding just the alerts found now.
		BeedUtil.clearSetBeed(experiment.alerts);
		BeedUtil.addToSetBeed(experiment.alerts, result);
	}

	/*
	 * -----------------------------------------------------------------------------------------
	 * Experiment alerts
	 * -----------------------------------------------------------------------------------------
	 */
	private static Collection<Alert<Experiment>> checkExperimentAlerts(Experiment experiment) {
		// The targets check below re-runs the quantity check itself instead of using its result
		// from here, so the order of these calls does not change the outcome.
		List<Alert<Experiment>> result = new ArrayList<Alert<Experiment>>();

		Alert<Experiment> alert = checkNoReferenceTargetsAlert(experiment);
		if (alert != null) {
			result.add(alert);
		}

		alert = checkTargetSampleCombinationsInMultipleRunsAlert(experiment);
		if (alert != null) {
			result.add(alert);
		}

		alert = checkNoPositiveControlWithQuantityAlert(experiment);
		if (alert != null) {
			result.add(alert);
		}

		alert = checkNoPositiveControlForTargetsAlert(experiment);
		if (alert != null) {
			result.add(alert);
		}

		alert = checkMissingCustomNormalizationFactorsAlert(experiment);
		if (alert != null) {
			result.add(alert);
		}

		return result;
	}

	private static Alert<Experiment> checkNoReferenceTargetsAlert(Experiment experiment) {
		// Fires only when reference-target normalization is selected and the reference target list
		// is empty, which is one of the cases hasReferenceTargets rejects for that normalization
		// type.
		if (experiment.calcSettings.normalizationType.get() == NormalizationType.REFERENCE_TARGETS
				&& experiment.referenceTargets.get().size() == 0) {
			return new NoReferenceTargetsAlert(experiment);
		} else {
			return null;
		}
	}

	/**
	 * This class and the alert classes below only pass their source and a fixed AlertType to the
	 * base constructor. Experiment alerts always use the experiment as source, and any affected
	 * objects are kept in alertsData.
	 */
	private static class NoReferenceTargetsAlert extends ExperimentAlert {

		public NoReferenceTargetsAlert(Experiment source) {
			super(source, AlertType.NO_REFERENCE_TARGETS);
		}
	}

	private static Alert<Experiment> checkTargetSampleCombinationsInMultipleRunsAlert(
			Experiment experiment) {
		// The flag is computed elsewhere on the experiment; this check only turns it into an
		// alert.
		if (experiment.targetSampleCombinationsInMultipleRuns.getboolean()) {
			return new TargetSampleCombinationsInMultipleRunsAlert(experiment);
		} else {
			return null;
		}
	}

	private static class TargetSampleCombinationsInMultipleRunsAlert extends ExperimentAlert {

		public TargetSampleCombinationsInMultipleRunsAlert(Experiment source) {
			super(source, AlertType.TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS);
		}
	}

	private static Alert<Experiment> checkNoPositiveControlWithQuantityAlert(Experiment experiment) {
		// Relevant only when CNRQ values are scaled to a positive control.
		if (experiment.cnrqScalingType.get() != CNRQScalingType.POSITIVE_CONTROL) {
			return null;
		}
		// The first positive control sample whose quantity is neither null nor NaN ends the check
		// without an alert. With no positive control samples at all, or for example two controls
		// whose quantities are null and NaN, the loop completes and the alert is raised.
		for (Sample sample : ModelUtil.getPositiveControlSamples(experiment.samples.get())) {
			if (sample.quantityPositiveControl.get() != null
					&& !sample.quantityPositiveControl.get().isNaN()) {
				return null;
			}
		}
		return new NoPositiveControlWithQuantityAlert(experiment);
	}

	private static class NoPositiveControlWithQuantityAlert extends ExperimentAlert {

		public NoPositiveControlWithQuantityAlert(Experiment source) {
			super(source, AlertType.NO_POSITIVE_CONTROL_WITH_QUANTITY);
		}
	}

	private static Alert<Experiment> checkNoPositiveControlForTargetsAlert(Experiment experiment) {
		// The affected-target set is cleared before any early return, so it is empty whenever this
		// alert is not raised.
		BeedUtil.clearSetBeed(experiment.alertsData.noPositiveControlForTargets);

		if (experiment.cnrqScalingType.get() != CNRQScalingType.POSITIVE_CONTROL) {
			return null;
		}

		// When no positive control has a usable quantity, the NO_POSITIVE_CONTROL_WITH_QUANTITY
		// alert is already reported by the caller, so per-target reporting is suppressed and the
		// set stays empty.
		if (checkNoPositiveControlWithQuantityAlert(experiment) != null) {
			return null;
		}

		Collection<Target> affectedTargets = new ArrayList<Target>();
		// This Iterable is walked once for every target, so it has to support repeated iteration.
		Iterable<Sample> positiveControlSamples = ModelUtil.getPositiveControlSamples(experiment
				.samples.get());
		for (Target target : experiment.allTargets.get()) {
			// A target counts as missing unless at least one positive control sample has a
			// combination for it whose average Cq is neither null nor NaN. For example, with
			// control A having no combination and control B having averageCq NaN, the target is
			// added.
			boolean missing = true;
			for (Sample sample : positiveControlSamples) {
				TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
				if (tsc != null && tsc.averageCq.get() != null && !tsc.averageCq.get().isNaN()) {
					missing = false;
					break;
				}
			}
			if (missing) {
				affectedTargets.add(target);
			}
		}

		// The targets are stored in alertsData so that the single experiment-level alert comes
		// with the list of targets it concerns.
		if (affectedTargets.size() > 0) {
			BeedUtil.addToSetBeed(experiment.alertsData.noPositiveControlForTargets,
					affectedTargets);
			return new NoPositiveControlForTargetsAlert(experiment);
		} else {
			return null;
		}
	}

	private static class NoPositiveControlForTargetsAlert extends ExperimentAlert {

		public NoPositiveControlForTargetsAlert(Experiment source) {
			super(source, AlertType.NO_POSITIVE_CONTROL_FOR_TARGETS);
		}
	}

	private static Alert<Experiment> checkMissingCustomNormalizationFactorsAlert(
			Experiment experiment) {
		// Cleared before the early return for the same reason as the positive-control set: it must
		// be empty whenever this alert is not raised.
		BeedUtil.clearSetBeed(experiment.alertsData.samplesMissingCustomNormalizationFactor);

		if (experiment.calcSettings.normalizationType.get() != NormalizationType.CUSTOM) {
			return null;
		}

		Collection<Sample> affectedSamples = new ArrayList<Sample>();
		for (Sample sample : experiment.samples.get()) {
			// Only a null factor counts as missing; a NaN factor does not trigger this alert.
			if (sample.customNormalizationFactor.get() == null) {
				affectedSamples.add(sample);
			}
		}

		if (affectedSamples.size() > 0) {
			BeedUtil.addToSetBeed(experiment.alertsData.samplesMissingCustomNormalizationFactor,
					affectedSamples);
			return new MissingCustomNormalizationFactorsAlert(experiment);
		} else {
			return null;
		}
	}

	private static class MissingCustomNormalizationFactorsAlert extends ExperimentAlert {

		public MissingCustomNormalizationFactorsAlert(Experiment source) {
			super(source, AlertType.MISSING_CUSTOM_NORMALIZATION_FACTORS);
		}
	}

	/*
	 * -----------------------------------------------------------------------------------------
	 * Sample alerts
	 * -----------------------------------------------------------------------------------------
	 */
	private static Collection<Alert<Sample>> checkSampleAlerts(Experiment experiment) {
		List<Alert<Sample>> result = new ArrayList<Alert<Sample>>();
		// Each sample yields at most one alert.
		for (Sample sample : experiment.samples.get()) {
			Alert<Sample> alert = checkNoNormalizationFactorAlert(sample);
			if (alert != null) {
				result.add(alert);
			}
		}
		return result;
	}

	private static Alert<Sample> checkNoNormalizationFactorAlert(Sample sample) {
		// Samples of these three types are never checked for a normalization factor.
		if (sample.sampleType.get() == SampleType.NO_TEMPLATE
				|| sample.sampleType.get() == SampleType.NO_AMPLIFICATION
				|| sample.sampleType.get() == SampleType.MINUS_RT) {
			return null;
		}
		// A sample with no wells left after excluded wells are filtered out is skipped.
		if (Iterables.size(ModelUtil.filterExcludedWells(sample.wells)) == 0) {
			return null;
		}

		Experiment experiment = getExperiment(sample);
		// A factor is required only when normalization uses a non-empty set of reference targets.
		// A null experimentPath value gives no alert, because hasReferenceTargets returns false
		// for null.
		if (hasReferenceTargets(experiment)) {
			// Both null and NaN count as a missing factor.
			if (sample.normalizationFactor.getDouble() == null
					|| Double.isNaN(sample.normalizationFactor.getDouble())) {
				return new NoNormalizationFactorAlert(sample);
			}
		}

		return null;
	}

	private static Experiment getExperiment(Sample sample) {
		return sample.experimentPath.get();
	}

	private static class NoNormalizationFactorAlert extends SampleAlert {

		public NoNormalizationFactorAlert(Sample source) {
			super(source, AlertType.NO_NORMALIZATION_FACTOR);
		}
	}

	/*
	 * -----------------------------------------------------------------------------------------
	 * Target alerts
	 * -----------------------------------------------------------------------------------------
	 */
	private static Collection<Alert<Target>> checkTargetAlerts(Experiment experiment) {
		List<Alert<Target>> result = new ArrayList<Alert<Target>>();
		for (Target target : experiment.allTargets.get()) {
			Alert<Target> alert = checkTargetNoSampleQuantityAlert(target);
			if (alert != null) {
				result.add(alert);
			}
		}
		return result;
	}

	private static Alert<Target> checkTargetNoSampleQuantityAlert(Target target) {
		// Uses the same reference-target precondition as the sample check; the quantity test then
		// looks at this target's own computed efficiency.
		Experiment experiment = target.experiment.getOne();
		if (hasReferenceTargets(experiment)) {
			if (hasMissingQuantity(experiment, target)) {
				return new TargetNoSampleQuantityAlert(target);
			}
		}
		return null;
	}

	/*
	 * Missing quantity means:
	 * - The amplification efficiency is target specific (calculated or user defined)
	 * 
	 * AND
	 * 
	 * - The calculated amplification efficiency is equal to the default (2)
	 * - AND the error is not a number
	 * - AND the r-squared is not a number
	 * - AND the slope is not a number
	 * - AND the slope error is not a number
	 * - AND the y-intercept is not a number
	 */
	private static boolean hasMissingQuantity(Experiment experiment, Target target) {
		// Returns true only when the efficiency type is one of the two target-specific kinds and
		// every computed field still holds its default: actual exactly 2.0, and error, R², slope,
		// slope error and y-intercept all NaN. For example, a target with actual 2.0 but an R² of
		// 0.99 is not treated as missing. The y-intercept error is not examined.
		if ((experiment.calculatedAmplificationEfficiencyType.get() != AmplificationEfficiencyType.TARGET_SPECIFIC && experiment.calculatedAmplificationEfficiencyType
				.get() != AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED)
				|| !(target.computedAe.getActual().get() == 2.0
						&& Double.isNaN(target.computedAe.getError().get())
						&& Double.isNaN(target.computedAe.getRSquared().get())
						&& Double.isNaN(target.computedAe.getSlope().get()) && Double.isNaN(target.computedAe
						.getSlopeError().get())
						&& Double.isNaN(target.computedAe.getYIntercept().get()))) {
			return false;
		} else {
			return true;
		}
	}

	private static class TargetNoSampleQuantityAlert extends TargetAlert {

		public TargetNoSampleQuantityAlert(Target source) {
			super(source, AlertType.TARGET_NO_SAMPLE_QUANTITY);
		}
	}

	/*
	 * -----------------------------------------------------------------------------------------
	 * TargetRunCombination alerts
	 * -----------------------------------------------------------------------------------------
	 */
	private static Collection<Alert<TargetRunCombination>> checkTargetRunCombinationAlerts(
			Experiment experiment) {
		List<Alert<TargetRunCombination>> result = new ArrayList<Alert<TargetRunCombination>>();
		// Each combination can add up to two alerts, with the quantity alert added before the
		// calibrator alert.
		for (TargetRunCombination trc : experiment.allTargetRunCombinations.get()) {
			Alert<TargetRunCombination> alert = checkTargetRunCombinationNoSampleQuantityAlert(trc);
			if (alert != null) {
				result.add(alert);
			}
			alert = checkNoInterrunCalibratorAlert(trc);
			if (alert != null) {
				result.add(alert);
			}
		}
		return result;
	}

	private static Alert<TargetRunCombination> checkTargetRunCombinationNoSampleQuantityAlert(
			TargetRunCombination trc) {
		// A combination without a target, or whose target has no experiment, yields no alert.
		if (trc.getTarget() == null) {
			return null;
		}
		Experiment experiment = trc.getTarget().experiment.getOne();
		if (experiment == null) {
			return null;
		}

		if (hasReferenceTargets(experiment)) {
			if (hasMissingQuantity(experiment, trc)) {
				return new TargetRunCombinationNoSampleQuantityAlert(trc);
			}
		}
		return null;
	}

	/*
	 * Missing quantity means:
	 * - There is a run and target specific amplification efficiency
	 * 
	 * AND
	 * 
	 * - The calculated amplification efficiency is equal to the default (2)
	 * 
	 * AND
	 * 
	 * - All other amplification data is the default (NaN)
	 */
	private static boolean hasMissingQuantity(Experiment experiment, TargetRunCombination trc) {
		// Applies the same default-value test as the target version, but only for the
		// target-and-run-specific efficiency type and against the combination's own computedAe.
		if (experiment.calculatedAmplificationEfficiencyType.get() == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC
				&& (trc.computedAe.getActual().get() == 2.0
						&& Double.isNaN(trc.computedAe.getError().get())
						&& Double.isNaN(trc.computedAe.getRSquared().get())
						&& Double.isNaN(trc.computedAe.getSlope().get()) && Double.isNaN(trc.computedAe
						.getSlopeError().get()))
				&& Double.isNaN(trc.computedAe.getYIntercept().get())) {
			return true;
		} else {
			return false;
		}
	}

	private static class TargetRunCombinationNoSampleQuantityAlert extends
			TargetRunCombinationAlert {

		public TargetRunCombinationNoSampleQuantityAlert(TargetRunCombination source) {
			super(source, AlertType.TARGET_RUN_NO_SAMPLE_QUANTITY);
		}
	}

	private static Alert<TargetRunCombination> checkNoInterrunCalibratorAlert(TargetRunCombination trc) {
		// The null check comes first because comparing with true unboxes the Boolean; a null flag
		// means no alert.
		if (trc.calibrationMissing.get() != null && trc.calibrationMissing.get() == true) {
			return new NoInterrunCalibratorAlert(trc);
		}
		return null;
	}

	private static class NoInterrunCalibratorAlert extends TargetRunCombinationAlert {

		public NoInterrunCalibratorAlert(TargetRunCombination source) {
			super(source, AlertType.NO_INTERRUN_CALIBRATOR);
		}
	}

	/*
	 * -----------------------------------------------------------------------------------------
	 * Util
	 * -----------------------------------------------------------------------------------------
	 */
	private static boolean hasReferenceTargets(Experiment experiment) {
		// Handles a null experiment and a null reference target list; returns true only for
		// reference-target normalization with at least one reference target.
		if (experiment != null
				&& experiment.calcSettings.normalizationType.get() == NormalizationType.REFERENCE_TARGETS
				&& experiment.referenceTargets.get() != null
				&& experiment.referenceTargets.get().size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
