/*
 * Orders replicate tree nodes by their text with String.compareTo, logging each comparison and its
 * result at LOOPS level.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.replicates;

import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class ReplicatesTreeViewerSorter extends ViewerSorter  implements Comparator<Node>{

  /**
   * Only casts and delegates. The asserts run only when assertions are enabled; otherwise a
   * non-Node element fails at the cast with ClassCastException.
   */
  public int compare(Viewer viewer, Object o1, Object o2) {
    assert o1 instanceof Node;
    assert o2 instanceof Node;

    return compare((Node) o1, (Node) o2);
  }

  public int compare(Node node1, Node node2) {
    ConsoleLogger.logStart( ConsoleLogger.LogLevel.LOOPS, "ReplicatesTreeViewerSorter.compare()");

    ConsoleLogger.log( ConsoleLogger.LogLevel.LOOPS, "o1: " + (node1!=null ? node1.toString() : "NULL") );
    ConsoleLogger.log( ConsoleLogger.LogLevel.LOOPS, "o2: " + (node2!=null ? node2.toString() : "NULL") );

    assert node1!=null;
    assert node2!=null;

    int c = 0;

    // Case-sensitive: "B1" sorts before "a1" because uppercase letters have lower char values.
    c = node1.getText().compareTo( node2.getText() );
    ConsoleLogger.logEnd( ConsoleLogger.LogLevel.LOOPS, "ReplicatesTreeViewerSorter.compare(): " + c);

    return c;
  }
}
