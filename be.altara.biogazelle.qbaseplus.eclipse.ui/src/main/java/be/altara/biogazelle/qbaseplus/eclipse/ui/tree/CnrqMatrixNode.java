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
public class CnrqMatrixNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {
	/**
	 * Shared by the tree label and the editor input title.
	 */
	private static final String NODE_TITLE = "Result table";

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            The parent node.
	 */
	public CnrqMatrixNode(AnalysisNode parent) {
		// AbstractNode links this node into the AnalysisNode's children; AnalysisNode.initialize
		// relies on that.
		super(parent);
	}

	/**************************************************************************
	 * ParentNode implementation
	 *************************************************************************/

	@Override
	public final AnalysisNode getParent() {
		return (AnalysisNode) super.getParent();
	}

	/**************************************************************************
	 * @see java.lang.Object
	 *************************************************************************/

	/**
	 * @param obj
	 *            Object to compare
	 *
	 * @return True if this type of node on the same Experiment entity
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof CnrqMatrixNode) {
			// Compares the Experiment instance by identity. Two detached nodes, both with a null
			// experiment, compare equal.
			if(((CnrqMatrixNode)obj).getExperiment()==this.getExperiment()) {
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
		// Throws NullPointerException while detached. The class-name term separates this from
		// other node types on the same experiment.
		return getExperiment().hashCode() + this.getClass().getName().hashCode();
	}

	/**************************************************************************
	 * ExperimentProviderNode implementation
	 *************************************************************************/

	@Override
	public final Experiment getExperiment() {
		// Null once removeParent has run.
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
		return TreeImageKeys.QUANTITY_MATRIX;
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
		// Uses this node class as key with the experiment, which is null while detached.
		return new LocalEditorInput(getClass(), getExperiment());
	}
}
