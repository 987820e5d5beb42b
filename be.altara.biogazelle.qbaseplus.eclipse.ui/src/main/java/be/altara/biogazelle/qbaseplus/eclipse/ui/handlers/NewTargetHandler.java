/*
 * Abstract command handler that opens the new-target wizard in a dialog for a target type chosen
 * by the subclass. The wizard is initialised with the current structured selection, or an empty
 * one when the selection is not structured.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.NewTargetWizard;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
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
 * A handler for creating a new Target
 */
public abstract class NewTargetHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();

        // Defaulting to EMPTY means the wizard's init never receives null from this handler.
        IStructuredSelection structuredSelection = StructuredSelection.EMPTY;
        if (selection != null && selection instanceof IStructuredSelection) {
            structuredSelection = (IStructuredSelection) selection;
        }

        // getTargetType is called once per execution, before init, so each subclass builds the
        // wizard for its own type.
        NewTargetWizard wizard = new NewTargetWizard(getTargetType());
        wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), structuredSelection);
        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
        dialog.open();
        return null;
    }

    /**
     * Subclasses return a fixed constant, such as REFERENCE_TARGET or TARGET_OF_INTEREST.
     */
    protected abstract TargetType getTargetType();
}
