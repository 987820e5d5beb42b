/*
 * Command handler whose whole behaviour comes from AbstractShowSampleHandler. It only fixes
 * ShowSample.SHOW as the value the superclass constructor receives.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

public class SetShowSampleToShowSampleHandler extends AbstractShowSampleHandler {

	// ========================================================================
	// --- Constructors
	// ========================================================================

	// ------------------------------------------------------------------------
	public SetShowSampleToShowSampleHandler() {
		super(ShowSample.SHOW);
	}

}
