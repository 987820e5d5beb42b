package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.cnrqmatrix.ExportCnrqMatrixWizard;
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
 * {@link AbstractHandler IHandler} for exporting cnrq matrices.
 * </p>
 * <p>
 * Checks whether the selection is ok and then proceeds with showing the
 * {@link ExportCnrqMatrixWizard}.
 * </p>
 */
public class ExportCnrqMatrixHandler
    extends AbstractHandler {
  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // get the selection
    ISelection selection =
        HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
            .getSelection();
    // The EMPTY default keeps null and non-structured selections from reaching the wizard.
    IStructuredSelection sel = StructuredSelection.EMPTY;

    // use the selection when it is structured, otherwise an empty one
    if (selection != null && selection instanceof IStructuredSelection) {
      sel = (IStructuredSelection) selection;
    }

    ExportCnrqMatrixWizard wizard = new ExportCnrqMatrixWizard();
    // init must run before the dialog is created, so the pages built on open see this workbench
    // and selection.
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
    WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    // Blocks until the wizard closes; whether it finished or was cancelled is not checked.
    dialog.open();

    // The handler returns null whatever the wizard did.
    return null;
  }
}
