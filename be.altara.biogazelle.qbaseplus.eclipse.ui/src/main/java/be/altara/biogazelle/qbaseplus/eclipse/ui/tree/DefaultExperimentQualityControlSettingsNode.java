package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

/**
 * Node that wraps the projects newExperimentSettings object (quality control settings).
 *
 * @see AbstractEntityNode
 */
public class DefaultExperimentQualityControlSettingsNode extends AbstractEntityNode<Project> implements LeafNode {
	/**
	 * Shared by the tree label and the editor input title.
	 */
	private static final String NODE_TITLE = "Default experiment quality control settings";

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            The parent node.
	 */
	public DefaultExperimentQualityControlSettingsNode(DefaultExperimentSettingsNode parent) {
		// AbstractNode links this node into the settings node's children;
		// DefaultExperimentSettingsNode.initialize relies on that.
		super(parent);
	}

	/**************************************************************************
	 * @see java.lang.Object
	 *************************************************************************/
	/**
	 * @param obj
	 *            Object to compare
	 *
	 * @return True if this type of node on the same Project entity
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof DefaultExperimentQualityControlSettingsNode) {
			// Compares the Project instance by identity, not with equals.
			if((((DefaultExperimentQualityControlSettingsNode)obj).getProject()==this.getProject())) {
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
	 * @return 'Hashcode' that will be the same for this type of node on the same Project
	 */
	@Override
	public int hashCode() {
		// The class-name term separates this from the calculation parameters node on the same
		// project.
		return getProject().hashCode() + this.getClass().getName().hashCode();
	}

	/**************************************************************************
	 * ParentNode implementation
	 *************************************************************************/

	@Override
	public final DefaultExperimentSettingsNode getParent() {
		return (DefaultExperimentSettingsNode) super.getParent();
	}

	/**************************************************************************
	 * Instance method
	 *************************************************************************/

	/**
	 * @return The Project
	 */
	public final Project getProject() {
		// There is no null check: once detached this throws NullPointerException, which also
		// breaks equals, hashCode and getEditorInput.
		return getParent().getProject();
	}

	/**************************************************************************
	 * AbstractEntityNode implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getIconUrl() {
		return TreeImageKeys.PROJECT_QUALITY_CONTROL_SETTINGS;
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
	private static class LocalEditorInput extends LeafNodeEditorInput<Project> {
		/**
		 * Constructor.
		 */
		public LocalEditorInput(Class<? extends LeafNode> key, Project dataModel) {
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
	public LeafNodeEditorInput<Project> getEditorInput() {
		// The key is this node class, paired with the project.
		return new LocalEditorInput(getClass(), getProject());
	}
}
