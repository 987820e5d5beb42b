package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.treeviewer.model.Node;

/**
 * Node that wraps the projects newExperimentSettings object.
 *
 * @see AbstractParentNode
 */
public class DefaultExperimentSettingsNode extends AbstractParentNode<Node> {
	/**
	 * Constructor.
	 *
	 * @param parent
	 *            The parent node.
	 */
	public DefaultExperimentSettingsNode(ProjectNode parent) {
		// Runs initialize during construction, which creates both settings children.
		super(parent);
	}

	/**************************************************************************
	 * AbstractParentNode implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void initialize() {
		// Calculation parameters come first and quality control second; children keep this order
		// until sorted.
		new DefaultExperimentCalculationParametersNode(this);
		new DefaultExperimentQualityControlSettingsNode(this);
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
		if(obj instanceof DefaultExperimentSettingsNode) {
			// Compares the Project instance by identity, not with equals.
			if((((DefaultExperimentSettingsNode)obj).getProject()==this.getProject())) {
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
		// Throws NullPointerException when detached, because getProject then dereferences a null
		// parent.
		return getProject().hashCode() + this.getClass().getName().hashCode();
	}

	/**************************************************************************
	 * ParentNode implementation
	 *************************************************************************/

	@Override
	public final ProjectNode getParent() {
		return (ProjectNode) super.getParent();
	}

	/**************************************************************************
	 * Instance method
	 *************************************************************************/

	/**
	 * @return The Project
	 */
	public final Project getProject() {
		// There is no null check; equals, hashCode and both children's getProject fail once this
		// node is detached.
		return getParent().getProject();
	}

	/**************************************************************************
	 * AbstractNode implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getIconUrl() {
		return TreeImageKeys.PROJECT_SETTINGS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getText() {
		return "Default experiment settings";
	}

	/**************************************************************************
	 * Node implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isEmpty() {
		// Always reported non-empty.
		return false;
	}
}
