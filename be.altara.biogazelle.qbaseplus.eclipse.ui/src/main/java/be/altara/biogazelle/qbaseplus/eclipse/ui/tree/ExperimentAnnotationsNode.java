/*
 * Shows the "Annotations" branch under an experiment in the tree. It holds no experiment of its
 * own and reads it from its parent ExperimentNode on every call. When initialized it first creates
 * an ExperimentPropertiesNode and then asks each contribution to its extension point for a further
 * child. A contribution counts only if its class implements ExperimentAnnotationsNodeFactory. Each
 * child is created by passing this node to the child's constructor or to the factory.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Concrete Node of the tree viewer.
 *
 *
 */
public class ExperimentAnnotationsNode extends AbstractParentNode implements ExperimentProviderParentNode {
    @SuppressWarnings("hiding")
    private static final String EXPERIMENT_ANNOTATIONS_NODE_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.tree.experimentAnnotations";

    public ExperimentAnnotationsNode(ExperimentNode parent) {
        super(parent);
    }

    @Override
    protected final void initialize() {
        // general experiment properties
        new ExperimentPropertiesNode(this);
        loadExtensions();
    }

    /*
     * Creates the child nodes contributed through the experiment annotations extension point.
     */
    private final void loadExtensions() {
        // Any exception from the registry ends the loading; a contribution that fails is skipped
        // and the later contributions are still loaded.
        try {
            // The registry returns an empty array when nothing contributes to this extension
            // point, and then no extra child is created.
            final IConfigurationElement[] config =
                Platform.getExtensionRegistry().getConfigurationElementsFor(EXPERIMENT_ANNOTATIONS_NODE_ID);
            for (final IConfigurationElement e : config) {
                try {
                // Creates an instance of the class named in the contribution's "class" attribute.
                // If it fails, it throws and the inner catch moves on to the next contribution.
                final Object o = e.createExecutableExtension("class");
                // Contributed objects that are not factories are ignored without any message.
                if (o instanceof ExperimentAnnotationsNodeFactory) {
                    final ExperimentAnnotationsNodeFactory factory = (ExperimentAnnotationsNodeFactory)o;
                    // The returned node is not used here, so the factory itself must attach its
                    // node to this parent.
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
        // Two nodes are equal when they resolve to the same Experiment instance (==, not equals).
        // Two detached nodes, where both experiments are null, also compare equal.
        if (node instanceof ExperimentAnnotationsNode && ((ExperimentAnnotationsNode)node).getExperiment() == this.getExperiment()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The node must be attached to a parent with an experiment, or this throws
        // NullPointerException. The class-name hash keeps sibling node types of one experiment
        // apart.
        return getExperiment().hashCode() + getClass().getName().hashCode();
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
     * Current experiment.
     * {@inheritDoc}
     */
    @Override
    public final Experiment getExperiment() {
        // Null while the node has no parent.
        return getParent() != null ? getParent().getExperiment() : null;
    }

    @Override
    public final String getIconUrl() {
        return TreeImageKeys.EXPERIMENT_ANNOTATIONS;
    }

    @Override
    public final String getText() {
        return "Annotations";
    }

    @Override
    public final boolean isEmpty() {
        // Reported as non-empty whatever its children are.
        return false;
    }
}
