/*
 * Template for cleanup commands: execute asks the user to confirm, then runs a subclass cleanup on
 * the experiment of the first selected tree node inside a background job. Subclasses supply the
 * confirmation text, the job status text and the cleanup action. execute calls the two text
 * getters before the cleanup, and the cleanup runs only after the user confirms.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.DialogUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractCleanupHandler extends AbstractHandler {

    private static final String CONFIRM_TITLE = "Confirm Cleanup";
    private static final String CHANGING_DATA = "Changing data...";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();
        if (selection != null && selection instanceof IStructuredSelection) {
            final Object element = ((IStructuredSelection) selection).getFirstElement();
            // Only the first element of a multi-selection is used, and the assert states it must
            // be an ExperimentProviderNode. With assertions off, the cast inside the job is where
            // a wrong element fails.
            assert element instanceof ExperimentProviderNode;
            if (DialogUtils.openQuestion(CONFIRM_TITLE, getConfirmText())) {
                // The element is final so the runnable can capture it; cleanup runs later in the
                // job, not during this call.
                JobUtils.runAsSingleTaskJob(getStatusText(), CHANGING_DATA, new Runnable() {
                    @Override
                    public void run() {
                        cleanup(((ExperimentProviderNode) element).getExperiment());
                    }
                });
            }
        }
        return null;
    }

    protected abstract String getConfirmText();

    protected abstract String getStatusText();

    protected abstract void cleanup(Experiment experiment);
}
