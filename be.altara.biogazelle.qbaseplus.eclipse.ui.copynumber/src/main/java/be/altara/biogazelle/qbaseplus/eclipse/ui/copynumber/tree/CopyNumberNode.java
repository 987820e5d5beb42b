package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.CopyNumberPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.editors.CopyNumberBarChartEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.EditorClassMapper;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AbstractEntityNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderParentNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

import org.eclipse.swt.graphics.Image;

/**
 * Model node representing a Copy Number node in the tree.
 * 
 * <p>
 * Instances are created by CopyNumberNodeFactory. Static initializer which registers the node class with
 * EditorClassMapper.
 * 
 */
public class CopyNumberNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {

    /**
     * The title of the node.
     * 
     * @constant String NODE_TITLE Copy number
     */
    private static final String NODE_TITLE = "Copy number";

    /**
     * The icon of this node.
     * 
     * @constant String ICON_COPY_NUMBER_BAR icons/full/etool16/copyNumberBarChart.gif
     */
    private static final String ICON_COPY_NUMBER_BAR = "icons/full/etool16/copyNumberBarChart.gif";

    static {
        // Runs once, when the class is first initialized, for example by the first constructor
        // call. Until then, EditorClassMapper has no editor for this node class.
        EditorClassMapper.registerMapping(CopyNumberNode.class, CopyNumberBarChartEditor.EDITOR_ID);
    }

    /**
     * Creates a new CopyNumberNode.
     * <p>
     * Client: factory only.
     * 
     * @param parent
     *            not null
     */
    public CopyNumberNode(ExperimentProviderParentNode parent) {
        super(parent);
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode#getParent()
     */
    @Override
    public final ExperimentProviderParentNode getParent() {
        // The cast holds because the constructor only accepts an ExperimentProviderParentNode as
        // parent.
        return (ExperimentProviderParentNode) super.getParent();
    }

    /**
     * Two {@link CopyNumberNode}s are considered equal if they belong to the same Experiment instance.
     * 
     * @param obj
     *            the object
     * @return whether the 2 {@link CopyNumberNode}s are considered equal
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {

        // Compares experiments by reference, not with equals(). Two nodes without a parent both
        // have a null experiment and count as equal.
        if (obj instanceof CopyNumberNode && ((CopyNumberNode) obj).getExperiment() == getExperiment()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Requires a non-null experiment, which means the node must have a parent. The class name
        // is added so nodes of other classes for the same experiment get different hashes.
        return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    /**
     * {@inheritDoc}
     * 
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode#getExperiment()
     */
    public final Experiment getExperiment() {
        // Returns null when the node has no parent.
        return getParent() != null ? getParent().getExperiment() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasLicense() {
        // The node is licensed only if the base check passes and the license also allows
        // OPEN_COPY_NUMBER.
        if (super.hasLicense() && Constraints.actionAllowed(LicensedAction.OPEN_COPY_NUMBER)) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public final Image getIcon() {
        // The icon path is resolved by CopyNumberPlugin, so it is relative to that plugin.
        return CopyNumberPlugin.getDefault().getIconImage(getIconUrl());
    }

    /**
     * {@inheritDoc}
     */
    public final String getIconUrl() {
        return ICON_COPY_NUMBER_BAR;
    }

    /**
     * {@inheritDoc}
     */
    public final String getText() {
        return NODE_TITLE;
    }

    /**
     * Returns an {@link EditorInput} for this {@link CopyNumberNode}.
     * 
     * @return the {@link EditorInput}
     */
    @SuppressWarnings("unchecked")
    @Override
    public LeafNodeEditorInput<Experiment> getEditorInput() {
        // Returns a new input on every call, built from the node class and the current experiment.
        return new LocalEditorInput(getClass(), getExperiment());
    }

    /**
     * Local {@link EditorInput} class that resides in a {@link CopyNumberNode}.
     *
     */
    @SuppressWarnings("hiding")
    private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {

        public LocalEditorInput(Class<? extends LeafNode> clazz, Experiment experiment) {
            super(clazz, experiment);
        }

        /**
         * {@inheritDoc}
         * 
         * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput#getText()
         */
        @Override
        protected String getText() {
            // Editor inputs show the same title as the tree node.
            return NODE_TITLE;
        }

    }
}
