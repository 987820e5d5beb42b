/*
 * Tree leaf under an analysis parent that opens the target bar chart for an experiment. It keeps
 * no data; every call reads the experiment from the AnalysisNode parent, and equality, hashing and
 * the editor input depend on that. It shares the targets icon, so only its title tells it apart
 * from the targets list.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class TargetBarChartNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {
    private static final String NODE_TITLE = "Target bar chart";

    public TargetBarChartNode(AnalysisNode parent) {
        super(parent);
    }

    @Override
    public final AnalysisNode getParent() {
        return (AnalysisNode) super.getParent();
    }

    /**
     * Nodes are equal by identity of the resolved experiment, so one chart node per experiment is
     * treated as the same node.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TargetBarChartNode) {
            if (((TargetBarChartNode) obj).getExperiment() == getExperiment()) { return true;}
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Needs a parent, since a null experiment makes this throw NullPointerException.
        return getExperiment().hashCode() + getClass().getName().hashCode();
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
        return TreeImageKeys.TARGETS;
    }

    @Override
    public final String getText() {
        return NODE_TITLE;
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

    @Override
    public LeafNodeEditorInput<Experiment> getEditorInput() {
        // A new input per call, holding this class and the experiment, which is null when
        // detached.
        return new LocalEditorInput(getClass(), getExperiment());
    }

}
