package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetsOfInterestNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

/**
 * <p>Node controller for <code>TargetsOfInterestNode</code> objects.</p>
 * 
 */
public final class TargetsOfInterestNodeController extends AbstractParentNodeController<TargetsOfInterestNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        // Changes to the targets of interest collection count as content changes. Each one rebuilds
        // controllers and refreshes this node.
        getNode().getExperiment().targetsOfInterest.addListener(getNodeContentListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        getNode().getExperiment().targetsOfInterest.removeListener(getNodeContentListener());
    }
    
}
