/*
 * Builds one GeNormNode per call, with the given analysis node as its parent, from which the new
 * node reads its experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNodeFactory;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public final class GeNormNodeFactory implements
		AnalysisNodeFactory {
	
	public LeafNode createNode(AnalysisNode node) {
		return new GeNormNode(node);
	}
}
