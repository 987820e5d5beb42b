/*
 * Tree node listing an experiment's reference targets under a TargetsNode. The shared behaviour
 * lives in AbstractRefTOITargetsNode. This class supplies the target collection, its label and
 * icon, and equality by experiment identity.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Target;

import java.util.Collection;

public class ReferenceTargetsNode extends AbstractRefTOITargetsNode {

    public ReferenceTargetsNode(TargetsNode parent) {
	super(parent);
    }

    /**
     * Reads the experiment's referenceTargets property on each call.
     */
    @Override
    protected Collection<Target> getTargets() {
	return getExperiment().referenceTargets.get();
    }

    @Override
    public boolean equals(Object obj) {
	if (obj instanceof ReferenceTargetsNode &&
		((ReferenceTargetsNode) obj).getExperiment() == getExperiment()) {
	    return true;
        }
	return false;
    }

    /**
     * The class name keeps this node's hash apart from other node types keyed on the same
     * experiment.
     */
    @Override
    public int hashCode() {
	return getExperiment().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final String getIconUrl() {
        return TreeImageKeys.REFERENCE_TARGETS;
    }

    @Override
    public final String getText() {
        return "Reference targets";
    }

}
