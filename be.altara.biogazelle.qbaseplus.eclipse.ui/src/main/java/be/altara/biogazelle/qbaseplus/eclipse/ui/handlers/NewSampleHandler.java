/*
 * Command handler that opens the new-sample wizard in a dialog. The wizard is initialised with the
 * workbench and the current structured selection, or an empty one otherwise.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.NewSampleWizard;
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

/**
 * A handler for creating a new Sample
 */
public class NewSampleHandler extends AbstractHandler {

    public NewSampleHandler() {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();

        // EMPTY stands in for a missing or non-structured selection, so init never gets null here.
        IStructuredSelection structuredSelection = StructuredSelection.EMPTY;
        if (selection != null && selection instanceof IStructuredSelection) {
            structuredSelection = (IStructuredSelection) selection;
        }

        NewSampleWizard wizard = new NewSampleWizard();
        // The selection comes from the event's window, but the workbench comes from
        // WorkbenchUtils.activeWindow.
        wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), structuredSelection);
        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
        dialog.open();
        // open blocks until the dialog closes; null is returned whether the wizard finished or was
        // cancelled.
        return null;
    }
}
