/*
 * Ties a sample node to two properties of its sample, name and excluded, both wired to the single
 * label listener, so a rename or a change of exclusion is reported as a label change rather than a
 * content change.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractNodeController;

/**
 * <p>Node controller for <code>SampleNode</code> objects.</p>
 * 
 */
public final class SampleNodeController extends AbstractNodeController<SampleNode> {

    /**
     * <p>Adds listeners to the node.</p>
     */
    @Override
    protected void addNodeListeners() {
        getNode().getSample().name.addListener(getNodeLabelListener());
        getNode().getSample().excluded.addListener(getNodeLabelListener());
    }

    /**
     * <p>Removes listeners from the node.</p>
     */
    @Override
    protected void removeNodeListeners() {
        getNode().getSample().name.removeListener(getNodeLabelListener());
        // Both properties are detached, matching the two attachments made in addNodeListeners.
        getNode().getSample().excluded.removeListener(getNodeLabelListener());
    }

}
