/*
 * Property tester that returns true only when the receiver is a SupportPasteEditor whose canPaste
 * reports true.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPasteEditor;

import org.eclipse.core.expressions.PropertyTester;

public class CanPasteExperimentTester extends PropertyTester {

    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        // Any other receiver, including null, yields false.
        if (receiver instanceof SupportPasteEditor) {
            return ((SupportPasteEditor)receiver).canPaste();
        } else {
            return false;
        }
    }
}
