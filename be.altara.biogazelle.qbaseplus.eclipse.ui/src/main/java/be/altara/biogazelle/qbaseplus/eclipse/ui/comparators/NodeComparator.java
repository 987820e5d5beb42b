package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.Comparator;

/**
 * Comparator for {@link Node} objects. If the text of the node is null, it will be sorted at the end of
 * the list.
 */
public class NodeComparator<T extends Node> implements Comparator<T> {

    /**
     * Orders nodes by their text, with null text last.
     */
    public int compare(Node node1, Node node2) {
        assert node1 != null : "node0 is null";
        assert node2 != null : "node1 is null";

        String text1 = node1.getText();
        String text2 = node2.getText();
        if(text1 == null && text2 == null) {
            return 0;
        } else if(text2 == null) {
            return -1;
        } else if(text1 == null) {
            return 1;
        } else {
            // Case-sensitive String order: "B" sorts before "a".
            return text1.compareTo(text2);
        }
    }

}
