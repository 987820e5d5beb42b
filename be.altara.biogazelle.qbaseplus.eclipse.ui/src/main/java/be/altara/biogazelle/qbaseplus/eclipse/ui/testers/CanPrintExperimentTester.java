/*
 * Property tester that returns true only when the receiver is a SupportPrintEditor whose canPrint
 * reports true.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor;

import org.eclipse.core.expressions.PropertyTester;

public class CanPrintExperimentTester extends PropertyTester {

    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        // Any other receiver, including null, yields false.
        if (receiver instanceof SupportPrintEditor) {
            return ((SupportPrintEditor)receiver).canPrint();
        } else {
            return false;
        }
    }
}
