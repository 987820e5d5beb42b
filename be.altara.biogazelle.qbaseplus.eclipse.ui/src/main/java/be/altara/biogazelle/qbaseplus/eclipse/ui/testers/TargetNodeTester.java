/*
 * For a TargetNode, returns true when the target's type matches the expected value:
 * "referenceTarget" maps to REFERENCE_TARGET and "targetOfInterest" maps to TARGET_OF_INTEREST.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import org.eclipse.core.expressions.PropertyTester;

public class TargetNodeTester extends PropertyTester {
    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        if (receiver instanceof TargetNode) {
            final Target target = ((TargetNode)receiver).getTarget();
            // Types are compared by identity; a target of any other type fails both checks.
            if (expectedValue.equals("referenceTarget")) {
                if (target.targetType.get() == TargetType.REFERENCE_TARGET) {
                    return true;
                }else {
                    return false;
                }
            } else if (expectedValue.equals("targetOfInterest")) {
                if (target.targetType.get() == TargetType.TARGET_OF_INTEREST) {
                    return true;
                }else {
                    return false;
                }
            }
        }
        // Reached for unknown expected values and for receivers that are not TargetNodes.
        return false;
    }
}
