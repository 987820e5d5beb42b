/*
 * Supplies the sample-level AlertUI that AlertUtil returns for NO_NORMALIZATION_FACTOR alerts,
 * with a Sample as the source. The shared base gives the label "Sample" and a
 * "project/experiment/sample" reference path. The message adds the reference targets for which the
 * sample has no usable relative quantity, while the solution text is fixed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import java.util.Iterator;

/**
 * Alerts that will be generated on the level
 * of a sample.
 */
public class SampleAlert {

	private SampleAlert() {
		// prevent instantiation
	}

	private abstract static class SampleAlertUI implements AlertUI {

		public String getSourceLabel() {
			return "Sample";
		}

		/**
		 * Looks up the experiment again through getExperiment for each check and each name it
		 * appends, and writes a single space for a missing level: for example "P1/Exp1/S1", or " /
		 * /S1" when the sample has no experiment.
		 */
		public String getReference(final Object source) {

			assert source instanceof Sample;

			// get sample
			Sample sample = (Sample)source;

			StringBuilder info = new StringBuilder();
			info.append(SampleAlert.getExperiment(sample) != null && SampleAlert.getExperiment(sample).getProject() != null ?
					SampleAlert.getExperiment(sample).getProject().name.get() : " ");
			info.append("/");
			info.append(SampleAlert.getExperiment(sample) != null ?
					SampleAlert.getExperiment(sample).name.get() : " ");
					info.append("/");
					info.append(sample.name.get());
					return info.toString();
		}

	}

	/* NO_NORMALIZATION_FACTOR alert */

	static final AlertUI NO_NORMALIZATION_FACTOR = new SampleAlertUI() {

		public String getMessage(final Object source) {
			assert source instanceof Sample;
			// The fixed message is followed by a label on a new line and the affected targets; the
			// source must be a Sample, or the cast fails.
			return SampleAlert.NO_NORMALIZATION_FACTOR_MESSAGE + SampleAlert.getAffectedTargetsAsString((Sample)source);
		}

		// The solution text is the same for every sample.
		public String getSolution(final Object source) {
			return SampleAlert.NO_NORMALIZATION_FACTOR_SOLUTION;
		}

	};

	private static final String LABEL_AFFECTED_TARGETS = "\nAffected Targets:";

	private static final String NO_NORMALIZATION_FACTOR_MESSAGE = "A normalization factor could not be calculated for this sample because it lacks a Cq value for one of the reference targets. No results will be available for this sample, unless the affected target is no longer considered a reference target.";
	private static final String NO_NORMALIZATION_FACTOR_SOLUTION = "Define the affected target as a target of interest.";

	/*
	 * Util methods
	 */

	private static Experiment getExperiment(final Sample sample) {
		// Reads the experiment through experimentPath and casts it; a value of another type would
		// throw a ClassCastException.
		return (Experiment) sample.experimentPath.get();
	}

	private static String getAffectedTargetsAsString(final Sample sample) {

		assert sample != null;

		// create means to hold return value
		StringBuilder sb = new StringBuilder(LABEL_AFFECTED_TARGETS);

		// This helper reaches the experiment through the experiment relation rather than through
		// experimentPath, which getReference uses.
		Experiment experiment = sample.experiment.getOne();

		if (experiment != null) {

			Iterator<Target> targetIter = experiment.referenceTargets.get().iterator();
			Target target;
			TargetSampleCombination tsc;		// the target-sample combination in question
			while (targetIter.hasNext()) {
				target = targetIter.next();

				// get target-sample combination
				tsc = sample.getTargetSampleCombination(target);

				// A reference target is listed when the sample has no combination for it, or when
				// its relative quantity is null or NaN. The null test must come first, because
				// passing a null Double to isNaN would throw on unboxing. For example, with
				// reference targets R1 and R2 where only R2 is NaN, the result is "\nAffected
				// Targets: R2;".
				if (tsc == null || tsc.relativeQuantity.getDouble() == null
						|| Double.isNaN(tsc.relativeQuantity.getDouble())) {
					sb.append(" ");
					sb.append(target.name.get());
					sb.append(";");
				}

			}

		} else {
			// With no experiment, the result is "" and the "Affected Targets" label is left out.
			return "";
		}

		// get as string
		return sb.toString();

	}

}
