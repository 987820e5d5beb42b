package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.EditorClassMapper;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.MultiTargetChartPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AbstractEntityNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderParentNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

import org.eclipse.swt.graphics.Image;

/**
 * The multiTargetBarChart node.<br>
 * This node wraps an experiment.
 */
public class MultiTargetBarChartNode extends AbstractEntityNode<Experiment> implements
        ExperimentProviderNode, LeafNode {

    static {
        // Runs once when the class loads. The editor id string must equal
        // MultiTargetBarChartEditor.EDITOR_ID, or the node is mapped to a different editor.
        EditorClassMapper.registerMapping(MultiTargetBarChartNode.class,
                "be.altara.biogazelle.qbaseplus.eclipse.ui" //$NON-NLS-1$
                        + ".multitargetchart.editors.multiTargetBarChartEditor"); //$NON-NLS-1$
    }

    /**
     * Constructor.
     *
     * @param parent The parent node of this node.
     */
    public MultiTargetBarChartNode(final ExperimentProviderParentNode parent) {
        super(parent);
    }

    /**
     * Returns the parent of this node.
     * @return the parent node.
     */
    @Override
    public final ExperimentProviderParentNode getParent() {
        // The cast holds because the only constructor takes an ExperimentProviderParentNode as
        // parent.
        return (ExperimentProviderParentNode) super.getParent();
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object obj) {
        // Nodes are equal when they hold the same Experiment instance (a reference check, not
        // equals). Two nodes without a parent both have a null experiment and so compare equal.
        if ((obj instanceof MultiTargetBarChartNode)
                && ((MultiTargetBarChartNode) obj).getExperiment() == getExperiment()) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Adding the class name hash keeps this value apart from the experiment's own hash. It
        // needs a non-null experiment.
        return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    /** {@inheritDoc} */
    public final Experiment getExperiment() {
        // The experiment is never stored on the node; it always comes from the parent and is null
        // when there is no parent.
        return getParent() != null ? getParent().getExperiment() : null;
    }

    /**
     * This gets the licenseconstraints of this object.
     * @return <code>true</code> if this object may be opened.
     */
    @Override
    public boolean hasLicense() {
        // Both the base license check and the OPEN_MULTITARGET action must pass.
        if (super.hasLicense() && Constraints.actionAllowed(LicensedAction.OPEN_MULTITARGET)) {
            return true;
        }
        return false;
    }

    /** The name of the image file that is used as an icon. */
    private static final String ICON_MULTI_TARGET_BAR = "icons/full/etool16/multiTargetBarChart.gif"; //$NON-NLS-1$

    /** {@inheritDoc} */
    public final Image getIcon() {
        // The path is resolved by the plugin, so it is relative to that plugin.
        return MultiTargetChartPlugin.getDefault().getIconImage(getIconUrl());
    }

    /** {@inheritDoc} */
    public final String getIconUrl() {
        return ICON_MULTI_TARGET_BAR;
    }

    /** The title of the node. */
    private static final String NODE_TITLE = "Multi-target bar chart"; //$NON-NLS-1$

    /** {@inheritDoc} */
    public final String getText() {
        return NODE_TITLE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LeafNodeEditorInput<Experiment> getEditorInput() {
        // A new input is built on each call. It carries the node class so the tree node can be
        // created again from the input.
        return new LocalEditorInput(getClass(), getExperiment());
    }

    /**
     * The editor input for a multi target.
     */
    private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {
        /**
         * Constructor.
         * @param nodeClass The node class to use to create the tree node.
         * @param experiment The experiment for this multi target chart node.
         */
        public LocalEditorInput(Class<? extends LeafNode> nodeClass, Experiment experiment) {
            super(nodeClass, experiment);
        }

        /**
         * Returns the title of this editor input.
         * @return the title.
         */
        protected String getText() {
            // Uses the same title as the node text, so the editor and the tree show the same name.
            return NODE_TITLE;
        }
    }
}
