/*
 * Tree content provider for the project explorer, feeding a JFace tree viewer from Node and
 * ParentNode model objects. The viewer input must be an Object[] of root elements, and getElements
 * returns it as-is. getChildren, getParent and hasChildren navigate the model nodes directly. The
 * provider holds no fields, so dispose has nothing to release and inputChanged only logs the old
 * and new inputs.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer;

import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ProjectExplorerContentProvider implements ITreeContentProvider {
    
    /**
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public final void dispose() {
    }

    /**
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public final void inputChanged(Viewer aViewer, Object oldInput, Object newInput) {
        // Only logging happens here. The provider keeps no state derived from the input, so a new
        // input needs no reset.
        ConsoleLogger.logStart(LogLevel.DETAIL, "ProjectExplorerContentProvider.inputChanged()");
        ConsoleLogger.log(LogLevel.DETAIL, "oldInput: " + ((oldInput == null) ? "NULL" : oldInput.toString()));
        ConsoleLogger.log(LogLevel.DETAIL, "newInput: " + ((newInput == null) ? "NULL" : newInput.toString()));
        ConsoleLogger.logEnd(LogLevel.DETAIL, "ProjectExplorerContentProvider.inputChanged()");
    }
    
    /**
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public final Object[] getElements(Object aInputElement) {
        ConsoleLogger.logStart(LogLevel.LOOPS, "ProjectExplorerContentProvider.getElements()");
        ConsoleLogger.log(LogLevel.LOOPS, "inputElement: " + ((aInputElement == null) ? "NULL" : aInputElement.toString()));
        ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerContentProvider.getElements()");
        // The input itself is the root array, and any non-array input fails this cast with
        // ClassCastException. A null input passes the cast and returns null.
        return (Object[])aInputElement;
    }
    
    /**
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object aParentElement) {
        ConsoleLogger.logStart(LogLevel.LOOPS, "ProjectExplorerContentProvider.getChildren()");
        ConsoleLogger.log(LogLevel.LOOPS, "parentElement: " + ((aParentElement == null) ? "NULL" : aParentElement.toString()));
        ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerContentProvider.getChildren()");
        // This check only runs when assertions are enabled. Without them, a non-ParentNode fails
        // at the cast below with ClassCastException.
        assert aParentElement instanceof ParentNode;
        
        // Returns a fresh array copied from the node's child collection with toArray, so the
        // viewer never holds the node's live collection.
        return ((ParentNode)aParentElement).getChildren().toArray();
    }

    /**
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public final Object getParent(Object aElement) {
        ConsoleLogger.logStart(LogLevel.LOOPS, "ProjectExplorerContentProvider.getParent()");
        ConsoleLogger.log(LogLevel.LOOPS, "element: " + ((aElement == null) ? "NULL" : aElement.toString()));
        ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerContentProvider.getParent()");
        
        // Like the assertion below, this runs only with assertions enabled. Otherwise a null
        // element throws NullPointerException and a non-Node throws ClassCastException on the next
        // line.
        assert aElement != null;
        
        assert aElement instanceof Node;
        
        return ((Node)aElement).getParent();
    }

    /**
     * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
     */
    public final boolean hasChildren(Object aElement) {
        ConsoleLogger.logStart(LogLevel.LOOPS, "ProjectExplorerContentProvider.hasChildren()");
        ConsoleLogger.log(LogLevel.LOOPS, "element: " + ((aElement == null) ? "NULL" : aElement.toString()));
        ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerContentProvider.hasChildren()");
        
        // Returns false for plain Nodes and for empty ParentNodes, so only a non-empty ParentNode
        // gets an expand arrow in the viewer.
        if (aElement instanceof ParentNode && !((ParentNode)aElement).isEmpty())
            return true;
        else
            return false;
    }      

}
