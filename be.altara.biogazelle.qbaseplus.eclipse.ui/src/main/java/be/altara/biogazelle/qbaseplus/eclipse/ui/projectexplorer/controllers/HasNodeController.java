package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeController;

/**
 * <p>Interface for domain objects that have a {@link be.altara.eclipse.ui.treeviewer.nodecontroller.NodeController}.
 * 
 * @param <N> The node type associated with this node controller.
 */
public interface HasNodeController<N extends Node> {
	
	/**
	 * <p>Returns the node controller for this domain object.</p>
	 */
	public NodeController<N> createNodeController();
	
}
