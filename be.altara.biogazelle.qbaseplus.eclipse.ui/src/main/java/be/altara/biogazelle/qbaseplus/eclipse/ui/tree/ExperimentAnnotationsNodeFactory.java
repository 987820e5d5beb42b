package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.eclipse.ui.treeviewer.model.LeafNode;

/**
 * <p>
 * This allows developers to add their own specific node types to the Experiment Annotations node.
 * </p>
 *
 *
 */
public interface ExperimentAnnotationsNodeFactory {
    /**
     * Override this method to load custom {@link Node} implementations for the
     * experiment annotations parent node.
     *
     * @param parent
     * @return the created node
     */
    LeafNode createNode(ExperimentAnnotationsNode parent);
}
