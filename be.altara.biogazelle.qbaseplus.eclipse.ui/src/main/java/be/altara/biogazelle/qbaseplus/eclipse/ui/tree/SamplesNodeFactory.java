/*
 * Builds a leaf node for a given grouped-samples node.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public interface SamplesNodeFactory {
    LeafNode createNode(GroupedSamplesNode samplesNode);
}
