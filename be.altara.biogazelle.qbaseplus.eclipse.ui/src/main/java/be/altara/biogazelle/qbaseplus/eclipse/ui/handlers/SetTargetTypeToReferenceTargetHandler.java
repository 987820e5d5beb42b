/*
 * Command handler whose behaviour comes entirely from AbstractSetTargetTypeHandler. Its
 * constructor only supplies TargetType.REFERENCE_TARGET, the one thing that sets it apart from the
 * target-of-interest handler.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

public class SetTargetTypeToReferenceTargetHandler extends
		AbstractSetTargetTypeHandler {

	// ========================================================================
	// --- Constructors
	// ========================================================================

	// ------------------------------------------------------------------------
	public SetTargetTypeToReferenceTargetHandler() {
		super(TargetType.REFERENCE_TARGET);
	}

}
