package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

/**
 * <p>Node controller for <code>RunsNode</code> objects.</p>
 * 
 */
public final class RunsNodeController extends AbstractParentNodeController<RunsNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        // Adding or removing runs is a content change. It rebuilds controllers and refreshes this
        // node.
        getNode().getExperiment().runs.addListener(getNodeContentListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        getNode().getExperiment().runs.removeListener(getNodeContentListener());
    }

}
