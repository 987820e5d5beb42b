/*
 * Tree leaf for an experiment's replicates view, sitting under a quality-control parent with a
 * fixed title and icon. It stores no data: each call reads the experiment from the parent, and
 * equality, hashing and the editor input all go through that lookup. The node therefore has to be
 * attached to a parent before hashCode is used.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class ReplicatesControlNode extends AbstractEntityNode<Experiment> implements LeafNode {

    private static final String NODE_TITLE = "Replicates";

    public ReplicatesControlNode(QualityControlNode parent) {
        super(parent);
    }

    /**
     * Two nodes are equal when both resolve to the very same Experiment instance, by reference;
     * two nodes without a parent both resolve to null and so compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ReplicatesControlNode) {
            if (((ReplicatesControlNode) obj).getExperiment() == getExperiment()) { return true;}
        }
        return false;
    }

    /**
     * Adding the class-name hash separates this node from other node types built on the same
     * experiment; a null experiment makes the call throw NullPointerException.
     */
    @Override
    public int hashCode() {
        return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final QualityControlNode getParent() {
        return (QualityControlNode) super.getParent();
    }

    /**
     * Returns null when the node has no parent, rather than failing.
     */
    public final Experiment getExperiment() {
        return getParent() != null ? getParent().getExperiment() : null;
    }

    // ==================== VIEW ====================

    @Override
    public final String getIconUrl() {
        return TreeImageKeys.REPLICATES;
    }

    @Override
    public final String getText() {
        return NODE_TITLE;
    }

    // ==================== EDITOR ====================

    private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {

        public LocalEditorInput(
                                Class< ? extends LeafNode> nodeType,
                                Experiment data) {
            super(nodeType, data);
        }

        @Override
        protected String getText() {
            return NODE_TITLE;
        }
    }

    /**
     * Each call builds a fresh input whose title is the fixed node title, not the experiment's
     * name.
     */
    @Override
    public LeafNodeEditorInput<Experiment> getEditorInput() {
        return new LocalEditorInput(getClass(), getExperiment());
    }
}
