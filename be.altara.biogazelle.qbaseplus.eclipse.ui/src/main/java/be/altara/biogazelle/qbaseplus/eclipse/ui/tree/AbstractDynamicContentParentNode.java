package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractDynamicContentParentNode.
 */
public abstract class AbstractDynamicContentParentNode<T extends DataModel, M extends DataModelNode<T>> extends AbstractParentNode<M> {
	/**
	 * Constructor.
	 * 
	 * @param parent
	 */
	public AbstractDynamicContentParentNode(ParentNode parent) {
		// Populates by default, so with this constructor getDataModels, findNode and createNode
		// are called before a subclass constructor body has run.
		this(parent, true);
	}

	/**
	 * Constructor with possibility to populate the node.
	 * 
	 * @param parent        The parent node
	 * @param runInitialize Whether the node needs to be populated on object 
	 * 						instantiation.
	 */
	public AbstractDynamicContentParentNode(ParentNode parent, boolean runInitialize) {
		// The parent constructor already runs initialize, so populate always comes after
		// initialize and after this node is linked into its parent.
		super(parent);
		if(runInitialize) {
			populate();					
		}
	}

	/**************************************************************************
	 * Lifecycle methods
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	public final void refresh() {
		populate();
		super.refresh();
	}
	
	/**
	 * Synchronizes the child nodes with the current data model entities.
	 */
	protected final void populate() {
		// First get all the associated data model entities (from outside the node)
		List<T> dataModels = getDataModels();
		
		// Filter out the data model entities who's associated node needs to be added
		// and those that need to be removed
		List<T> toBeAdded = filterDataModelsAdded(dataModels);		
		// Both lists are computed from the children as they stand before any change, so the
		// removals below cannot affect which entities get added.
		List<M> toBeRemoved = filterDataModelNodesRemoved(dataModels);
		
		// Remove the data model nodes no longer associated
		for(M toBeRemovedDataModelNode : toBeRemoved) {
		    // Only detaches the node from this parent; it is not disposed here.
		    toBeRemovedDataModelNode.removeParent();			
		}		

		// Add the data model nodes that are new
		for(T newDataModelEntity : toBeAdded) {
			// createNode must link the new node into this node's children itself; nothing here
			// adds it.
			createNode(newDataModelEntity);
		}
		
		// Removing children keeps the order of the rest, so a sort is needed only after additions.
		if(toBeAdded.size() > 0) {
			sort();
		}
	}
		
	/**************************************************************************
	 * Lifecycle support methods
	 *************************************************************************/

	/**
	 * Gets the current data model nodes in an array.
	 * 
	 * @return The current data model nodes.
	 */
	protected abstract M[] getDataModelNodes();

	/**
	 * Gets the contents.
	 * 
	 * @return The list of data model entities.
	 */
	protected abstract List<T> getDataModels();	
		
	/**
	 * Finds the corresponding node for the specified data model entity.
	 * 
	 * @param dataModel A data model entity.
	 * 
	 * @return The corresponding node for the data model entity.
	 */
	protected abstract M findNode(T dataModel);
	
	/**
	 * Create a new data model node for the specified data model entity.
	 * 
	 * @param dataModel A data model entity.
	 */
	protected abstract void createNode(T dataModel);
	
	/**
	 * 
	 * @param newDataModels The new data model entities
	 * 
	 * @return The data model entities who's associated node needs to be added.
	 */
	private List<T> filterDataModelsAdded(List<T> newDataModels) {
		List<T> result = new ArrayList<T>();
		for(T newDataModel : newDataModels) {
			// findNode does not see nodes created in this pass, so an entity listed twice without
			// an existing node gets two nodes.
			M existingNode = findNode(newDataModel);
			if(existingNode == null) {
				result.add(newDataModel);
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param newDataModels The new data model entities
	 * 
	 * @return The data model nodes that need to be removed.
	 */
	private List<M> filterDataModelNodesRemoved(List<T> newDataModels) {
		List<M> result = new ArrayList<M>();
		for(M node : getDataModelNodes()) {
			T nodeDataModel = node.getDataModel();
			// Membership uses the entity's equals; a node whose entity is null is removed unless
			// the list holds null.
			if(!newDataModels.contains(nodeDataModel)) {
				result.add(node);
			}
		}
		
		return result;
	}
}
