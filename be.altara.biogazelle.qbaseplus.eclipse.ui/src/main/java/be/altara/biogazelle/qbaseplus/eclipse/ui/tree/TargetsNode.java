/*
 * Parent node grouping an experiment's targets into two fixed children. On initialize it creates a
 * reference-targets group and a targets-of-interest group, each of which attaches itself to this
 * node. The experiment comes from the parent ExperimentNode on each call. It always reports itself
 * non-empty, because both groups are always created.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

public class TargetsNode extends AbstractParentNode implements ExperimentProviderParentNode {

    public TargetsNode(ExperimentNode parent) {
        super(parent);
    }

    /**
     * The results are not stored, so these children join the tree only through their own
     * constructors; their order sets their order under this node.
     */
    @Override
    protected final void initialize() {
        new ReferenceTargetsNode(this);
        new TargetsOfInterestNode(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TargetsNode) {
            if (((TargetsNode) obj).getExperiment() == getExperiment()) { return true;}
        }
        return false;
    }

    /**
     * Needs a parent whose experiment is non-null, or this throws NullPointerException.
     */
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
        return TreeImageKeys.TARGETS;
    }

    @Override
    public final String getText() {
        return "Targets";
    }

    /**
     * Fixed to false, since both child groups are created whatever the experiment holds.
     */
    @Override
    public final boolean isEmpty() {
        return false;
    }

}
