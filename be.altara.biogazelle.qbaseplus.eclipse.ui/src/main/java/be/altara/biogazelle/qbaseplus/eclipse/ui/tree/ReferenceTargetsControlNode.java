/*
 * Leaf tree node for an experiment's reference target stability, hung under a QualityControlNode.
 * The experiment is taken from the parent chain on each call. The node wraps it with its own class
 * in an editor input titled with the tree label.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class ReferenceTargetsControlNode extends AbstractEntityNode<Experiment>
					 implements ExperimentProviderNode,
						    LeafNode {

    /**
     * Shared by getText and LocalEditorInput, keeping label and editor title equal.
     */
    private static final String NODE_TITLE = "Reference target stability";

    public ReferenceTargetsControlNode(QualityControlNode parent) {
	super(parent);
    }

    /**
     * Equality compares experiments by identity; hashCode mixes in the class name.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj instanceof ReferenceTargetsControlNode &&
		((ReferenceTargetsControlNode) obj).getExperiment() == getExperiment()) {
	    return true;
        }
	return false;
    }

    @Override
    public int hashCode() {
	return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final QualityControlNode getParent() {
	return (QualityControlNode) super.getParent();
    }

    /**
     * Null if this node has no parent or its QualityControlNode has none.
     */
    public final Experiment getExperiment() {
	return getParent() != null ? getParent().getExperiment() : null;
    }

    @Override
    public final String getIconUrl() {
	return TreeImageKeys.REFERENCE_TARGETS_STABILITY;
    }

    @Override
    public final String getText() {
	return NODE_TITLE;
    }

    /**
     * Returns a new input per call, built from the runtime class and the current experiment.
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
