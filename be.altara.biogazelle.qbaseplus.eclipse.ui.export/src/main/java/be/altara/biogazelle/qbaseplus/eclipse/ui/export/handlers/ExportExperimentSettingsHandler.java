package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.settings.ExportExperimentSettingsWizard;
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
 * {@link AbstractHandler IHandler} for exporting the qbase settings.
 * </p>
 * <p>
 * Checks whether the selection is ok and then proceeds with showing the
 * {@link ExportExperimentSettingsWizard}.
 * </p>
 */
public class ExportExperimentSettingsHandler
  extends AbstractHandler {

  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // get the selection
    ISelection selection =
        HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
            .getSelection();
    // EMPTY stays when the selection is null or not structured, so the wizard never sees null.
    IStructuredSelection sel = StructuredSelection.EMPTY;
    // use the selection when it is structured, otherwise an empty one
    if (selection != null && selection instanceof IStructuredSelection) {
      sel = (IStructuredSelection) selection;
    }

    ExportExperimentSettingsWizard wizard = //
    new ExportExperimentSettingsWizard();
    // Called ahead of the dialog so the wizard is initialised before its pages are added on open.
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
    WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    // Blocking and modal; the finish or cancel code is not examined.
    dialog.open();

    return null;

  }

}
