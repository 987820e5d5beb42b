/*
 * Unloads the experiments behind the active page's selection by walking every selected element and
 * passing each loaded experiment of an experiment node to ProjectExplorerUtils.unloadExperiment;
 * other elements and experiments that are not loaded are skipped.
 */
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
 * Unloads the loaded experiments of the selected experiment nodes, each after confirmation unless
 * experiments are unloaded automatically.
 */
public class UnloadExperimentHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();
        // A selection that is not structured leaves everything as it is.
        if (selection instanceof IStructuredSelection) {
            // Every selected element is visited, unlike loading, which uses only the first.
            for (Object element : ((IStructuredSelection) selection).toArray()) {
                if (element instanceof ExperimentNode && ((ExperimentNode) element).getExperiment().loaded.get()) {
                    ProjectExplorerUtils.unloadExperiment(((ExperimentNode) element).getExperiment());
                }
            }
        }
        return null;
    }
}
