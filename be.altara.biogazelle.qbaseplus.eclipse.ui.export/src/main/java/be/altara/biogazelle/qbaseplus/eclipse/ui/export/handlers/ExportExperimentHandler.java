package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.ExportExperimentWizard;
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
 * {@link AbstractHandler IHandler} for exporting an experiment.
 * </p>
 * <p>
 * Checks whether the selection is ok and then proceeds with showing
 * the {@link ExportExperimentWizard}.
 * </p>
 */
public class ExportExperimentHandler
    extends AbstractHandler {
  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    // get the selection
    ISelection selection =
        HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
            .getSelection();
    // Falls back to EMPTY, so neither null nor a non-structured selection is passed to the wizard.
    IStructuredSelection sel = StructuredSelection.EMPTY;
    // use the selection when it is structured, otherwise an empty one
    if (selection != null && selection instanceof IStructuredSelection) {
      sel = (IStructuredSelection) selection;
    }

    ExportExperimentWizard wizard = //
    new ExportExperimentWizard();
    // Has to come before the dialog, which adds the wizard's pages when it opens.
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
    WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    // Modal call; it returns only after the wizard is closed, and its result is not used.
    dialog.open();

    return null;

  }
}
