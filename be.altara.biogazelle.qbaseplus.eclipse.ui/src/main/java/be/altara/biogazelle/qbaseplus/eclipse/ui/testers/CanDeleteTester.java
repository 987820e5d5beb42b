/*
 * Allows deletion only for DeleteableNode receivers, and only while WorkbenchUtils reports the
 * CLASSIC perspective.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.DeleteableNode;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.expressions.PropertyTester;

public class CanDeleteTester extends PropertyTester {

    @Override
    public boolean test(
            final Object receiver,
            final String property,
            final Object[] args, final Object expectedValue) {
        if (receiver instanceof DeleteableNode) {
            // The perspective is checked on every test, so the answer changes when the user
            // switches perspective even though the node itself has not changed.
            if (WorkbenchUtils.getPerspectiveId() == WorkbenchUtils.QbasePerspective.CLASSIC) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
