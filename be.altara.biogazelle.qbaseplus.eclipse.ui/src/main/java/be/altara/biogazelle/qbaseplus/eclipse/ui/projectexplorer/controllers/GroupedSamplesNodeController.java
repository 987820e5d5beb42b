/*
 * Ties a grouped-samples node to its experiment's samples collection, attaching and detaching the
 * inherited content listener there, so that changes to the experiment's samples are reported as a
 * content change of this node.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.GroupedSamplesNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

/**
 * <p>Node controller for <code>GroupedSamplesNode</code> objects.</p>
 * 
 */
public final class GroupedSamplesNodeController extends AbstractParentNodeController<GroupedSamplesNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        getNode().getExperiment().samples.addListener(getNodeContentListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        // Mirrors addNodeListeners on the same collection with the same listener getter, so attach
        // and detach stay paired.
        getNode().getExperiment().samples.removeListener(getNodeContentListener());
    }

}
