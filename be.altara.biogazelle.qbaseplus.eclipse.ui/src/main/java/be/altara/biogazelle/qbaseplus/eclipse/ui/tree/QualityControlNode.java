/*
 * Parent tree node that groups the quality-control leaves of one experiment under an
 * ExperimentNode. Its initialize hook creates the replicates, +/- controls, reference-target
 * stability and sample quality children. Each of them reads the experiment back through this
 * node's parent.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

public class QualityControlNode extends AbstractParentNode
			        implements ExperimentProviderParentNode {

    public QualityControlNode(ExperimentNode parent) {
	super(parent);
    }

    /**
     * Every child is constructed with this node as its parent.
     */
    @Override
    protected final void initialize() {
	new ReplicatesControlNode(this);
	new PlusMinusControlNode(this);
	new ReferenceTargetsControlNode(this);
	new SampleQualityControlNode(this);
    }

    /**
     * Equal when both nodes reach the same experiment object.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj instanceof QualityControlNode &&
		((QualityControlNode) obj).getExperiment() == getExperiment()) {
	    return true;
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

    /**
     * Null while this node has no parent.
     */
    public final Experiment getExperiment() {
	return getParent() != null ? getParent().getExperiment() : null;
    }

    @Override
    public final String getIconUrl() {
	return TreeImageKeys.QUALITY_CONTROL;
    }

    @Override
    public final String getText() {
	return "Quality control";
    }

    @Override
    public final boolean isEmpty() {
	return false;
    }

}
