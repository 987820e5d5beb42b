package be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller;

import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeControllerEvent;

import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;

/**
 * implementation of a {@link AbstractNodeController} with several
 * common functionalities among the different nodes
 * with content, such as for instance add/remove listeners,
 * refreshing, ...
 * 
 * 
 * @param <T> type of the controlled {@link ParentNode}
 */
public abstract class AbstractParentNodeController<T extends ParentNode> extends AbstractNodeController<T>{


	/**
	 * A single shared instance, so subclasses register and later remove the same listener object
	 * on the node's set.
	 */
	private Listener<SetEvent<? extends Beed<? extends Event>>> nodeContentListener = new Listener<SetEvent<? extends Beed<? extends Event>>>(){
    	public void beedChanged(SetEvent<? extends Beed<? extends Event>> event) {
    		ConsoleLogger.logStart(LogLevel.DETAIL, "AbstractNodeController.nodeContentListener.beedChanged()");
    		ConsoleLogger.log(LogLevel.DETAIL, "event: " + event.toString());
    		handleNodeContentChanged();
    		ConsoleLogger.logEnd(LogLevel.DETAIL, "AbstractNodeController.nodeContentListener.beedChanged()");
    	}
    };
	
    /**
     * @return listener to register listeners on to listen for content changes of the node
     */
    protected Listener<SetEvent<? extends Beed<? extends Event>>> getNodeContentListener(){
    	return nodeContentListener;
    }
	
    /**
     * The node is refreshed before listeners are told, so they see the updated content. Nothing
     * happens when no node is set.
     */
    private void handleNodeContentChanged(){
    	ParentNode node = getNode();
    	if (node != null){
    		node.refresh();
    		fireNodeContentChanged(new NodeControllerEvent(node));
    	}
    }
}
