/*
 * Creation handler that opens the new-target wizard for the TARGET_OF_INTEREST type.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

public class NewTargetOfInterestHandler extends NewTargetHandler {

    @Override
    protected TargetType getTargetType() {
        return TargetType.TARGET_OF_INTEREST;
    }
}
