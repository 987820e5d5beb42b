/*
 * Leaf tree node for an experiment's interrun calibration, hung under an IntermediateResultsNode.
 * The experiment is never stored here but read through the parent chain. getEditorInput wraps it,
 * with this node's class, in an editor input whose title is the same constant the tree label uses.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class InterrunCalibrationNode extends AbstractEntityNode<Experiment>
				     implements ExperimentProviderNode,
					        LeafNode {

    /**
     * Shared by getText and LocalEditorInput, so the tree label and the editor title cannot drift
     * apart.
     */
    private static final String NODE_TITLE = "Interrun calibration";

    public InterrunCalibrationNode(IntermediateResultsNode parent) {
	super(parent);
    }

    @Override
    public boolean equals(Object obj) {
	if (obj instanceof InterrunCalibrationNode &&
		((InterrunCalibrationNode) obj).getExperiment() == getExperiment()) {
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
     * Goes up through IntermediateResultsNode to the ExperimentNode, and is null if this node has
     * no parent or its parent has none.
     */
    public final Experiment getExperiment() {
	return getParent() != null ? getParent().getExperiment() : null;
    }

    @Override
    public final String getIconUrl() {
	return TreeImageKeys.INTERRUN_CALIBRATION;
    }

    @Override
    public final String getText() {
	return NODE_TITLE;
    }

    /**
     * A fresh input is built on each call. getClass() records the runtime class, so a subclass
     * would be recorded as itself.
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
