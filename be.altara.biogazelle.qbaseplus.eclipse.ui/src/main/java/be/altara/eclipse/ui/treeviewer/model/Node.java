package be.altara.eclipse.ui.treeviewer.model;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * A node of a tree shown in a tree viewer: its label, icon and colours, its parent, and the
 * lifecycle calls the tree makes on it.
 */
public interface Node {

	/**
	 * @return the label of the node
	 */
	String getText();

	/**
	 * @return the icon of the node, or null
	 */
	Image getIcon();

	/**
	 * @return the foreground colour, or null for the default
	 */
	Color getForeground();

	/**
	 * @return the background colour, or null for the default
	 */
	Color getBackground();

	/**
	 * @return the font, or null for the default
	 */
	Font getFont();

	/**
	 * @return the parent node, or null for a root node
	 */
	ParentNode<?> getParent();

	/**
	 * Detaches the node from its parent.
	 */
	void removeParent();

	/**
	 * Sorts the children of the node; a node without children does nothing.
	 */
	void sort();

	/**
	 * Clears the data the node holds.
	 */
	void clearData();

	/**
	 * Disposes the node and tells its {@link NodeListener}s.
	 */
	void dispose();
}
