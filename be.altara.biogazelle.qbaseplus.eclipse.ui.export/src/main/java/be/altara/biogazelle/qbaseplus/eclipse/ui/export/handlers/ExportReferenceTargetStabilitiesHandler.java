package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.targetstability.ExportReferenceTargetStabilitiesWizard;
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
 * {@link AbstractHandler IHandler} for exporting reference and target
 * stabilities. Checks whether the selection is ok and then proceeds with
 * showing the {@link ExportReferenceTargetStabilitiesWizard}.
 * </p>
 */
public class ExportReferenceTargetStabilitiesHandler
    extends AbstractHandler {
  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // Only runs when EXPORT_REFERENCE_TARGET_STABILITIES is licensed; otherwise nothing opens, no
    // message is shown, and null is returned.
    if (Constraints.actionAllowed(LicensedAction.EXPORT_REFERENCE_TARGET_STABILITIES)) {
      // get the selection
      ISelection selection =
          HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
              .getSelection();
      // Default used when the selection is null or not structured, so the wizard is never passed
      // null.
      IStructuredSelection sel = StructuredSelection.EMPTY;
      // use the selection when it is structured, otherwise an empty one
      if (selection != null && selection instanceof IStructuredSelection) {
        sel = (IStructuredSelection) selection;
      }

      ExportReferenceTargetStabilitiesWizard wizard = //
      new ExportReferenceTargetStabilitiesWizard();
      // Must come before the dialog, so the wizard holds workbench and selection by the time its
      // pages are built.
      wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
      WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
      // Modal; returns once the wizard is finished or cancelled, with the outcome ignored.
      dialog.open();
    }
    return null;
  }
}
