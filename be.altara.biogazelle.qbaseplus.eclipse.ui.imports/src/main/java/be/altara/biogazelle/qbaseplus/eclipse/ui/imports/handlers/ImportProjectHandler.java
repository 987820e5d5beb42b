/*
 * Command handler that opens the RDML project import wizard. It reads the active page's selection
 * and keeps it only if it is an IStructuredSelection. It passes that selection with the workbench
 * to ImportProjectWizard.init, opens a WizardDialog on the workbench shell, and returns null as
 * the handler result.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.project.ImportProjectWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * handles the import of a rdml project
 */
public class ImportProjectHandler extends AbstractHandler {

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    ISelection selection;
    IStructuredSelection structuredSelection;

    // Get selection
    selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
        .getSelection();
    structuredSelection = StructuredSelection.EMPTY;
    if (selection != null && selection instanceof IStructuredSelection) {
      structuredSelection = (IStructuredSelection) selection;
    }

    // new rdml import dialog
    ImportProjectWizard wizard = new ImportProjectWizard();
    // init runs before the dialog is built because it sets the wizard's window title and default
    // page image.
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), structuredSelection);
    final WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    dialog.open();

    return null;
  }

}
