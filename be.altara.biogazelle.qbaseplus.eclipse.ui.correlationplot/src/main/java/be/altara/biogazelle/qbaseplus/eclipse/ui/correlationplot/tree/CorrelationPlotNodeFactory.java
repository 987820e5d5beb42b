/*
 * Creates correlation plot nodes for the analysis tree, with the given analysis node as the parent
 * each node reads its experiment from.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNodeFactory;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public final class CorrelationPlotNodeFactory implements AnalysisNodeFactory {
  @Override
  public LeafNode createNode(AnalysisNode parent) {
    return new CorrelationPlotNode(parent);
  }
}
