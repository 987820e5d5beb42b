/*
 * Element comparer for the project explorer tree viewer, deciding when two viewer elements count
 * as the same item. Two Nodes compare with Node.equals, and any two ProjectNode arrays count as
 * equal. Every other pair falls back to the first object's equals. hashCode delegates to the
 * element's own hashCode. Each call logs its inputs and result at LOOPS level.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectNode;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.treeviewer.model.Node;

import org.eclipse.jface.viewers.IElementComparer;

/**
 * Compare Nodes in the project explorer treeviewer
 * 
 * @see ProjectExplorerTreeViewer
 * @see Node
 */
public final class ProjectExplorerElementComparer implements IElementComparer {
    /**
     * @see org.eclipse.jface.viewers.IElementComparer#equals(java.lang.Object, java.lang.Object)
     */
    public boolean equals(Object a, Object b) {
        ConsoleLogger.logStart(LogLevel.LOOPS, "ProjectExplorerElementComparer.equals()");
        ConsoleLogger.log(LogLevel.LOOPS, "a: " + (a == null ? "NULL" : a.toString()));
        ConsoleLogger.log(LogLevel.LOOPS, "b: " + (b == null ? "NULL" : b.toString()));

        // Delegates to the first Node's equals, so node identity is whatever Node.equals defines.
        if ((a instanceof Node) && (b instanceof Node)) {
            boolean _result = ((Node)a).equals((Node)b);
            ConsoleLogger.log(LogLevel.LOOPS, ((Node)a).getText() + " <-> " + ((Node)b).getText());
            ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerElementComparer.equals(): " + _result);
            return _result;
        }
        else if ((a instanceof ProjectNode[]) && (b instanceof ProjectNode[])) {
            boolean _result = true;
            ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerElementComparer.equals(): ProjectNodes " + _result);
            return _result;
        }
        else {
            // Reached for mixed or non-Node pairs. The first argument must not be null, because
            // equals is invoked on it.
            boolean _result = a.equals(b);
            ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerElementComparer.equals() [default]: " + _result);
            return _result;
        }
    }

    /**
     * @see org.eclipse.jface.viewers.IElementComparer#hashCode(java.lang.Object)
     */
    public int hashCode(Object a) {
        ConsoleLogger.logStart(LogLevel.LOOPS, "ProjectExplorerElementComparer.hashCode()");
        ConsoleLogger.log(LogLevel.LOOPS, "element:  " + (a == null ? "NULL" : a.toString()));
        ConsoleLogger.log(LogLevel.LOOPS, "hashCode: " + a.hashCode());
        ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerElementComparer.hashCode()");

        return a.hashCode();
    }

}
