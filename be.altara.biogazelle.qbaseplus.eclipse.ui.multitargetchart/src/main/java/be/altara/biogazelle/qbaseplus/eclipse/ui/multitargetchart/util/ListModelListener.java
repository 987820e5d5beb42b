package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.util;

import java.util.List;

/**
 * A listener for a listmodel.
 *
 * @param <T> The objects held in the list model.
 */
public interface ListModelListener<T> {
    
    /**
     * Called when a list change was detected.
     * @param list The list that was changed.
     */
    void listChanged(List<T> list);
    
}
