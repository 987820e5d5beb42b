package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.rdml.ExportRDMLWizard;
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
 * <p>
 * {@link AbstractHandler IHandler} for exporting a rdml file.
 * </p>
 * <p>
 * Checks whether the selection is ok and then proceeds with showing the
 * {@link ExportRDMLWizard}.
 * </p>
 */
public class ExportProjectHandler
  extends AbstractHandler {

  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // get the selection
    ISelection selection =
        HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
            .getSelection();
    // Null or non-structured selections leave this EMPTY default in place, so the wizard always
    // gets a structured selection.
    IStructuredSelection sel = StructuredSelection.EMPTY;
    // use the selection when it is structured, otherwise an empty one
    if (selection != null && selection instanceof IStructuredSelection) {
      sel = (IStructuredSelection) selection;
    }

    ExportRDMLWizard wizard = //
    new ExportRDMLWizard();
    // Done before the dialog exists, as the dialog adds the wizard's pages on open.
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
    WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    // Blocks until closed; finish or cancel makes no difference to the return.
    dialog.open();

    return null;
  }
}
