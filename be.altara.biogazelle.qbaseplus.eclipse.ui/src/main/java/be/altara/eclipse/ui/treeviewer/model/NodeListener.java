package be.altara.eclipse.ui.treeviewer.model;

import java.util.EventListener;

/**
 * Listener for the lifecycle of a {@link Node}.
 */
public interface NodeListener extends EventListener {

	/**
	 * The node was disposed.
	 */
	void nodeDisposed(NodeEvent event);
}
