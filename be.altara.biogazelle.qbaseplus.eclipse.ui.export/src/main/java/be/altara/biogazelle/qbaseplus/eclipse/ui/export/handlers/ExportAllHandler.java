/*
 * Opens the export-all wizard from a workbench command, but only when the licence constraints
 * allow the export-all action. The execute method reads the active page's selection and keeps it
 * only if it is structured. It passes that selection with the workbench to the wizard's init, then
 * shows the wizard in a dialog on the shell from WorkbenchUtils.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.ExportAllWizard;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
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
 * {@link AbstractHandler IHandler} that shows the {@link ExportAllWizard}
 * when the license allows it.
 * </p>
 */
public class ExportAllHandler
    extends AbstractHandler {
  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // If the licence check fails, no wizard is created and the method goes straight to returning
    // null.
    if (Constraints.actionAllowed(LicensedAction.EXPORT_ALL)) {
      // get the selection
      ISelection selection =
          HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
              .getSelection();
      // Starting from the empty selection means the wizard gets a non-null selection even when the
      // page's selection is text or another unstructured kind.
      IStructuredSelection sel = StructuredSelection.EMPTY;
      // use the selection when it is structured, otherwise an empty one
      if (selection != null && selection instanceof IStructuredSelection) {
        sel = (IStructuredSelection) selection;
      }

      ExportAllWizard wizard = //
      new ExportAllWizard();
      wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
      WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
      dialog.open();
    }
    return null;
  }
}
