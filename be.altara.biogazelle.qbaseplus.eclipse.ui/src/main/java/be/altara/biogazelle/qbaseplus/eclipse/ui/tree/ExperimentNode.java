/*
 * Tree node for one experiment and the only node here that stores the Experiment itself. Its
 * descendants resolve it through their parent chain. Its nine fixed child branches are built only
 * when the experiment is loaded at construction time. Rename permission, the icon and
 * testAttribute all read the experiment's loaded flag live. clearData drops the reference, after
 * which every method that reads the experiment throws.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

/**
 * Node definition for the ExperimentNode of the tree viewer.
 */
public final class ExperimentNode extends AbstractParentNode implements ExperimentProvider, DeleteableNode, RenameableNode, DataModelNode<Experiment> {
    /**
     * Set once in the constructor; clearData sets it to null.
     */
    private Experiment experiment;

    public ExperimentNode(Experiment experiment, ExperimentsNode parent) {
        super(parent, false);
        // Checked only when assertions are enabled. A null would otherwise throw at the loaded
        // check below.
        assert experiment != null;
        this.experiment = experiment;
        // An unloaded experiment gets no child branches here.
        if (experiment.loaded.get()) {
            initialize();
        }
    }

    @Override
    public boolean canRename() {
        return getExperiment().loaded.get();
    }

    /**
     * The children are created in this order, one of each type.
     */
    @Override
    protected final void initialize() {
        // experiment annotations
        new ExperimentAnnotationsNode(this);
        // experiment settings
        new ExperimentSettingsNode(this);

        // target gene(s)
        new TargetsNode(this);
        // samples
        new GroupedSamplesNode(this);
        // runs
        new RunsNode(this);
        // quality control
        new QualityControlNode(this);
        // intermediate results
        new IntermediateResultsNode(this);
        // analysis
        new AnalysisNode(this);
        // experiment conclusions
        new ExperimentConclusionsNode(this);
    }

    @Override
    public boolean equals(Object node) {
        // Compares Experiment identity, not equals.
        if (node instanceof ExperimentNode && ((ExperimentNode)node).getExperiment() == this.getExperiment()) { return true; }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Throws NullPointerException after clearData, because the experiment is then null.
        return this.getExperiment().hashCode() + this.getClass().getName().hashCode();
    }

    /**
     * Override to force specific parent type.
     * {@inheritDoc}
     */
    @Override
    public final ExperimentsNode getParent() {
        return (ExperimentsNode)super.getParent();
    }

    /**
     * Experiment related with this node.
     * {@inheritDoc}
     */
    @Override
    public final Experiment getExperiment() {
        return experiment;
    }

    @Override
    public final String getIconUrl() {
        // Read on every call, so the icon follows changes to the loaded flag.
        return getExperiment().loaded.get() ? TreeImageKeys.EXPERIMENT_LOADED : TreeImageKeys.EXPERIMENT_UNLOADED;
    }

    @Override
    public final String getText() {
        return getExperiment().name.get();
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final boolean testAttribute(Object target, String name, String value) {
        assert target instanceof ExperimentNode;
        // Returns true only for name "experimentState" with value "loaded" or "unloaded" matching
        // the current flag. For example, ("experimentState", "unloaded") on an unloaded experiment
        // gives true. Any other pair gives false, and a null name throws.
        if (name.equals("experimentState")) {
            if (value.equals("loaded")) {
                return getExperiment().loaded.get();
            }
            else if (value.equals("unloaded")) { return !getExperiment().loaded.get(); }
        }
        return false;
    }

    @Override
    public final void clearData() {
        super.clearData();
        // Cleared after the superclass clears its own data. From here on getText, getIconUrl and
        // hashCode throw.
        experiment = null;
    }

    public Experiment getDataModel() {
        return getExperiment();
    }
}
