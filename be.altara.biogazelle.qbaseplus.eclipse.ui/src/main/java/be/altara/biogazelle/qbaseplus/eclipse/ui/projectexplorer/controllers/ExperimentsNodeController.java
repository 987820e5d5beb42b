/*
 * Ties an experiments node to its project's experiments collection, attaching and detaching the
 * inherited content listener there, so that adding or removing experiments in the project is
 * reported as a content change of this node and not as a label change.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

/**
 * <p>Node controller for <code>ExperimentsNode</code> objects.</p>
 * 
 */
public final class ExperimentsNodeController extends AbstractParentNodeController<ExperimentsNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        getNode().getProject().experiments.addListener(getNodeContentListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        getNode().getProject().experiments.removeListener(getNodeContentListener());
    }

}
