/*
 * Opens the experiment import wizard from a command. execute takes the active page's selection and
 * falls back to an empty structured selection when needed. It initialises a new
 * ImportExperimentWizard with the workbench and that selection, then shows it in a WizardDialog
 * parented on the workbench shell.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment.ImportExperimentWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportExperimentHandler extends AbstractHandler {

    /**
     * Holds the wizard made by the latest execute call; each invocation replaces it with a new
     * instance.
     */
    private ImportExperimentWizard experimentWizard;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection selection;
        IStructuredSelection structuredSelection;

    // Get selection
    selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
        .getSelection();
    structuredSelection = StructuredSelection.EMPTY;
    // A null selection or one that is not structured keeps the empty default.
    if (selection != null && selection instanceof IStructuredSelection) {
      structuredSelection = (IStructuredSelection) selection;
    }

    // new import dialog
    experimentWizard = new ImportExperimentWizard();
    experimentWizard.init(WorkbenchUtils.activeWindow().getWorkbench(), structuredSelection);
    final WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), experimentWizard);
    dialog.open();

    return null;
    }

}
