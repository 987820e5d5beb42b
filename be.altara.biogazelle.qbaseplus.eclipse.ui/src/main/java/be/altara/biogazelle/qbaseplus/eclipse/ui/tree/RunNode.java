/*
 * Tree leaf wrapping one Run of an experiment under a runs parent, and open to delete and rename
 * commands. The Run is kept in a field, and text, equality, hashing and the editor input all read
 * it, while the experiment is taken from the parent on each call. clearData drops the Run
 * reference. After that, getText and hashCode dereference null and throw, so clearing belongs at
 * the end of the node's life.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class RunNode extends AbstractEntityNode<Run> implements
                                                        ExperimentProviderNode,
                                                        LeafNode,
                                                        DeleteableNode,
                                                        RenameableNode,
                                                        DataModelNode<Run> {

    /**
     * Not final because clearData sets it to null.
     */
    private Run run;

    public RunNode(Run run, RunsNode parent) {
        super(parent);
        // The assertion only runs with assertions enabled, so a null run can otherwise slip
        // through until getText or hashCode dereferences it.
        assert run != null;
        this.run = run;
    }

    @Override
    public boolean canRename() {
        return true;
    }

    /**
     * Identity comparison on the Run, so two nodes wrapping equal but distinct Run objects are not
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RunNode) {
            if (((RunNode) obj).getRun() == getRun()) { return true;}
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getRun().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final RunsNode getParent() {
        return (RunsNode) super.getParent();
    }

    public final Run getRun() {
        return this.run;
    }

    // *************************************************
    // VIEW
    // *************************************************
    @Override
    public final String getIconUrl() {
        return TreeImageKeys.RUN;
    }

    @Override
    public final String getText() {
        // The label follows the Run's current name value, so a rename shows up at the next refresh
        // without rebuilding the node.
        return getRun().name.get();
    }

    // *************************************************
    // EDITOR
    // *************************************************
    private static class LocalEditorInput extends LeafNodeEditorInput<Run> {

        public LocalEditorInput(Class< ? extends LeafNode> nodeType,
                                Run data) {
            super(nodeType, data);
        }

        @Override
        protected String getText() {
            // Reads the name from the input's own data model, so the editor title tracks the Run
            // even though the input object is separate from this node.
            return getDataModel().name.get();
        }
    }

    // *************************************************
    // ExperimentProviderNode
    // *************************************************
    @Override
    public Experiment getExperiment() {
        // Delegates to the RunsNode parent, which in turn asks its ExperimentNode parent.
        return getParent() != null ? getParent().getExperiment() : null;
    }

    // *************************************************
    // DataModelNode
    // *************************************************
    @Override
    public void clearData() {
        // The base class clears its state first, and then this node's own Run reference is
        // released.
        super.clearData();
        this.run = null;
    }

    // *************************************************
    // LeafNode
    // *************************************************

    @Override
    public LeafNodeEditorInput<Run> getEditorInput() {
        // A new input is built on every call, carrying this node's class and the current Run,
        // which is null after clearData.
        return new LocalEditorInput(getClass(), getRun());
    }

    @Override
    public Run getDataModel() {
        return getRun();
    }

}
