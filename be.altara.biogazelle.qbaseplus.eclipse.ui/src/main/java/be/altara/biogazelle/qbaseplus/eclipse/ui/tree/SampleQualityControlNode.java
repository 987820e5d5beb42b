/*
 * Tree leaf for an experiment's sample quality-control view, with a fixed title and icon. It holds
 * no data; the experiment is read from the parent each call and used for equality, hashing and the
 * editor input. The constructor takes any ParentNode, yet getParent casts to QualityControlNode,
 * so the parent must be of that type.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

public class SampleQualityControlNode extends AbstractEntityNode<Experiment> implements LeafNode {

    private static final String NODE_TITLE = "Sample quality control";

    /**
     * A parent that is not a QualityControlNode makes getParent, getExperiment, equals and
     * hashCode throw ClassCastException.
     */
    public SampleQualityControlNode(ParentNode parent) {
        super(parent);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SampleQualityControlNode) {
            // Equal when both nodes resolve to the same Experiment instance; two detached nodes
            // both give null and compare equal.
            if (((SampleQualityControlNode) obj).getExperiment() == getExperiment()) { return true;}
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when no parent gives an experiment.
        return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final QualityControlNode getParent() {
        return (QualityControlNode) super.getParent();
    }

    public final Experiment getExperiment() {
        return getParent() != null ? getParent().getExperiment() : null;
    }

    // *************************************************
    // VIEW
    // *************************************************
    @Override
    public String getText() {
        return NODE_TITLE;
    }

    @Override
    protected String getIconUrl() {
        return TreeImageKeys.SAMPLE_QUALITY_CONTROL;
    }

    @Override
    public LeafNodeEditorInput<Experiment> getEditorInput() {
        // The input carries the whole experiment, and its title is the fixed node title.
        return new LocalEditorInput(getClass(), getExperiment());
    }

    // *************************************************
    // EDITOR
    // *************************************************
    private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {

        public LocalEditorInput(Class< ? extends LeafNode> nodeType,
                                Experiment data) {
            super(nodeType, data);
        }

        @Override
        protected String getText() {
            return NODE_TITLE;
        }
    }
}
