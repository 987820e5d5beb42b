/*
 * Builds a sample-properties leaf for an annotations node; that node becomes the leaf's parent and
 * supplies its experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentAnnotationsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentAnnotationsNodeFactory;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public final class SamplePropertiesNodeFactory implements ExperimentAnnotationsNodeFactory {
	public LeafNode createNode(ExperimentAnnotationsNode node) {
		return new SamplePropertiesNode(node);
	}
}
