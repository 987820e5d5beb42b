package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.KernelNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

/**
 * <p>Node controller for <code>KernelNode</code> objects.</p>
 * 
 */
public final class KernelNodeController extends AbstractParentNodeController<KernelNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        // A change to the project list is a KernelNode content change. That resets the viewer
        // input rather than refreshing a single node.
        getNode().getKernel().projects.addListener(getNodeContentListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        getNode().getKernel().projects.removeListener(getNodeContentListener());
    }

}
