package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.eclipse.ui.treeviewer.model.Node;

/**
 * Represents a node that wraps a domain (data model) entity.
 * 
 * @param <T> The type of entity the node wraps.
 * 
 * @see DataModel
 * @see Node
 */
public interface DataModelNode<T extends DataModel> extends Node {
	/**
	 * 
	 * @return The data model entity the node wraps.
	 */
	T getDataModel();
}
