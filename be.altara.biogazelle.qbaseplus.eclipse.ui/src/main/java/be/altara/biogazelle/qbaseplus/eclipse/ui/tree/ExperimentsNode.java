/*
 * The "Experiments" branch under a project, with one ExperimentNode child per experiment. It has
 * no fixed children. It supplies the superclass with the project's experiments, the current child
 * nodes, a lookup from experiment to node and a way to create a node. It takes its project from
 * the parent ProjectNode, and equality and hash follow that project's identity.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic Node definition for the ExperimentsNode of the tree viewer.
 */
public class ExperimentsNode extends AbstractDynamicContentParentNode<Experiment, ExperimentNode> {

    public ExperimentsNode(ProjectNode parent) {
        super(parent);
    }

    /**
     * Children come only from the project's experiment list.
     */
    @Override
    protected void initialize() {
        // nothing to initialize
    }

    private ExperimentNode[] getExperimentNodes() {
        ExperimentNode result[] = new ExperimentNode[getChildren().size()];
        int i = 0;
        for (Node child : getChildren()) {
            // Assumes every child is an ExperimentNode; a child of another type would throw
            // ClassCastException.
            result[i++] = (ExperimentNode)child;
        }
        return result;
    }

    @Override
    public boolean equals(Object node) {
        // Equal when both resolve to the same Project instance.
        if (node instanceof ExperimentsNode && ((ExperimentsNode)node).getProject() == this.getProject()) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.getProject().hashCode() + this.getClass().getName().hashCode();
    }

    /**
     * Override to force specific parent type.
     * {@inheritDoc}
     */
    @Override
    public final ProjectNode getParent() {
        return (ProjectNode)super.getParent();
    }

    /**
     * Project related with this node.
     * {@inheritDoc}
     */
    public final Project getProject() {
        // No null check, so this node must have a ProjectNode parent before this is called.
        return getParent().getProject();
    }

    @Override
    public final String getIconUrl() {
        return TreeImageKeys.EXPERIMENTS;
    }

    @Override
    public final String getText() {
        return "Experiments";
    }

    /**
     * Experiments parent node is empty when it has no children.
     * {@inheritDoc}
     */
    @Override
    public final boolean isEmpty() {
        // Empty exactly when there are no experiment children.
        return getChildren().isEmpty();
    }

    @Override
    protected ExperimentNode[] getDataModelNodes() {
        return getExperimentNodes();
    }

    @Override
    protected List<Experiment> getDataModels() {
        // Returns a copy, so later changes to the project's list do not alter the returned list.
        return new ArrayList<Experiment>(getProject().experiments.get());
    }

    @Override
    protected ExperimentNode findNode(Experiment experiment) {
        return NodeUtils.findExperimentNode(this, experiment);
    }

    @Override
    protected void createNode(Experiment experiment) {
        // The new node attaches to this parent and builds its own branches only if the experiment
        // is loaded.
        new ExperimentNode(experiment, this);
    }
}
