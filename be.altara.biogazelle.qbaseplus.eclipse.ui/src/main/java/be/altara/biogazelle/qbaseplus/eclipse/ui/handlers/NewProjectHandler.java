/*
 * Command handler that opens the new-project wizard in a dialog. Unlike the other creation
 * handlers, it reads no selection and passes null to the wizard's init.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.NewProjectWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * A handler for creating a new Project
 */
public class NewProjectHandler extends AbstractHandler {

    public NewProjectHandler() {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        NewProjectWizard wizard = new NewProjectWizard();
        // A null selection is passed, so the wizard starts with no context from the workbench
        // selection.
        wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), null);
        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
        dialog.open();
        return null;
    }

}
