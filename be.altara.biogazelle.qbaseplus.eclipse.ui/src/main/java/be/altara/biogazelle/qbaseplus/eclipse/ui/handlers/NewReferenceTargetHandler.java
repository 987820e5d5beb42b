/*
 * Creation handler that opens the new-target wizard for the REFERENCE_TARGET type.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

public class NewReferenceTargetHandler extends NewTargetHandler {

    @Override
    protected TargetType getTargetType() {
        return TargetType.REFERENCE_TARGET;
    }
}
