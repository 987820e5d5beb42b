/*
 * Shows the wizard that exports normalization factors when a workbench command runs, provided the
 * licence constraints permit that export. Execution takes the active page's selection and falls
 * back to an empty structured selection when it is not structured. It initializes the wizard with
 * the workbench and that selection, then opens it in a dialog whose parent is the shell from
 * WorkbenchUtils.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.normalization.ExportNormalizationFactorsWizard;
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
 * {@link AbstractHandler IHandler} that exports normalization factors.
 * </p>
 */
public class ExportNormalizationFactorsHandler
    extends AbstractHandler {
  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // A refused licence check skips the whole block, so this handler opens nothing and returns
    // null.
    if (Constraints.actionAllowed(LicensedAction.EXPORT_NORMALIZATION_FACTORS)) {
      // get the selection
      ISelection selection =
          HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
              .getSelection();
      IStructuredSelection sel = StructuredSelection.EMPTY;
      // use the selection when it is structured, otherwise an empty one
      if (selection != null && selection instanceof IStructuredSelection) {
        sel = (IStructuredSelection) selection;
      }

      ExportNormalizationFactorsWizard wizard = //
      new ExportNormalizationFactorsWizard();
      // init is called before the dialog is built and opened, so the wizard already holds the
      // selection when its pages are created.
      wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
      WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
      dialog.open();
    }
    return null;
  }
}
