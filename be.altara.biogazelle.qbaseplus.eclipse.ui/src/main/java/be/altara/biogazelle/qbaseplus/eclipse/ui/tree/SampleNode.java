/*
 * Tree leaf wrapping one Sample under a grouped-samples parent, and open to delete, rename and
 * replace commands. The Sample is held in a field that drives the label, equality, hashing,
 * foreground colour and editor input, while the experiment comes from the parent on each call.
 * clearData nulls the field, after which getText, getForeground and hashCode would throw. Excluded
 * samples are drawn in gray so they stand out in the tree.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SWTColors;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

import org.eclipse.swt.graphics.Color;

public class SampleNode extends AbstractEntityNode<Sample> implements ExperimentProviderNode,
                                                                      LeafNode,
                                                                      DeleteableNode,
                                                                      RenameableNode,
                                                                      ReplaceableNode,
                                                                      DataModelNode<Sample> {

    /**
     * Set once by the constructor and reset to null only by clearData.
     */
    private Sample sample;

    public SampleNode(Sample sample, GroupedSamplesNode parent) {
        super(parent);
        // Checked only when assertions are enabled; otherwise a null sample fails later, at the
        // first name or hash lookup.
        assert sample != null;
        this.sample = sample;
    }

    @Override
    public boolean canRename() {
        return true;
    }

    /**
     * Identity on the Sample: a node equals another only when both wrap the same Sample object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SampleNode) {
            if (((SampleNode) obj).getSample() == getSample()) { return true;}
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Class-name hash is added so a SampleNode and another node type over the same object hash
        // apart.
        return getSample().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final GroupedSamplesNode getParent() {
        return (GroupedSamplesNode) super.getParent();
    }

    public final Sample getSample() {
        return this.sample;
    }

    // *************************************************
    // VIEW
    // *************************************************
    @Override
    public final String getIconUrl() {
        return TreeImageKeys.SAMPLE;
    }

    @Override
    public final String getText() {
        // Shows the sample's current name value each time the viewer asks.
        return getSample().name.get();
    }

    @Override
    public Color getForeground() {
        // The null check comes first because excluded may be unset; only a set true value gives
        // gray, and an unset or false value falls back to the base foreground.
        if (getSample().excluded.get() != null && getSample().excluded.getboolean()) { return SWTColors.COLOR_GRAY;}
        return super.getForeground();
    }

    // *************************************************
    // EDITOR
    // *************************************************
    private static class LocalEditorInput extends LeafNodeEditorInput<Sample> {

        public LocalEditorInput(Class< ? extends LeafNode> nodeType,
                                Sample data) {
            super(nodeType, data);
        }

        @Override
        protected String getText() {
            // Titles the editor with the wrapped sample's name, read from the input's own data
            // model.
            return getDataModel().name.get();
        }
    }

    @Override
    public LeafNodeEditorInput<Sample> getEditorInput() {
        return new LocalEditorInput(getClass(), getSample());
    }

    // *************************************************
    // ExperimentProviderNode
    // *************************************************
    @Override
    public Experiment getExperiment() {
        // Null when detached; otherwise the GroupedSamplesNode parent supplies the experiment.
        return getParent() != null ? getParent().getExperiment() : null;
    }

    // *************************************************
    // DataModelNode
    // *************************************************
    @Override
    public void clearData() {
        // Base state is cleared before the Sample reference is dropped.
        super.clearData();
        this.sample = null;
    }

    // ==================== LeafNode ====================

    @Override
    public final Sample getDataModel() {
        return getSample();
    }

}
