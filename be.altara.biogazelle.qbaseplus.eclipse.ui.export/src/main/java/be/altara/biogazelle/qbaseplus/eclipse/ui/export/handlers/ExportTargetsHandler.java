/*
 * Opens the target export wizard for its workbench command without consulting licence constraints.
 * The active page's selection is used when it is structured, otherwise an empty structured
 * selection. That selection and the workbench go to the wizard's init before the wizard is shown
 * in a dialog on the shell from WorkbenchUtils.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.targets.ExportTargetsWizard;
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
 * {@link AbstractHandler IHandler} that exports targets.
 * </p>
 */
public class ExportTargetsHandler
  extends AbstractHandler {
  /**
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {
    // get selection (empty when not structured) and open wizard
    ISelection selection =
        HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
            .getSelection();
    // A selection that is null or not structured, such as a text selection, leaves sel as the
    // empty selection, so init never receives null.
    IStructuredSelection sel = StructuredSelection.EMPTY;
    if (selection != null && selection instanceof IStructuredSelection) {
      sel = (IStructuredSelection) selection;
    }
    ExportTargetsWizard wizard = new ExportTargetsWizard();
    wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), sel);
    WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
    dialog.open();
    return null;
  }
}
