/*
 * Parent node listing an experiment's runs, whose children are kept in line with the experiment's
 * run list by the dynamic-content base class. It supplies that base class with its hooks: the
 * current Runs, the existing RunNode children, a lookup of the child for a Run, and the creation
 * of a child for a Run. Nothing is built in initialize; children come only through createNode. The
 * experiment is fetched from the parent ExperimentNode on every call.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.List;

public class RunsNode extends AbstractDynamicContentParentNode<Run, RunNode> implements ExperimentProviderParentNode {

    public RunsNode(ExperimentNode parent) {
        super(parent);
    }

    @Override
    protected final void initialize() {
        // NOOP
    }

    /**
     * Copies the child list into an array in the same order; each child is cast to RunNode, so any
     * other kind of child would throw ClassCastException.
     */
    private RunNode[] getRunNodes() {
        int i = 0;
        List<Node> children = getChildren();
        RunNode[] nodes = new RunNode[children.size()];
        for (Node node : children) {
            nodes[i++] = (RunNode) node;
        }
        return nodes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RunsNode) {
            if (((RunsNode) obj).getExperiment() == getExperiment()) { return true;}
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final ExperimentNode getParent() {
        return (ExperimentNode) super.getParent();
    }

    @Override
    public final Experiment getExperiment() {
        return getParent() != null ? getParent().getExperiment() : null;
    }

    // *************************************************
    // VIEW
    // *************************************************
    @Override
    public final String getIconUrl() {
        return TreeImageKeys.RUNS;
    }

    @Override
    public final String getText() {
        return "Runs";
    }

    /**
     * True exactly when there are no run children yet, for example for an experiment with no runs.
     */
    @Override
    public final boolean isEmpty() {
        return getChildren().isEmpty();
    }

    // *************************************************
    // DynamicContentParentNode
    // *************************************************
    @Override
    protected RunNode[] getDataModelNodes() {
        return getRunNodes();
    }

    @Override
    protected List<Run> getDataModels() {
        // return a copy of the experiment's runs
        return new ArrayList<Run>(getExperiment().runs.get());
    }

    @Override
    protected RunNode findNode(Run data) {
        return NodeUtils.findRunNode(this, data);
    }

    @Override
    protected void createNode(Run data) {
        // The created node is not kept here, so its link to this parent is made only through the
        // RunNode constructor's super(parent) call.
        new RunNode(data, this);
    }
}
