/*
 * Returns true for every ReplaceableNode, with no further check on the node's state or the
 * perspective, and false for anything else.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReplaceableNode;

import org.eclipse.core.expressions.PropertyTester;

public class CanReplaceTester extends PropertyTester {

    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        if (receiver instanceof ReplaceableNode) {
            return true;
        } else {
            return false;
        }
    }
}
