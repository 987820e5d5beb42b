/*
 * Property tester that returns true only when the receiver is a SupportCopyEditor whose canCopy
 * reports true.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor;

import org.eclipse.core.expressions.PropertyTester;

public class CanCopyExperimentTester extends PropertyTester {

    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        // Any other receiver, including null, yields false.
        if (receiver instanceof SupportCopyEditor) {
            return ((SupportCopyEditor)receiver).canCopy();
        } else {
            return false;
        }
    }
}
