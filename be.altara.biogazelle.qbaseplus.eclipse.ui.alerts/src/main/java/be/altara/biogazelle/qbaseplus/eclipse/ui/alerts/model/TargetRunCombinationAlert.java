/*
 * Supplies the AlertUI instances that AlertUtil returns for NO_INTERRUN_CALIBRATOR and
 * TARGET_RUN_NO_SAMPLE_QUANTITY alerts, with a TargetRunCombination as the source. The shared base
 * gives the label "Target-Run" and a reference of the form "project/experiment/target - run". That
 * reference still works when the target, run, experiment or project is missing. Both subclasses
 * return fixed message and solution texts.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

/**
 * Alerts that will be generated on the level
 * of a target-run combination.
 */
public class TargetRunCombinationAlert {

	private TargetRunCombinationAlert() {
		// prevent instantiation
	}

	private static Experiment getExperiment(final TargetRunCombination trc) {
		// The experiment is reached only through the combination's target; without a target, this
		// returns null and the reference falls back to placeholders.
		if (trc.getTarget() != null) {
			return trc.getTarget().experiment.getOne();
		} else {
			return null;
		}
	}

	private abstract static class TargetRunCombinationAlertUI implements AlertUI {

		public String getSourceLabel() {
			return "Target-Run";
		}

		public String getReference(final Object source) {

			assert source instanceof TargetRunCombination;

			// get target-run combination
			TargetRunCombination trc = (TargetRunCombination)source;

			StringBuilder info = new StringBuilder();
			// Each missing part becomes a single space while the "/" and " - " separators remain,
			// so a complete combination reads like "P1/Exp1/T1 - Run1".
			info.append(TargetRunCombinationAlert.getExperiment(trc) != null && TargetRunCombinationAlert.getExperiment(trc).getProject() != null ?
					TargetRunCombinationAlert.getExperiment(trc).getProject().name.get() : " ");
					info.append("/");
					info.append(TargetRunCombinationAlert.getExperiment(trc) != null ?
							TargetRunCombinationAlert.getExperiment(trc).name.get() : " ");
							info.append("/");
							info.append(trc.getTarget() != null ? trc.getTarget().name.get() : " ");
							info.append(" - ");
							info.append(trc.getRun() != null ? trc.getRun().name.get() : " ");
							return info.toString();
		}

	}

	/*
	 * NO_INTERRUN_CALIBRATOR alert
	 */

	static final AlertUI NO_INTERRUN_CALIBRATOR = new TargetRunCombinationAlertUI() {

		// Fixed texts, independent of the target or run involved.
		public String getMessage(final Object source) {
			return TargetRunCombinationAlert.NO_INTERRUN_CALIBRATOR_MESSAGE;
		}

		public String getSolution(final Object source) {
			return TargetRunCombinationAlert.NO_INTERRUN_CALIBRATOR_SOLUTION;
		}

	};

	private static final String NO_INTERRUN_CALIBRATOR_MESSAGE = "No interrun calibrator available. Results are possibly affected by interrun variation.";
	private static final String NO_INTERRUN_CALIBRATOR_SOLUTION = "Target exists in multiple runs. Define an interrun calibrator for this target.";

	/* NO_SAMPLE_QUANTITIES alert */

	static final AlertUI NO_SAMPLE_QUANTITIES = new TargetRunCombinationAlertUI() {

		// Also fixed texts; unlike the target-level variant, the message speaks of a target-run.
		public String getMessage(final Object source) {
			return TargetRunCombinationAlert.NO_SAMPLE_QUANTITIES_MESSAGE;
		}

		public String getSolution(final Object source) {
			return TargetRunCombinationAlert.NO_SAMPLE_QUANTITIES_SOLUTION;
		}

	};

	private static final String NO_SAMPLE_QUANTITIES_MESSAGE = "A default amplification efficiency has been used for this target-run because some/all standard samples are missing a quantity.";
	private static final String NO_SAMPLE_QUANTITIES_SOLUTION = "Define a different quantity for each standard sample.";

}
