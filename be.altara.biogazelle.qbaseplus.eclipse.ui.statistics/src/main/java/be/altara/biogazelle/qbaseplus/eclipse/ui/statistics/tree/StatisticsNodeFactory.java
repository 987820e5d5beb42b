/*
 * Creates a StatisticsNode under each analysis node passed to it.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNodeFactory;
import be.altara.eclipse.ui.treeviewer.model.Node;

public final class StatisticsNodeFactory implements AnalysisNodeFactory {

    public Node createNode(AnalysisNode node) {
        return new StatisticsNode(node);
    }
}
