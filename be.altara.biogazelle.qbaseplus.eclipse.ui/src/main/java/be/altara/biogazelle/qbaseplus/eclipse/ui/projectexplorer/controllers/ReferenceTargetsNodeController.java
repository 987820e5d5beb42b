/*
 * Ties a reference-targets node to its experiment's referenceTargets collection, attaching and
 * detaching the inherited content listener there, so that any change to the experiment's reference
 * targets is reported as a content change of this node.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReferenceTargetsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

/**
 * <p>Node controller for <code>ReferenceTargetsNode</code> objects.</p>
 * 
 */
public final class ReferenceTargetsNodeController extends AbstractParentNodeController<ReferenceTargetsNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        getNode().getExperiment().referenceTargets.addListener(getNodeContentListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        // Mirrors addNodeListeners on the same collection with the same listener getter, so attach
        // and detach stay paired.
        getNode().getExperiment().referenceTargets.removeListener(getNodeContentListener());
    }
    
}
