package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNodeFactory;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

/**
 * The multi-target bar chart node factory. This factory will create new multi-target
 * bar chart node.
 */
public final class MultiTargetBarChartNodeFactory implements AnalysisNodeFactory {

    /** {@inheritDoc} */
    public LeafNode createNode(AnalysisNode parentNode) {
        // Each call returns a new node, and nodes under parents with the same experiment compare
        // equal.
        return new MultiTargetBarChartNode(parentNode);
    }

}
