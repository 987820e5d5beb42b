package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.replicates.ExportReplicatesWizard;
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
 * {@link AbstractHandler IHandler} for exporting replicates.
 * </p>
 * <p>
 * Checks whether the selection is ok and then proceeds with showing the
 * {@link ExportReplicatesWizard}.
 * </p>
 */
public class ExportReplicatesHandler
  extends AbstractHandler {

  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // An unlicensed EXPORT_REPLICATES makes the command a silent no-op returning null.
    if (Constraints.actionAllowed(LicensedAction.EXPORT_REPLICATES)) {
      // get the selection
      ISelection selection =
          HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
              .getSelection();
      // Keeps EMPTY for a null or non-structured selection, so the wizard never gets null.
      IStructuredSelection sel = StructuredSelection.EMPTY;
      // use the selection when it is structured, otherwise an empty one
      if (selection != null && selection instanceof IStructuredSelection) {
        sel = (IStructuredSelection) selection;
      }

      ExportReplicatesWizard wizard = //
      new ExportReplicatesWizard();
      // Runs ahead of the dialog, which adds the wizard's pages when it opens; they need this
      // workbench and selection.
      wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
      WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
      // Blocks until the wizard closes; its return code is not checked.
      dialog.open();
    }
    return null;
  }

}
