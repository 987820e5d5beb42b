package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractNodeController;

/**
 * <p>Node controller for <code>TargetNode</code> objects.</p>
 * 
 */
public final class TargetNodeController extends AbstractNodeController<TargetNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        // A rename changes the text, a new target type the icon.
        getNode().getTarget().name.addListener(getNodeLabelListener());
        getNode().getTarget().targetType.addListener(getNodeLabelListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        getNode().getTarget().name.removeListener(getNodeLabelListener());
        getNode().getTarget().targetType.removeListener(getNodeLabelListener());
    }

}
