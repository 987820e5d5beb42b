/*
 * Opens the sample export wizard whenever its workbench command runs, with no licence check. It
 * passes the active page's selection, or an empty structured selection when that selection is not
 * structured, to the wizard's init together with the workbench. It then shows the wizard in a
 * dialog on the shell from WorkbenchUtils.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.samples.ExportSamplesWizard;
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
 * {@link AbstractHandler IHandler} that export samples.
 * </p>
 */
public class ExportSamplesHandler
    extends AbstractHandler {
  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {
    // get selection (empty when not structured) and open wizard
    ISelection selection =
        HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
            .getSelection();
    IStructuredSelection sel = StructuredSelection.EMPTY;
    if (selection != null && selection instanceof IStructuredSelection) {
      sel = (IStructuredSelection) selection;
    }
    ExportSamplesWizard wizard = new ExportSamplesWizard();
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
    WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    // The dialog blocks until it is closed; its return code is ignored and null is returned
    // whether the user finished or cancelled.
    dialog.open();
    return null;
  }
}
