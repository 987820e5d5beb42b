/*
 * Property tester that returns true only when the receiver is a RenameableNode whose canRename
 * reports true.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RenameableNode;

import org.eclipse.core.expressions.PropertyTester;

public class CanRenameTester extends PropertyTester {

    @Override
    public boolean test(
            final Object receiver,
            final String property,
            final Object[] args, final Object expectedValue) {
        // Any other receiver, including null, yields false.
        if (receiver instanceof RenameableNode) {
            return ((RenameableNode)receiver).canRename();
        } else {
            return false;
        }
    }
}
