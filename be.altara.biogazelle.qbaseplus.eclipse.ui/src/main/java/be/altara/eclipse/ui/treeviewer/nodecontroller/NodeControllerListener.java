package be.altara.eclipse.ui.treeviewer.nodecontroller;

import java.util.EventListener;

/**
 * Listener for the changes a {@link NodeController} reports.
 */
public interface NodeControllerListener extends EventListener {

	/**
	 * The label of the node changed.
	 */
	void nodeLabelChanged(NodeControllerEvent event);

	/**
	 * The children of the node changed.
	 */
	void nodeContentChanged(NodeControllerEvent event);

	/**
	 * The place of the node among its siblings changed.
	 */
	void nodePositionChanged(NodeControllerEvent event);
}
