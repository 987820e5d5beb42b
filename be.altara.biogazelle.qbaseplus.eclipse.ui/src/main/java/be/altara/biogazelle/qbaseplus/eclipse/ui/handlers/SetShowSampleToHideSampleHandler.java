/*
 * Command handler whose whole behaviour comes from AbstractShowSampleHandler. It only fixes
 * ShowSample.HIDE as the value the superclass constructor receives.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

public class SetShowSampleToHideSampleHandler extends AbstractShowSampleHandler {

	// ========================================================================
	// --- Constructors
	// ========================================================================

	// ------------------------------------------------------------------------
	public SetShowSampleToHideSampleHandler() {
		super(ShowSample.HIDE);
	}

}
