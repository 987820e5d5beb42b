/*
 * Leaf tree node for an experiment's normalization factors, placed under an
 * IntermediateResultsNode. It reads the experiment through that parent rather than storing it. It
 * hands the experiment to editors as a LeafNodeEditorInput tagged with this node's class and
 * titled with the same text as the tree label.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class NormalizationNode extends AbstractEntityNode<Experiment>
			       implements ExperimentProviderNode, LeafNode {

    /**
     * Used both as the tree label and as the editor input's title.
     */
    private static final String NODE_TITLE = "Normalization factors";

    public NormalizationNode(IntermediateResultsNode parent) {
	super(parent);
    }

    /**
     * Two nodes are equal when they reach the very same experiment object.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj instanceof NormalizationNode &&
		((NormalizationNode) obj).getExperiment() == getExperiment()) {
	    return true;
        }
	return false;
    }

    @Override
    public int hashCode() {
	return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final IntermediateResultsNode getParent() {
	return (IntermediateResultsNode) super.getParent();
    }

    /**
     * Null when this node or its parent is detached.
     */
    public final Experiment getExperiment() {
	return getParent() != null ? getParent().getExperiment() : null;
    }

    @Override
    public final String getIconUrl() {
	return TreeImageKeys.NORMALIZATION_FACTORS;
    }

    @Override
    public final String getText() {
	return NODE_TITLE;
    }

    /**
     * Builds a new input on each call from the runtime class and the experiment at that moment.
     */
    public LeafNodeEditorInput<Experiment> getEditorInput() {
	return new LocalEditorInput(getClass(), getExperiment());
    }

    private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {

	public LocalEditorInput(Class<? extends LeafNode> node, Experiment entity) {
	    super(node, entity);
	}

	@Override
	protected String getText() {
	    return NODE_TITLE;
	}

    }

}
