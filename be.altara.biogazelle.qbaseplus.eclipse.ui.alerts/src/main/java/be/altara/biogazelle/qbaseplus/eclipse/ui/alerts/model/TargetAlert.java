/*
 * Supplies the target-level AlertUI that AlertUtil returns for TARGET_NO_SAMPLE_QUANTITY alerts,
 * with a Target as the source. It provides the label "Target", a "project/experiment/target"
 * reference path and fixed message and solution texts.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

/**
 * Alerts that will be generated on the level
 * of a target.
 */
public class TargetAlert {

	private TargetAlert() {
		// prevent instantiation
	}

	private static Experiment getExperiment(final Target target) {
		// May return null; getReference checks for that before it dereferences the experiment.
		return target.experiment.getOne();
	}

	private abstract static class TargetAlertUI implements AlertUI {

		public String getSourceLabel() {
			return "Target";
		}

		public String getReference(final Object source) {

			assert source instanceof Target;

			// get target
			Target target = (Target)source;

			StringBuilder info = new StringBuilder();
			// Each missing experiment or project is written as a single space, keeping the
			// separators: "P1/Exp1/T1", or " / /T1" when the target has no experiment.
			info.append(TargetAlert.getExperiment(target) != null && TargetAlert.getExperiment(target).getProject() != null ?
					TargetAlert.getExperiment(target).getProject().name.get() : " ");
			info.append("/");
			info.append(TargetAlert.getExperiment(target) != null ?
					TargetAlert.getExperiment(target).name.get() : " ");
					info.append("/");
					info.append(target.name.get());
					return info.toString();
		}

	}

	/* NO_SAMPLE_QUANTITIES alert */

	static final AlertUI NO_SAMPLE_QUANTITIES = new TargetAlertUI() {

		// Neither text reads the source, so every target with this alert shows the same wording.
		public String getMessage(final Object source) {
			return TargetAlert.NO_SAMPLE_QUANTITIES_MESSAGE;
		}

		public String getSolution(final Object source) {
			return TargetAlert.NO_SAMPLE_QUANTITIES_SOLUTION;
		}

	};

	private static final String NO_SAMPLE_QUANTITIES_MESSAGE = "A default amplification efficiency has been used for this target because some/all standard samples are missing a quantity.";
	private static final String NO_SAMPLE_QUANTITIES_SOLUTION = "Define a different quantity for each standard sample.";

}
