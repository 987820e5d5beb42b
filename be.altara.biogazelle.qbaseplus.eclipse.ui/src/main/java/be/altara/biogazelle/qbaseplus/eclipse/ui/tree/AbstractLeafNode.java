package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.eclipse.ui.treeviewer.model.LeafNode;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

/**
 * AbstractLeafNode.
 * 
 * @see LeafNode
 */
public abstract class AbstractLeafNode extends AbstractNode implements LeafNode {
	/**
	 * Constructor.
	 *
	 * @param parent
	 *            The parent node.
	 */
	public AbstractLeafNode(ParentNode parent) {
		// AbstractNode links the leaf into parent's children; sort and clearData do nothing
		// because a leaf has no children.
		super(parent);
	}

	/**************************************************************************
	 * Node implementation
	 *************************************************************************/

	/**
	 * Cannot sort a leaf node !
	 */
	public final void sort() {
		// Nothing to do, leaf node cannot be sorted
	}

	/**
	 * {@inheritDoc}
	 */
	public void clearData() {
		// Nothing to do, contains no data
	}
}
