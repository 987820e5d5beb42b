package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

/**
 * <p>Node controller for <code>ExperimentNode</code> objects.</p>
 * 
 */
public final class ExperimentNodeController extends AbstractParentNodeController<ExperimentNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        // Only the experiment name is watched. A rename is a label change, so only this node's
        // label is redrawn.
        getNode().getExperiment().name.addListener(getNodeLabelListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        // This must detach the same listener that addNodeListeners attached.
        getNode().getExperiment().name.removeListener(getNodeLabelListener());
    }

}
