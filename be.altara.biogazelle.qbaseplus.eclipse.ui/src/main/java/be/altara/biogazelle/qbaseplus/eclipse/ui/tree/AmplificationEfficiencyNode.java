package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

/**
 * Node that wraps the experiment instance for communication purposes based on
 * object equality.
 *
 * @see AbstractEntityNode
 */
public class AmplificationEfficiencyNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {
	/**
	 * Shared by the tree label and the editor input title.
	 */
	private static final String NODE_TITLE = "Amplification efficiency";

	/**
	 * Instantiates a new amplification efficiency node.
	 *
	 * @param parent
	 *            The parent node.
	 */
	public AmplificationEfficiencyNode(IntermediateResultsNode parent) {
		super(parent);
	}

	/**************************************************************************
	 * Object overrides
	 *************************************************************************/

	/**
	 * @param obj
	 *            Object to compare
	 *
	 * @return True if this type of node on the same Experiment entity
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof AmplificationEfficiencyNode) {
			// Compares Experiment instances by identity. Two detached nodes both have a null
			// experiment and compare equal.
			if(((AmplificationEfficiencyNode)obj).getExperiment() == this.getExperiment()) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	/**
	 *
	 * @return 'Hashcode' that will be the same for this type of node on the same Experiment
	 */
	@Override
	public int hashCode() {
		// With no parent getExperiment is null and this throws NullPointerException, so the node
		// must stay attached while hashed. The class-name term separates it from other node types
		// on the same experiment.
		return getExperiment().hashCode() + this.getClass().getName().hashCode();
	}

	/**************************************************************************
	 * ParentNode implementation
	 *************************************************************************/

	@Override
	public final IntermediateResultsNode getParent() {
		// The constructor only accepts an IntermediateResultsNode parent.
		return (IntermediateResultsNode) super.getParent();
	}

	/**************************************************************************
	 * ExperimentProviderNode implementation
	 *************************************************************************/

	@Override
	public final Experiment getExperiment() {
		return (getParent() != null) ? getParent().getExperiment() : null;
	}

	/**************************************************************************
	 * AbstractEntityNode implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getIconUrl() {
		return TreeImageKeys.AMPLIFICATION_EFFICIENCY;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getText() {
		return NODE_TITLE;
	}

	/**************************************************************************
	 * EntityNode implementation
	 *************************************************************************/

	/**
	 * Class LocalEditorInput.
	 */
	private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {
		/**
		 * Constructor.
		 */
		public LocalEditorInput(Class<? extends LeafNode> key, Experiment dataModel) {
			super(key, dataModel);
		}

		@Override
		protected String getText() {
			return NODE_TITLE;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LeafNodeEditorInput<Experiment> getEditorInput() {
		// Passes this node class as key together with the experiment, which is null while the node
		// is detached.
		return new LocalEditorInput(getClass(), getExperiment());
	}
}
