package be.altara.eclipse.ui.treeviewer.model;

import java.util.EventObject;

/**
 * Event sent to {@link NodeListener}s; its source is the node.
 */
public class NodeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * @param node the node the event is about
	 */
	public NodeEvent(Node node) {
		super(node);
	}
}
