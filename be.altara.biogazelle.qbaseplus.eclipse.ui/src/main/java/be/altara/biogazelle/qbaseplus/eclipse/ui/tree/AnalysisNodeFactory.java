package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.eclipse.ui.treeviewer.model.Node;

/**
 * AnalysisNodeFactory.
 */
public interface AnalysisNodeFactory {
    /**
     * Create a node.
     * @param parent
     *              The parent node.
     * @return the freshly created node.
     */
    Node createNode(AnalysisNode parent);
}
