package be.altara.eclipse.ui.treeviewer.model;

import java.util.List;

/**
 * A node that holds child nodes.
 *
 * @param <T> the type of the child nodes
 */
public interface ParentNode<T extends Node> extends Node {

	/**
	 * @return the child nodes, in display order
	 */
	List<T> getChildren();

	/**
	 * @return whether the node has no children to show
	 */
	boolean isEmpty();

	/**
	 * Brings the children in line with the data they stand for.
	 */
	void refresh();

	/**
	 * Adds the node to the children.
	 */
	void linkChild(Node child);

	/**
	 * Removes the node from the children.
	 */
	void unlinkChild(Node child);
}
