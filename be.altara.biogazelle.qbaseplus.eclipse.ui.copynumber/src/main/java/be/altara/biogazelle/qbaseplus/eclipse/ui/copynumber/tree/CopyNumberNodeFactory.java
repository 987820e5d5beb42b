package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNodeFactory;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

/**
 * Creates a CopyNumberNode for a specific analysis module in the tree, that represents the gene copy number
 * module.
 * 
 */

public final class CopyNumberNodeFactory implements AnalysisNodeFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public LeafNode createNode(AnalysisNode parent) {

        // Returns a new node on every call. The parent must also be an
        // ExperimentProviderParentNode, because that is what the constructor takes. Creating the
        // first node registers the editor mapping.
        return new CopyNumberNode(parent);

    }
}
