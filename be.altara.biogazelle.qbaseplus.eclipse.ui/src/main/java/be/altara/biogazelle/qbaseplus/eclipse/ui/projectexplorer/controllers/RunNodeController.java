package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractNodeController;

/**
 * <p>Node controller for <code>RunNode</code> objects.</p>
 * 
 */
public final class RunNodeController extends AbstractNodeController<RunNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        // This is a leaf controller. Only the run name is watched, and it updates the label.
        getNode().getRun().name.addListener(getNodeLabelListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        getNode().getRun().name.removeListener(getNodeLabelListener());
    }

}
