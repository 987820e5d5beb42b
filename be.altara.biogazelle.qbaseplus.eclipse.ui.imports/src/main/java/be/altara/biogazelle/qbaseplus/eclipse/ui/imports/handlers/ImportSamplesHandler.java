/*
 * Opens the sample import wizard for a command. The active page's selection is narrowed to an
 * IStructuredSelection or replaced by an empty one, then handed with the workbench to a new
 * ImportSamplesWizard. The wizard is shown in a WizardDialog whose parent is the workbench shell.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples.ImportSamplesWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportSamplesHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection selection;
        IStructuredSelection structuredSelection;

        // get selection
        selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
                .getSelection();
        structuredSelection = StructuredSelection.EMPTY;
        if (selection != null && selection instanceof IStructuredSelection) {
            structuredSelection = (IStructuredSelection) selection;
        }

        // new import samples wizard
        ImportSamplesWizard wizard = new ImportSamplesWizard();
        wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), structuredSelection);
        final WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
        dialog.open();

        return null;
    }

}
