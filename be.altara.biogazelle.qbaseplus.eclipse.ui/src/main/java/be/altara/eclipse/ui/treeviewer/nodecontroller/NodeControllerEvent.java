package be.altara.eclipse.ui.treeviewer.nodecontroller;

import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.EventObject;

/**
 * Event sent by a {@link NodeController}; its source is the node that changed.
 */
public class NodeControllerEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * @param node the node that changed
	 */
	public NodeControllerEvent(Node node) {
		super(node);
	}

	/**
	 * @return the node that changed
	 */
	public final Node getNode() {
		return (Node) getSource();
	}
}
