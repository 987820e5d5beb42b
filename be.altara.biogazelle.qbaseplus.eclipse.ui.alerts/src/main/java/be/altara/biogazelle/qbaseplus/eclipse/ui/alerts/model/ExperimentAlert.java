/*
 * Supplies the experiment-level AlertUI instances that AlertUtil.getAlertUI returns for five alert
 * types, each expecting an Experiment as the alert source. A shared abstract base gives every
 * instance the label "Experiment" and a "project/experiment" reference path. Each anonymous
 * subclass adds the message and solution texts. Three return fixed strings, while the
 * positive-control and normalization-factor alerts append a sorted, comma-separated list of names
 * read from the experiment's alertsData. The instances hold no state of their own, so a single
 * object serves every alert of its type.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Alerts that will be generated on the level
 * of an experiment.
 */
public class ExperimentAlert {

	private ExperimentAlert() {
		// prevent instantiation
	}

	/**
	 * Common base for the experiment alerts: it fixes the label and reference, so each subclass
	 * only has to supply getMessage and getSolution.
	 */
	private abstract static class ExperimentAlertUI implements AlertUI {

		public String getSourceLabel() {
			return "Experiment";
		}

		public String getReference(final Object source) {

			// The assert is checked only when assertions are enabled; without them, a source that
			// is not an Experiment fails at the cast below with a ClassCastException.
			assert source instanceof Experiment;

			// get experiment
			Experiment experiment = (Experiment)source;

			StringBuilder info = new StringBuilder();
			// A missing project is written as a single space so the separator stays in place:
			// project "P1" with experiment "Exp1" gives "P1/Exp1", and no project gives " /Exp1".
			info.append(experiment.getProject() != null ? experiment.getProject().name.get() : " ");
			info.append("/");
			info.append(experiment.name.get());
			return info.toString();
		}

	}

	/* NO_REFERENCE_TARGETS alert */

	static final AlertUI NO_REFERENCE_TARGETS = new ExperimentAlertUI() {

		// Both texts ignore the source, so every experiment with this alert shows the same
		// wording.
		public String getMessage(final Object source) {
			return ExperimentAlert.NO_REFERENCE_TARGETS_MESSAGE;
		}

		public String getSolution(final Object source) {
			return ExperimentAlert.NO_REFERENCE_TARGETS_SOLUTION;
		}

	};

	/**
	 * The instances above read these constants only when their methods run, after class
	 * initialisation, so declaring them later in the class is fine.
	 */
	private static final String NO_REFERENCE_TARGETS_MESSAGE = "No reference targets selected. Unable to calculate values.";
	private static final String NO_REFERENCE_TARGETS_SOLUTION = "Define some reference targets or change the Normalization Strategy in the Calculation parameters screen.";

	/*
	 * TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS alert
	 */

	static final AlertUI TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS = new ExperimentAlertUI() {

		// Fixed texts, independent of which experiment raised the alert.
		public String getMessage(final Object source) {
			return ExperimentAlert.TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS_MESSAGE;
		}

		public String getSolution(final Object source) {
			return ExperimentAlert.TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS_SOLUTION;
		}

	};

	private static final String TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS_MESSAGE = "PCR replicates (wells with identical sample and target name) are spread across runs. This assumes that you have controlled for inter-run variation.";
	private static final String TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS_SOLUTION = "The experiment setup is probably correct, but please verify the PCR replicates are intentional.";

	/*
	 * NO_POSITIVE_CONTROL_WITH_QUANTITY alert
	 */

	static final AlertUI NO_POSITIVE_CONTROL_WITH_QUANTITY = new ExperimentAlertUI() {

		// Fixed texts; the source is not read here.
		public String getMessage(final Object source) {
			return ExperimentAlert.NO_POSITIVE_CONTROL_WITH_QUANTITY_MESSAGE;
		}

		public String getSolution(final Object source) {
			return ExperimentAlert.NO_POSITIVE_CONTROL_WITH_QUANTITY_SOLUTION;
		}

	};

	private static final String NO_POSITIVE_CONTROL_WITH_QUANTITY_MESSAGE = "No positive control sample with known quantity is defined.";
	private static final String NO_POSITIVE_CONTROL_WITH_QUANTITY_SOLUTION = "Define positive control sample and provide known quantity, or change rescaling method.";

	/*
	 * NO_POSITIVE_CONTROL_FOR_TARGETS alert
	 */

	static final AlertUI NO_POSITIVE_CONTROL_FOR_TARGETS = new ExperimentAlertUI() {

		// The message prefix ends in a space so the target list follows it directly, for example
		// "No positive control is measured for target(s) A, B." If the list is empty, only the
		// prefix is returned.
		public String getMessage(final Object source) {
			assert source instanceof Experiment;
			return ExperimentAlert.NO_POSITIVE_CONTROL_FOR_TARGETS_MESSAGE
					+ ExperimentAlert.getNoPositiveControlForTargetsAffectedTargetsAsString((Experiment) source);
		}

		// The target list is rebuilt and re-sorted on every call rather than cached, so it always
		// reflects the current alertsData.
		public String getSolution(final Object source) {
			assert source instanceof Experiment;
			return ExperimentAlert.NO_POSITIVE_CONTROL_FOR_TARGETS_SOLUTION
					+ ExperimentAlert.getNoPositiveControlForTargetsAffectedTargetsAsString((Experiment) source);
		}

	};

	private static final String NO_POSITIVE_CONTROL_FOR_TARGETS_MESSAGE = "No positive control is measured for target(s) ";
	private static final String NO_POSITIVE_CONTROL_FOR_TARGETS_SOLUTION = "Measure at least one positive control sample for target(s) ";

	/*
	 * MISSING_CUSTOM_NORMALIZATION_FACTORS alert
	 */

	static final AlertUI MISSING_CUSTOM_NORMALIZATION_FACTORS = new ExperimentAlertUI() {

		// Same pattern as the positive-control alert, but it lists the samples that lack a custom
		// normalization factor.
		public String getMessage(final Object source) {
			assert source instanceof Experiment;
			return ExperimentAlert.MISSING_CUSTOM_NORMALIZATION_FACTORS_MESSAGE
					+ ExperimentAlert.getSamplesMissingCustomNormalizationFactorAsString((Experiment) source);
		}

		public String getSolution(final Object source) {
			assert source instanceof Experiment;
			return ExperimentAlert.MISSING_CUSTOM_NORMALIZATION_FACTORS_SOLUTION
					+ ExperimentAlert.getSamplesMissingCustomNormalizationFactorAsString((Experiment) source);
		}

	};

	private static final String MISSING_CUSTOM_NORMALIZATION_FACTORS_MESSAGE = "No custom normalization factor is specified for sample(s) ";
	private static final String MISSING_CUSTOM_NORMALIZATION_FACTORS_SOLUTION = "Provide a custom normalization factor for sample(s) ";

	/*
	 * Util methods
	 */

	/**
	 * @return the affected targets for a no positive control for targets UI as
	 *         String
	 */
	private static String getNoPositiveControlForTargetsAffectedTargetsAsString(final Experiment experiment) {

		// Checked only with assertions enabled; a null experiment otherwise fails on the
		// alertsData access below.
		assert experiment != null;

		// create return value
		String affectedTargets = "";

		// check for empty list
		if (experiment.alertsData.noPositiveControlForTargets.get().size() > 0) {

			// The builder is created only for a non-empty set; the empty case keeps the initial ""
			// and adds no trailing dot.
			StringBuilder sb = new StringBuilder();

			// get targets as sorted list
			List<Target> targets = new ArrayList<Target>(experiment.alertsData.noPositiveControlForTargets.get());
			// The sort runs on a copied list, so the collection held in alertsData keeps its own
			// order; the printed order is the one TargetComparator defines.
			Collections.sort(targets, new TargetComparator());

			// append the target names, separated by commas
			sb.append(targets.get(0).name.get());

			// The first name is appended before the loop and each later one gets a ", " prefix, so
			// there is no leading separator: a sorted list [A, B, C] becomes "A, B, C."
			for (int i = 1; i < targets.size(); i++) {
				sb.append(", " + targets.get(i).name.get());
			}

			// add dot at the end
			sb.append(".");

			// convert to string
			affectedTargets = sb.toString();
		}

		// Returns either "" or the names followed by a dot, ready to be appended to a message
		// prefix.
		return affectedTargets;
	}

	/**
	 * @return the samples missing a custom normalization factor as a
	 *         pre-formatted string
	 */
	private static String getSamplesMissingCustomNormalizationFactorAsString(final Experiment experiment) {

		assert experiment != null;

		// create return value
		String affectedSamples = "";

		// check for empty list
		if (experiment.alertsData.samplesMissingCustomNormalizationFactor.get().size() > 0) {

			// Mirrors the target helper: a builder is used only when at least one sample is
			// listed.
			StringBuilder sb = new StringBuilder();

			// get samples as sorted list
			List<Sample> samples = new ArrayList<Sample>(
					experiment.alertsData.samplesMissingCustomNormalizationFactor.get());
			// Sorts a copy with SampleComparator, so the set stored in alertsData is left
			// untouched.
			Collections.sort(samples, new SampleComparator());

			// append the sample names, separated by commas
			sb.append(samples.get(0).name.get());

			// Writes the separator only between names, for example [S1, S2] gives "S1, S2."
			for (int i = 1; i < samples.size(); i++) {
				sb.append(", " + samples.get(i).name.get());
			}

			// add dot at the end
			sb.append(".");

			// convert to string
			affectedSamples = sb.toString();
		}

		return affectedSamples;
	}

}
