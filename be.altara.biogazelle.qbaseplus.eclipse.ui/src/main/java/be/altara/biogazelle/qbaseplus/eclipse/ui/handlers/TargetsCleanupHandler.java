/*
 * Fills in the target-specific parts of the AbstractCleanupHandler template: the confirmation
 * question, the status text, and the cleanup step itself, which passes the experiment to
 * ExperimentUtils.cleanupTargets.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

public class TargetsCleanupHandler extends AbstractCleanupHandler {

	// ========================================================================
	// --- Constants
	// ========================================================================

	private static final String CONFIRM_TEXT_TARGETS = "Are you sure you want to delete all unused targets?";

	private static final String DELETING_TARGETS = "Deleting unused targets";

	// ========================================================================
	// --- Methods
	// ========================================================================

	// ------------------------------------------------------------------------
	@Override
	protected String getConfirmText() {
		return CONFIRM_TEXT_TARGETS;
	}

	@Override
	protected String getStatusText() {
		return DELETING_TARGETS;
	}

	/**
	 * What counts as an unused target is decided inside ExperimentUtils.cleanupTargets; this
	 * override only forwards the experiment.
	 */
	@Override
	protected void cleanup(Experiment experiment) {
		ExperimentUtils.cleanupTargets(experiment);
	}

}
