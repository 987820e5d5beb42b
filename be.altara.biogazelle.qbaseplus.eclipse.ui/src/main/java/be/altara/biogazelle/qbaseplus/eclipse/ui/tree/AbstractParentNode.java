package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.NodeComparator;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Abstract class that defines parent nodes.
 * 
 * @param <T> The type of node that is added as a child node.
 * 
 * @see ParentNode
 */
public abstract class AbstractParentNode<T extends Node> extends AbstractNode implements ParentNode {
	/**
	 * Children stay in insertion order until sort runs; linkChild stores any Node here, whatever T
	 * is.
	 */
	private List<T> children = new ArrayList<T>();
	
	/**
	 * Constructor with default setting for initialize flag.
	 * 
	 * @param parent The parent node
	 */
	public AbstractParentNode(ParentNode parent) {
		this(parent, true);
	}	

	/**
	 * Constructor.
	 * 
	 * @param parent        The parent node
	 * @param runInitialize Whether initialize needs to be run on object 
	 * 						instantiation.
	 */
	public AbstractParentNode(ParentNode parent, boolean runInitialize) {
		// This class's field initializers run after super returns, so children already exists when
		// initialize adds to it.
		super(parent);
		
		if(runInitialize) {
			// Runs inside the constructor, while subclass fields are still unset; initialize must
			// rely on the node's links only.
			initialize();
		}
	}

	/**************************************************************************
	 * Node implementation
	 *************************************************************************/
	
	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// We need to dispose the children before we dispose the node itself
		
		// We use a new list, otherwise we would modify the list while we're
		// walking down it
		for(Node child : new ArrayList<Node>(getChildren())) {
			child.dispose();
		}

		// Now defer to the AbstractNode dispose to complete disposal
		super.dispose();
	}	
	
	/**************************************************************************
	 * ParentNode implementation
	 *************************************************************************/
	
	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL, "AbstractParentNode.refresh()");
		
		// Do not refresh leaf nodes since they are always freshly loaded
		for(Node node : getChildren()) {			
			// The live list is iterated, so a child refresh must not link or unlink children of
			// this node.
			if(node instanceof ParentNode) {
				((ParentNode)node).refresh();
			}
		}
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "AbstractParentNode.refresh()");
	}

	/**************************************************************************
	 * Lifecycle methods
	 *************************************************************************/
	
	/**
	 * Initializes the node.
	 * 
	 * @note nodes that create a body of nodes, require it as a post processing step, 
	 * 		 based on the linkage that itself performs.
	 */
	protected abstract void initialize();

	/**************************************************************************
	 * ParentNode implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	public final void sort() {
		// Collections.sort is stable, so children the comparator ranks equal keep their insertion
		// order.
		Collections.sort(children, getComparator());
	}

	/**
	 * Gets the {@link NodeComparator} that will be used to sort the children.
	 * 
	 * @return The {@link NodeComparator} that will be used to sort the 
	 * 				children.
	 */
	protected Comparator<T> getComparator() {	
		// A fresh comparator is created for each sort.
		return new NodeComparator<T>();	 
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@SuppressWarnings("unchecked")
	public List<Node> getChildren() {
		// This is the live list, not a copy. Callers that change the tree while iterating must
		// copy it first, as dispose does.
		return (List) children;		
	}
	 
	/**
	 * Links parameter node to the internal children list.
	 * 
	 * @param child The node to be added to the children of the node.
	 */
	@SuppressWarnings("unchecked")
	public final void linkChild(Node child) {
		((List) children).add(child);
	}
	
	/**
	 * Unlinks the node from the internal children list.
	 * 
	 * @param child The node to be removed from the children of the node.
	 */
	public final void unlinkChild(Node child) {
		// Removes the first child equal to child. Several node types compare by their Experiment
		// or Project, so an equal but different instance can be the one removed.
		children.remove(child);
	}	

	/**************************************************************************
	 * Node implementation
	 *************************************************************************/
	
	/**
	 * {@inheritDoc}
	 */
	public void clearData() {
		// Clear the data of all child nodes
		for(Node node : children) {
			// Recurses through the whole subtree; leaves do nothing.
			node.clearData();
		}
	}	
}
