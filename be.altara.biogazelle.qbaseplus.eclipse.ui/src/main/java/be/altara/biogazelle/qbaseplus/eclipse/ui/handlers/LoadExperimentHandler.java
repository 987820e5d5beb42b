package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Loads the experiment of the first selected experiment node, as expanding it does (other loaded
 * experiments are unloaded first when the preferences ask so).
 */
public class LoadExperimentHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();
        if (selection instanceof IStructuredSelection
                && ((IStructuredSelection) selection).getFirstElement() instanceof ExperimentNode) {
            ProjectExplorerUtils.checkExperimentLoaded(
                    ((ExperimentNode) ((IStructuredSelection) selection).getFirstElement()).getExperiment());
        }
        return null;
    }
}
