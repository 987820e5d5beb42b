package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;

import java.util.Comparator;

/**
 * Comparator for {@link SampleNode} objects. If the text of the node is null, it will be sorted at the
 * end of the list.
 */
public class SampleNodeComparator<T extends SampleNode> implements Comparator<T> {

    /**
     * Null text only decides placement: such nodes go last.
     */
    public int compare(T node0, T node1) {
        assert node0 != null : "node0 is null";
        assert node1 != null : "node1 is null";

        String text0 = node0.getText();
        String text1 = node1.getText();
        if(text0 == null && text1 == null) {
            return 0;
        } else if(text1 == null) {
            return -1;
        } else if(text0 == null) {
            return 1;
        } else {
            // When both texts exist, the order comes from SampleComparator on the samples, not
            // from the text.
            return new SampleComparator().compare(node0.getSample(), node1.getSample());
        }
    }

}
