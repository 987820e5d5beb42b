/*
 * Parent tree node that groups the intermediate-result leaves of one experiment under an
 * ExperimentNode. It stores no experiment itself and reads it from its parent on every call. Its
 * initialize hook creates the efficiency, normalization and interrun calibration children.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

public class IntermediateResultsNode extends AbstractParentNode
				     implements ExperimentProviderParentNode {

    public IntermediateResultsNode(ExperimentNode parent) {
	super(parent);
    }

    /**
     * Each child gets this node as its parent and reads the experiment back through it.
     */
    @Override
    protected final void initialize() {
	new AmplificationEfficiencyNode(this);
	new NormalizationNode(this);
	new InterrunCalibrationNode(this);
    }

    /**
     * Equality is identity of the experiment object; adding the class name into hashCode separates
     * this node from sibling node types over the same experiment.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj instanceof IntermediateResultsNode &&
		((IntermediateResultsNode) obj).getExperiment() == getExperiment()) {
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

    public final Experiment getExperiment() {
	// Null while this node has no parent.
	return getParent() != null ? getParent().getExperiment() : null;
    }

    @Override
    public final String getIconUrl() {
	return TreeImageKeys.INTERMEDIATE_RESULTS;
    }

    @Override
    public final String getText() {
	return "Intermediate results";
    }

    @Override
    public final boolean isEmpty() {
	return false;
    }

}
