/*
 * Fills in the sample-specific parts of the AbstractCleanupHandler template: the confirmation
 * question, the status text, and the cleanup step itself, which passes the experiment to
 * ExperimentUtils.cleanupSamples.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

public class SamplesCleanupHandler extends AbstractCleanupHandler {

	// ========================================================================
	// --- Constants
	// ========================================================================

	private static final String CONFIRM_TEXT_SAMPLES = "Are you sure you want to delete all unused samples?";

	private static final String DELETING_SAMPLES = "Deleting unused samples";

	// ========================================================================
	// --- Methods
	// ========================================================================

	// ------------------------------------------------------------------------
	@Override
	protected String getConfirmText() {
		return CONFIRM_TEXT_SAMPLES;
	}

	@Override
	protected String getStatusText() {
		return DELETING_SAMPLES;
	}

	/**
	 * What counts as an unused sample is decided inside ExperimentUtils.cleanupSamples; this
	 * override only forwards the experiment.
	 */
	@Override
	protected void cleanup(Experiment experiment) {
		ExperimentUtils.cleanupSamples(experiment);
	}

}
