package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ae.ExportAmplificationEfficienciesWizard;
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
 * {@link AbstractHandler IHandler} for exporting amplification efficiencies.
 * </p>
 * <p>
 * Checks whether the selection is ok and then proceeds with showing the
 * {@link ExportAmplificationEfficienciesWizard}.
 * </p>
 */
public class ExportAmplificationEfficienciesHandler
    extends AbstractHandler {
  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // A denied EXPORT_AMPLIFICATION_EFFICIENCIES right means no wizard and no message; null is
    // still returned.
    if (Constraints.actionAllowed(LicensedAction.EXPORT_AMPLIFICATION_EFFICIENCIES)) {
      // get the selection
      ISelection selection =
          HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
              .getSelection();
      // Starting from EMPTY means the wizard is never handed null, whether nothing is selected or
      // the selection is not structured.
      IStructuredSelection sel = StructuredSelection.EMPTY;
      // use the selection when it is structured, otherwise an empty one
      if (selection != null && selection instanceof IStructuredSelection) {
        sel = (IStructuredSelection) selection;
      }

      ExportAmplificationEfficienciesWizard wizard = //
      new ExportAmplificationEfficienciesWizard();
      // Called before the dialog exists, so the wizard already has the workbench and selection
      // when its pages are built.
      wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
      WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
      // Modal; returns once the wizard closes, and its return code is discarded.
      dialog.open();
    }
    return null;
  }

}
