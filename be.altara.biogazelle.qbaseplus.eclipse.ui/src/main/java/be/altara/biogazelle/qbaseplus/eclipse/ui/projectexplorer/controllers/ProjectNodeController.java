package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

/**
 * <p>Node controller for <code>ProjectNode</code> objects.</p>
 * 
 */
public final class ProjectNodeController extends AbstractParentNodeController<ProjectNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        // A project rename is a label change only. The project's children are not refreshed.
        getNode().getProject().name.addListener(getNodeLabelListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        getNode().getProject().name.removeListener(getNodeLabelListener());
    }

}
