package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

/**
 * Abstract class that defines an entity node.
 *
 * @param <T>
 *            The type the node represents
 *
 * @see EntityNode
 */
public abstract class AbstractEntityNode<T extends DataModel> extends AbstractLeafNode implements EntityNode<T> {
	/**
	 * Constructor.
	 *
	 * @param parent
	 *            The parent node.
	 */
	public AbstractEntityNode(ParentNode parent) {
		// AbstractNode links this node into parent, so once constructed it is already one of
		// parent's children.
		super(parent);
	}

	/**************************************************************************
	 * EntityNode implementation
	 *************************************************************************/

	/**
	 *
	 * @return Whether the node has a license
	 */
	@Override
	public boolean hasLicense() {
		// Every entity node reports a license unless a subclass overrides this.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract EditorInput<T> getEditorInput();
}
