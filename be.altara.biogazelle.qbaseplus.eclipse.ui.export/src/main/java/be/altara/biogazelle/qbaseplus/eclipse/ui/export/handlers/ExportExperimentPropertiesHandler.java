package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.properties.ExportExperimentPropertiesWizard;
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
 * {@link AbstractHandler IHandler} for exporting qbase properties.
 * </p>
 * <p>
 * Checks whether the selection is ok and then proceeds with showing
 * the {@link ExportExperimentPropertiesWizard}.
 * </p>
 */
public class ExportExperimentPropertiesHandler
  extends AbstractHandler {

  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // get the selection
    ISelection selection =
        HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
            .getSelection();
    // The wizard always receives a structured selection, empty when nothing structured is selected
    // or the page gives null.
    IStructuredSelection sel = StructuredSelection.EMPTY;
    // use the selection when it is structured, otherwise an empty one
    if (selection != null && selection instanceof IStructuredSelection) {
      sel = (IStructuredSelection) selection;
    }

    ExportExperimentPropertiesWizard wizard = //
    new ExportExperimentPropertiesWizard();
    // Runs before the dialog is made, so workbench and selection are set before any wizard page is
    // created.
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
    WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    // Waits until the user finishes or cancels; the return code is dropped and null is returned.
    dialog.open();

    return null;
  }

}
