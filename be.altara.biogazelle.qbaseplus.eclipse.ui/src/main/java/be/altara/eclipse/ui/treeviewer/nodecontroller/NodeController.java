package be.altara.eclipse.ui.treeviewer.nodecontroller;

import be.altara.eclipse.ui.treeviewer.model.Node;

/**
 * Watches the data behind one node and tells its {@link NodeControllerListener}s when the
 * node's label, content or position changes.
 *
 * @param <T> the type of the controlled node
 */
public interface NodeController<T extends Node> {

	/**
	 * Sets the controlled node; null detaches the controller.
	 */
	void setNode(T node);

	/**
	 * @return the controlled node, or null
	 */
	T getNode();

	void addListener(NodeControllerListener listener);

	void removeListener(NodeControllerListener listener);
}
