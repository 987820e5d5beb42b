/*
 * Command handler that shows the target import wizard. execute fetches the active page's
 * selection, keeps it when it is structured, and otherwise uses StructuredSelection.EMPTY. It
 * initialises a new ImportTargetsWizard with the workbench and that selection, then opens it in a
 * WizardDialog on the workbench shell.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.targets.ImportTargetsWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportTargetsHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection;
		IStructuredSelection structuredSelection;

		// Get selection
		selection = HandlerUtil.getActiveWorkbenchWindow(event)
				.getActivePage().getSelection();
		structuredSelection = StructuredSelection.EMPTY;
		if (selection != null && selection instanceof IStructuredSelection) {
			structuredSelection = (IStructuredSelection) selection;
		}

		// new wizard start
		final ImportTargetsWizard wizard = new ImportTargetsWizard();
		wizard.init(WorkbenchUtils.activeWindow().getWorkbench(),
				structuredSelection);
		final WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(),
				wizard);
		dialog.open();

		// The handler returns null as its result regardless of how the dialog is closed.
		return null;
	}

}
