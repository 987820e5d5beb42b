/*
 * Leaf tree node for an experiment's +/- controls, hung under a QualityControlNode. The experiment
 * is looked up through the parent on each call. The node turns it into an editor input keyed by
 * this node's class and titled with the tree label.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class PlusMinusControlNode extends AbstractEntityNode<Experiment>
				  implements ExperimentProviderNode,
					     LeafNode {

    /**
     * One constant feeds both getText and LocalEditorInput.getText, so label and editor title
     * match.
     */
    private static final String NODE_TITLE = "+/- controls";

    public PlusMinusControlNode(QualityControlNode parent) {
	super(parent);
    }

    /**
     * Equality is identity of the experiment; hashCode adds the class name so other control nodes
     * over the same experiment hash apart.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj instanceof PlusMinusControlNode &&
		((PlusMinusControlNode) obj).getExperiment() == getExperiment()) {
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
	return TreeImageKeys.PLUS_MINUS;
    }

    @Override
    public final String getText() {
	return NODE_TITLE;
    }

    /**
     * A new input is created per call, carrying the runtime class and the current experiment.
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
