package be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller;

import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeController;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeControllerEvent;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeControllerListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;

/**
 * abstract implementation of a {@link NodeController}
 * @param <T> type of the controlled node
 * 
 */
public abstract class AbstractNodeController<T extends Node> implements NodeController<T> {
	
	/**
	 * Null until setNode is called. Listeners stay registered independently of which node is
	 * controlled.
	 */
	private T node = null;
	private List<NodeControllerListener> listeners = new ArrayList<NodeControllerListener>();
	
	
	/**
	 * {@link NodeController} implementation of {@link NodeController#setNode(Node)}.
	 * makes sure appropriate listeners are added/removed
	 * only use this method to update the node {@link NodeController} controls
	 */
	public void setNode(T node){
		// Reference comparison. Passing the current node again does nothing, so node listeners are
		// never added twice.
		if (this.node != node){			
			if (this.node != null){
				// Runs before the field changes, so removeNodeListeners still sees the old node
				// through getNode().
				removeNodeListeners(); 
			}
			this.node = node;
			// Passing null detaches the controller from any node without attaching new listeners.
			if (this.node != null){
	        	addNodeListeners();
			}
		}
	}

    public T getNode(){
    	return node;
    }
    
    /**
     * add all appropriate listeners to the associated node
     */
    protected abstract void addNodeListeners();
    
    /**
     * remove all listeners from the associated node
     */
    protected abstract void removeNodeListeners();
    
    /**
     * {@link NodeController} implementation of adding a {@link NodeControllerListener}
     */
    public final void addListener(NodeControllerListener listener) {
		// Duplicates are allowed. A listener added twice is notified twice, and each remove drops
		// only one occurrence.
		listeners.add(listener);
	}

    /**
     * {@link NodeController} implementation of removing a {@link NodeControllerListener}
     */
	public final void removeListener(NodeControllerListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * notify all listeners that our node's label changed
	 * @param e
	 */
	protected final void fireNodeLabelChanged(NodeControllerEvent e){
		// Iterates over a copy, so a listener may add or remove listeners while being notified
		// without breaking the loop.
		Iterator<NodeControllerListener> itr = new ArrayList<NodeControllerListener>(listeners).iterator();
		while (itr.hasNext()){
			itr.next().nodeLabelChanged(e);
		}
	}
	
	/**
	 * notify all listeners that our node's content changed
	 * @param e
	 */
	protected final void fireNodeContentChanged(NodeControllerEvent e){
		Iterator<NodeControllerListener> itr = new ArrayList<NodeControllerListener>(listeners).iterator();
		while (itr.hasNext()){
			itr.next().nodeContentChanged(e);
		}
	}
	
	/**
	 * notify all listeners that our node's position changed
	 * @param e
	 */
	protected final void fireNodePositionChanged(NodeControllerEvent e){
		Iterator<NodeControllerListener> itr = new ArrayList<NodeControllerListener>(listeners).iterator();
		while (itr.hasNext()){
			itr.next().nodePositionChanged(e);
		}
	}
	
	
	/**
	 * A single shared instance, so subclasses can unregister the same object they registered.
	 */
	private Listener<Event> nodeLabelListener = new Listener<Event>(){
	   	public void beedChanged(Event event) {
    		ConsoleLogger.logStart(LogLevel.DETAIL, "AbstractNodeController.nodeLabelListener.beedChanged()");
    		ConsoleLogger.log(LogLevel.DETAIL, "event: " + event.toString());
    		handleNodeLabelChanged();
    		ConsoleLogger.logEnd(LogLevel.DETAIL, "AbstractNodeController.nodeLabelListener.beedChanged()");
    	}
    };
    
    /**
     * @return listener on which listeners can be registered to register node label changes
     */
    protected Listener<Event> getNodeLabelListener(){
    	return nodeLabelListener;
    }
    
	/**
	 * Order matters: label event, then parent sort, then position event, so position listeners see
	 * the sorted order. A node without a parent only gets the label event. With no node, nothing
	 * fires.
	 */
	private void handleNodeLabelChanged(){
    	Node node = getNode();
    	if (node != null){
    		fireNodeLabelChanged(new NodeControllerEvent(node));
    		ParentNode parent = node.getParent();
    		if (parent != null){
    			parent.sort(); //sort based on new name
    			fireNodePositionChanged(new NodeControllerEvent(node));
    		}
    	}
    }
}
