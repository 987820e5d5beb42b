/*
 * Command handler that opens the apply-run-layout wizard in a dialog, but only when the licensing
 * constraints allow the APPLY_RUN_LAYOUT action. The wizard's init receives the current structured
 * selection, or an empty selection when the page offers none.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.ApplyRunLayoutWizard;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ApplyRunLayoutWizardHandler extends AbstractHandler {

    public ApplyRunLayoutWizardHandler() {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // When the action is not licensed, the command does nothing and returns null.
        if (Constraints.actionAllowed(LicensedAction.APPLY_RUN_LAYOUT)) {
            IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
            ISelection selection = window.getActivePage().getSelection();

            // Defaulting to EMPTY means init never gets null from here, even for a non-structured
            // selection.
            IStructuredSelection structuredSelection = StructuredSelection.EMPTY;
            if (selection != null && selection instanceof IStructuredSelection) {
                structuredSelection = (IStructuredSelection) selection;
            }
            ApplyRunLayoutWizard wizard = new ApplyRunLayoutWizard();
            // The workbench comes from WorkbenchUtils.activeWindow, not from the event's window
            // above; only the selection is taken from the event.
            wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), structuredSelection);
            WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
            dialog.open();
        }
        return null;
    }
}
