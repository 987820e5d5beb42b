package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.NodeEvent;
import be.altara.eclipse.ui.treeviewer.model.NodeListener;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IActionFilter;

/**
 * Abstract class that defines nodes.
 * 
 * @see Node
 * @see IActionFilter
 */
public abstract class AbstractNode implements Node, IActionFilter {    
	/**
	 * Null while the node is a root, and again after removeParent.
	 */
	private ParentNode parent;

	private List<NodeListener> nodeListeners = new ArrayList<NodeListener>();	

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            The parent node. Can be null
	 */
	public AbstractNode(ParentNode parent) {
		// A null parent makes a root node and links nothing.
		if (parent != null) {
			// Both directions are linked during construction, so creating a node is enough to
			// attach it. Subclass fields are still unset when the parent first sees it.
			linkParent(parent);
			parent.linkChild(this);
		}
	}
	
	/**************************************************************************
	 * Node implementation
	 *************************************************************************/

	/**
	 * Unlinks the parent.
	 */
	public final void removeParent() {
		// Calling this on a detached node does nothing.
		if (getParent() != null) {
			getParent().unlinkChild(this);
			unlinkParent();
		}
	}	
	
	/**************************************************************************
	 * IActionFilter implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	public boolean testAttribute(final Object target, final String name,
			final String value) {

		// Matches no attribute, so contributions filtered on node attributes never apply unless a
		// subclass overrides this.
		return false;
	}		

	/**************************************************************************
	 * Node implementation
	 *************************************************************************/
	
	/**
	 * This specific Node implementation does nothing.
	 */
	public Color getBackground() {
		return null;
	}

	/**
	 * This specific Node implementation does nothing.
	 */
	public Font getFont() {
		return null;
	}

	/**
	 * This specific Node implementation does nothing.
	 */
	public Color getForeground() {
		return null;
	}	

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// Only notifies listeners; the node stays linked to its parent.
		fireNodeDisposedEvent();		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ParentNode getParent() {
		return parent;
	}
	
	/**
	 * management of the parent relation, safe for object destruction
	 * 
	 * @param newParent
	 *            The new parent for the node.
	 */
	protected final void linkParent(ParentNode newParent) {
		parent = newParent;
	}

	/**
	 * Unlinks the parent.
	 */
	protected final void unlinkParent() {
		linkParent(null);
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image getIcon() {
		return UIPlugin.getDefault().getIconImage(getIconUrl());
	}	
	
	/**************************************************************************
	 * Node implementation helper methods
	 *************************************************************************/	
	
	/**
	 * The url of the icon for the node.
	 * 
	 * @return A {@link String} representing the url of the icon.
	 */
	protected abstract String getIconUrl();	
	
	/**************************************************************************
	 * Listener helper methods
	 *************************************************************************/
	
	/**
	 * 
	 * @param listener
	 *            The listener to add
	 */
	public final void addNodeListener(NodeListener listener) {
		// This is checked only when assertions are enabled; otherwise a null listener is not
		// rejected here.
		assert listener != null;

		// Duplicates are kept, so a listener added twice is notified twice and needs two removals.
		nodeListeners.add(listener);
	}
	
	/**
	 * 
	 * @param listener
	 *            The listener to remove
	 */
	public final void removeNodeListener(NodeListener listener) {
		assert listener != null;

		nodeListeners.remove(listener);
	}
	
	/**************************************************************************
	 * Event helper methods
	 *************************************************************************/	
	
	/**
	 * Passes the disposed event to the listeners.
	 */
	private void fireNodeDisposedEvent() {
		for(NodeListener listener : nodeListeners) {
			// The list is iterated directly, so listeners must not add or remove listeners on this
			// node during the callback.
			listener.nodeDisposed(new NodeEvent(this));
		}
	}
}
