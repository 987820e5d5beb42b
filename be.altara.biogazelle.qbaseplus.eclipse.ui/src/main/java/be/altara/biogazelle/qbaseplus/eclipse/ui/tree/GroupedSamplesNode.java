package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.SampleNodeComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * <p>
 * ParentNode definition for the GroupedSamplesNode of the experiment node
 * </p>
 * 
 * <p>
 * Modules can add their specific nodes by implementing the {@link SamplesNodeFactory} interface and creating the
 * appropriate extension.
 * </p>
 * 
 */
public class GroupedSamplesNode extends AbstractDynamicContentParentNode<Sample, SampleNode>
    implements ExperimentProviderParentNode {
    /**
     * This private constant, not any supertype field of the same name, is the one read here.
     */
    @SuppressWarnings("hiding")
    private static final String SAMPLES_NODE_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.tree.samples";

    public GroupedSamplesNode(ExperimentNode parent) {
        super(parent);
    }

    /**
     * Only contributed nodes are made here; SampleNode children are created per sample through
     * createNode.
     */
    @Override
    protected final void initialize() {
        // extensions
        loadExtensions();
    }

    private SampleNode[] getSampleNodes() {
        List<Node> children = getChildren();
        // Contributed children share this node, so only SampleNode instances are returned as
        // data-model nodes.
        List<SampleNode> fixedNodes = new ArrayList<SampleNode>();
        for (Node node : children) {
            if (node instanceof SampleNode) {
                fixedNodes.add((SampleNode) node);
            }
        }
        return fixedNodes.toArray(new SampleNode[fixedNodes.size()]);
    }

    /*
     * Creates the child nodes contributed through the samples extension point.
     */
    private final void loadExtensions() {
        // A failure from the registry ends loading; a failing contribution is skipped and the
        // remaining ones are still loaded.
        try {
            final IConfigurationElement[] config =
                Platform.getExtensionRegistry().getConfigurationElementsFor(SAMPLES_NODE_ID);
            for (final IConfigurationElement e : config) {
                // Instantiates the class named by the "class" attribute; objects that are not a
                // SamplesNodeFactory are ignored.
                try {
                    final Object o = e.createExecutableExtension("class");
                    if (o instanceof SamplesNodeFactory) {
                        final SamplesNodeFactory factory = (SamplesNodeFactory) o;
                        factory.createNode(this);
                        continue;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object node) {
        if (node instanceof GroupedSamplesNode
            && ((GroupedSamplesNode) node).getExperiment() == this.getExperiment()) { return true; }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getExperiment().hashCode() + this.getClass().getName().hashCode();
    }

    /**
     * Override to force specific parent type.
     * 
     * {@inheritDoc}
     */
    @Override
    public final ExperimentNode getParent() {
        return (ExperimentNode) super.getParent();
    }

    /**
     * Default: returns parent experiment.
     * 
     * {@inheritDoc}
     */
    @Override
    public final Experiment getExperiment() {
        return getParent() != null ? getParent().getExperiment() : null;
    }

    @Override
    public final String getIconUrl() {
        return TreeImageKeys.SAMPLES;
    }

    @Override
    public final String getText() {
        return "Samples";
    }

    /**
     * Samples parent node is empty when it has no children.
     * 
     * {@inheritDoc}
     */
    @Override
    public final boolean isEmpty() {
        // Counts contributed children as well as sample nodes.
        return getChildren().isEmpty();
    }

    @Override
    protected final SampleNode[] getDataModelNodes() {
        return getSampleNodes();
    }

    @Override
    protected final List<Sample> getDataModels() {
        // A copy of the experiment's samples, so edits to this list do not reach the experiment;
        // needs an attached parent with an experiment.
        return new ArrayList<Sample>(getExperiment().samples.get());
    }

    @Override
    protected final SampleNode findNode(Sample sample) {
        return NodeUtils.findSampleNode(this, sample);
    }

    @Override
    protected final void createNode(Sample sample) {
        new SampleNode(sample, this);
    }

    @Override
    protected Comparator<SampleNode> getComparator() {
        // A new comparator instance on each call.
        return new SampleNodeComparator();
    }
}
