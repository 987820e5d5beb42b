package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

/**
 * ParentNode definition for the ExperimentSettings ParentNode of the tree viewer.
 * Contains the experiment settings LeafNode's.
 *
 *
 */
public class ExperimentSettingsNode extends AbstractParentNode implements ExperimentProviderParentNode {

    public ExperimentSettingsNode(ExperimentNode parent) {
        super(parent);
    }

    /**
     * Calculation parameters are created before quality control settings; both exist once this
     * runs.
     */
    @Override
    protected final void initialize() {
        // experiment calculation parameters
        new ExperimentCalculationParametersNode(this);
        // experiment qc settings
        new ExperimentQualityControlSettingsNode(this);
    }

    @Override
    public boolean equals(Object node) {
        // Identity on the Experiment instance; one settings node per experiment compares equal.
        if (node instanceof ExperimentSettingsNode && ((ExperimentSettingsNode)node).getExperiment() == this.getExperiment()) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.getExperiment().hashCode() + this.getClass().getName().hashCode();
    }

    /**
     * Override to force specific parent type.
     * {@inheritDoc}
     */
    @Override
    public final ExperimentNode getParent() {
        return (ExperimentNode)super.getParent();
    }

    /**
     * Default: returns parent experiment.
     * {@inheritDoc}
     */
    @Override
    public final Experiment getExperiment() {
        // Null when detached; both child nodes read their experiment through this method.
        return getParent() != null ? getParent().getExperiment() : null;
    }

    @Override
    public final String getIconUrl() {
        return TreeImageKeys.EXPERIMENT_SETTINGS;
    }

    @Override
    public final String getText() {
        return "Settings";
    }

    /**
     * Experiment settings parent node is never empty.
     * {@inheritDoc}
     */
    @Override
    public final boolean isEmpty() {
        // Reported non-empty whether or not the children were created.
        return false;
    }
}
