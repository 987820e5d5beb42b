/*
 * Opens the statistics export wizard from a command. The active page's selection is passed to the
 * wizard when it is structured, and an empty selection is passed otherwise, in which case the
 * wizard looks to the active part instead. init is called before the dialog opens because the
 * wizard's page is built from the result that init finds.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export.ExportStatisticsResultWizard;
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
 * Handles export of {@link StatisticsResult}
 * 
 */
public class ExportStatisticsResultHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event)
                .getActivePage().getSelection();
        // An empty selection is the default so that init never receives null when it reads the
        // first element.
        IStructuredSelection structuredSelection = StructuredSelection.EMPTY;
        if (selection != null && selection instanceof IStructuredSelection) {
            structuredSelection = (IStructuredSelection) selection;
        }

        ExportStatisticsResultWizard wizard = new ExportStatisticsResultWizard();
        wizard.init(WorkbenchUtils.activeWindow().getWorkbench(),
                structuredSelection);

        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(),
                wizard);
        dialog.open();
        // The handler produces no result value, so it returns null after the dialog closes.
        return null;

    }

}
