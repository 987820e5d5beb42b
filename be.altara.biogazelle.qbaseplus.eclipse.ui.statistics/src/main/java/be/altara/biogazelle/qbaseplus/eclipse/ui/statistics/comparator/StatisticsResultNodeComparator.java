/*
 * Orders tree nodes so that StatWizardNode instances precede all other nodes, which are ordered by
 * their text.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.comparator;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatWizardNode;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.Comparator;

public class StatisticsResultNodeComparator<T extends Node>
    implements Comparator<T> {

  /**
   * Wizard nodes sort first; other nodes sort by text, with null text last.
   */
  public int compare(T node0, T node1) {
    assert node0 != null : "node0 is null";
    assert node1 != null : "node1 is null";
    // Two wizard nodes compare equal, so their text is never consulted.
    if (node0 instanceof StatWizardNode)
      return node1 instanceof StatWizardNode ? 0 : -1;
    if (node1 instanceof StatWizardNode)
      return 1;
    String text0 = node0.getText();
    String text1 = node1.getText();
    if (text0 == null && text1 == null)
      return 0;
    // Text "b" against null gives -1, so the null-text node sorts after it.
    if (text1 == null)
      return -1;
    if (text0 == null)
      return 1;
    // Case-sensitive code-unit ordering, so "Z" sorts before "a".
    return text0.compareTo(text1);

  }

}
