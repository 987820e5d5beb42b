/*
 * Command handler whose behaviour comes entirely from AbstractSetTargetTypeHandler. Its
 * constructor only supplies TargetType.TARGET_OF_INTEREST, the one thing that sets it apart from
 * the reference-target handler.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

public class SetTargetTypeToTargetOfInterestHandler extends
		AbstractSetTargetTypeHandler {

	// ========================================================================
	// --- Constructors
	// ========================================================================

	// ------------------------------------------------------------------------
	public SetTargetTypeToTargetOfInterestHandler() {
		super(TargetType.TARGET_OF_INTEREST);
	}

}
