/*
 * Puts a "Sample properties" leaf in the experiment tree and opens it in the sample-properties
 * editor. The node holds no experiment of its own: it reads the experiment from its parent on each
 * call, so equality, hashing and editor input all follow whatever the parent provides. A static
 * block registers this node class with its editor id when the class loads. Access needs both the
 * inherited license and the sample-properties action constraint.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.EditorClassMapper;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.SamplePropertiesPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AbstractEntityNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderParentNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

import org.eclipse.swt.graphics.Image;

public class SamplePropertiesNode extends AbstractEntityNode<Experiment>
		implements ExperimentProviderNode, LeafNode {

    private static final String ICON_SAMPLE_PROPERTIES = "icons/full/etool16/sampleProperties.gif";
    private static final String NODE_TITLE = "Sample properties";
    
    static {
		// Runs once at class load, so the editor mapping exists before any instance of this node
		// is built.
		EditorClassMapper
				.registerMapping(
						SamplePropertiesNode.class,
						"be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.samplePropertiesEditor");
	}
	
    public SamplePropertiesNode(ExperimentProviderParentNode node) {
        super(node);
    }

    @Override
    public final ExperimentProviderParentNode getParent() {
        return (ExperimentProviderParentNode)super.getParent();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares experiments by reference, not by equals; two nodes whose parents return null
        // experiments also count as equal.
        if (obj instanceof SamplePropertiesNode
                && ((SamplePropertiesNode)obj).getExperiment() == this.getExperiment())
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Adding the class name's hash keeps this distinct from the bare experiment hash; with no
        // parent, getExperiment is null and this throws NullPointerException.
        return this.getExperiment().hashCode() + this.getClass().getName().hashCode();
    }

    /**
     * @return the experiment (provided by this node's parent) the samples of
     *         which are represented by this node
     */
    public final Experiment getExperiment() {
        // Returns null when the node has no parent.
        return (this.getParent() != null) ? this.getParent().getExperiment() : null;
    }
    
    @Override
    public boolean hasLicense() {
    	// Non-short-circuit &, so the constraint check runs even when the inherited license is
    	// false.
    	return super.hasLicense() & Constraints.actionAllowed(LicensedAction.OPEN_SAMPLE_PROPERTIES);
    }
    
    public final Image getIcon() {
        return SamplePropertiesPlugin.getDefault().getIconImage(getIconUrl());
    }
    
    public final String getIconUrl() {
		return ICON_SAMPLE_PROPERTIES;
	}
    
    public final String getText() {
    	return NODE_TITLE;
    }

	@Override
	public LeafNodeEditorInput<Experiment> getEditorInput() {
		return new LocalEditorInput(this.getClass(), getExperiment());
	}
	
	/**
	 * Overrides only the title, so the editor input shows the same text as the tree node.
	 */
	private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {

		public LocalEditorInput(Class<? extends LeafNode> nodeClass, Experiment obj) {
			super(nodeClass, obj);
		}

		@Override
		protected String getText() {
			return NODE_TITLE;
		}
	}
}
