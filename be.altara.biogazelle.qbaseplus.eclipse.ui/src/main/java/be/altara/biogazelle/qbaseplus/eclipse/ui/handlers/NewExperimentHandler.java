/*
 * Command handler that opens the new-experiment wizard in a dialog. The wizard is initialised with
 * the workbench and the current structured selection, or an empty selection when the page's
 * selection is not structured.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.NewExperimentWizard;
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
 * A handler for creating a new Experiment
 */
public class NewExperimentHandler extends AbstractHandler {

    public NewExperimentHandler() {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();

        // EMPTY keeps init from receiving null when the page selection is missing or not
        // structured.
        IStructuredSelection structuredSelection = StructuredSelection.EMPTY;
        if (selection != null && selection instanceof IStructuredSelection) {
            structuredSelection = (IStructuredSelection) selection;
        }

        NewExperimentWizard wizard = new NewExperimentWizard();
        // The workbench comes from WorkbenchUtils.activeWindow rather than from the event's
        // window, which is used only for the selection.
        wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), structuredSelection);
        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
        // A JFace dialog blocks by default, so open returns only after the wizard closes; the
        // handler returns null whatever the outcome.
        dialog.open();
        return null;
    }
}
