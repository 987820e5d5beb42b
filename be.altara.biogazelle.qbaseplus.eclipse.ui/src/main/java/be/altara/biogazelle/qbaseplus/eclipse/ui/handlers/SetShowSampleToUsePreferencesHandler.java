/*
 * Command handler whose whole behaviour comes from AbstractShowSampleHandler. It only fixes
 * ShowSample.USE_PREFERENCES as the value the superclass constructor receives.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

public class SetShowSampleToUsePreferencesHandler extends AbstractShowSampleHandler {

	// ========================================================================
	// --- Constructors
	// ========================================================================

	// ------------------------------------------------------------------------
	public SetShowSampleToUsePreferencesHandler() {
		super(ShowSample.USE_PREFERENCES);
	}

}
