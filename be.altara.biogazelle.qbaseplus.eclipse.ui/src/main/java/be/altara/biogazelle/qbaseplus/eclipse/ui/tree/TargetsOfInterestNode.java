/*
 * Group node under TargetsNode listing an experiment's targets of interest. It supplies the base
 * class with the collection to show and fixes its own title, icon, equality and hashing on the
 * experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Target;

import java.util.Collection;

public class TargetsOfInterestNode extends AbstractRefTOITargetsNode {


    public TargetsOfInterestNode(TargetsNode parent) {
        super(parent);
    }

    /**
     * Returns the experiment's live targets-of-interest collection, not a copy; getExperiment is
     * inherited and must not be null here.
     */
    @Override
    protected Collection<Target> getTargets() {
        return getExperiment().targetsOfInterest.get();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TargetsOfInterestNode) {
            // Equal when both nodes resolve to the same Experiment instance, by reference.
            if (((TargetsOfInterestNode) obj).getExperiment() == getExperiment()) { return true;}
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when no experiment can be resolved.
        return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final String getIconUrl() {
        return TreeImageKeys.TARGETS_OF_INTEREST;
    }

    @Override
    public final String getText() {
        return "Targets of interest";
    }

}
