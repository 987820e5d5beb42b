/*
 * Command handler that starts a run import. It takes the active page's selection and substitutes
 * StructuredSelection.EMPTY when that selection is not structured. It initialises a fresh
 * ImportRunWizard with the workbench and the selection, then opens it in a WizardDialog on the
 * workbench shell.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.ImportRunWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportRunsHandler extends AbstractHandler {

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    ISelection selection;
    IStructuredSelection structuredSelection;

    // Get selection
    selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
        .getSelection();
    // The empty default means the wizard always gets a non-null selection, even when the page
    // holds a text selection or nothing at all.
    structuredSelection = StructuredSelection.EMPTY;
    if (selection != null && selection instanceof IStructuredSelection) {
      structuredSelection = (IStructuredSelection) selection;
    }

    // new run import dialog
    ImportRunWizard wizard = new ImportRunWizard();
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), structuredSelection);
    final WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    dialog.open();

    return null;
  }

}
