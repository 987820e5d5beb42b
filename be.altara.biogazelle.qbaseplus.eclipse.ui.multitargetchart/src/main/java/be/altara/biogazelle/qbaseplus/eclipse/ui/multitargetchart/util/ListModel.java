package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A modifiable list that notifies its listeners of changes.
 *
 *
 * @param <T> The contained objects.
 */
public class ListModel<T> implements List<T> {

    /** Internal list implementation. */
    private List<T> arrayList = new ArrayList<T>();
    
    /** All the listeners currently listening. */
    private Collection<ListModelListener<T>> listeners = new ArrayList<ListModelListener<T>>();

    /** {@inheritDoc} */
    public boolean add(T o) {
        // Listeners are told of a change only when the backing list reports one.
        boolean result = arrayList.add(o);
        if (result) {
            fireListChanged();
        }
        return result;
    }

    /** {@inheritDoc} */
    public void add(int index, T element) {
        // Index-based add, remove and set always notify, even when set stores the same element. An
        // out-of-range index throws before any listener runs.
        arrayList.add(index, element);
        fireListChanged();
    }

    /** {@inheritDoc} */
    public boolean addAll(Collection<? extends T> c) {
        // An empty collection returns false and notifies no one.
        boolean result = arrayList.addAll(c);
        if (result) {
            fireListChanged();
        }
        return result;
    }

    /** {@inheritDoc} */
    public boolean addAll(int index, Collection<? extends T> c) {
        boolean result = arrayList.addAll(index, c);
        if (result) {
            fireListChanged();
        }
        return result;
    }

    /** {@inheritDoc} */
    public void clear() {
        // Listeners are notified even when the list was already empty.
        arrayList.clear();
        fireListChanged();
    }

    /** {@inheritDoc} */
    public boolean contains(Object arg0) {
        return arrayList.contains(arg0);
    }

    /** {@inheritDoc} */
    public boolean containsAll(Collection<?> c) {
        return arrayList.containsAll(c);
    }

    /** {@inheritDoc} */
    public T get(int index) {
        return arrayList.get(index);
    }

    /** {@inheritDoc} */
    public int indexOf(Object o) {
        return arrayList.indexOf(o);
    }

    /** {@inheritDoc} */
    public boolean isEmpty() {
        return arrayList.isEmpty();
    }

    /** {@inheritDoc} */
    public Iterator<T> iterator() {
        return arrayList.iterator();
    }

    /** {@inheritDoc} */
    public int lastIndexOf(Object o) {
        return arrayList.lastIndexOf(o);
    }

    /** {@inheritDoc} */
    public ListIterator<T> listIterator() {
        return arrayList.listIterator();
    }

    /** {@inheritDoc} */
    public ListIterator<T> listIterator(int index) {
        return arrayList.listIterator(index);
    }

    /** {@inheritDoc} */
    public boolean remove(Object o) {
        boolean result = arrayList.remove(o);
        if (result) {
            fireListChanged();
        }
        return result;
    }

    /** {@inheritDoc} */
    public T remove(int index) {
        T result = arrayList.remove(index);
        fireListChanged();
        return result;
    }

    /** {@inheritDoc} */
    public boolean removeAll(Collection<?> c) {
        boolean result = arrayList.removeAll(c);
        if (result) {
            fireListChanged();
        }
        return result;
    }

    /** {@inheritDoc} */
    public boolean retainAll(Collection<?> c) {
        boolean result = arrayList.retainAll(c);
        if (result) {
            fireListChanged();
        }
        return result;
    }

    /** {@inheritDoc} */
    public T set(int index, T element) {
        T result = arrayList.set(index, element);
        fireListChanged();
        return result;
    }

    /** {@inheritDoc} */
    public int size() {
        return arrayList.size();
    }

    /** {@inheritDoc} */
    public List<T> subList(int fromIndex, int toIndex) {
        // The view is read-only, so no change can be made through it without notifying listeners.
        return Collections.unmodifiableList(arrayList.subList(fromIndex, toIndex));
    }

    /** {@inheritDoc} */
    public Object[] toArray() {
        return arrayList.toArray();
    }

    /** {@inheritDoc} */
    public <E> E[] toArray(E[] a) {
        return arrayList.toArray(a);
    }

    /**
     * Fires the list changed event to all the listeners.
     */
    private void fireListChanged() {
        // Listeners run in the order they were added, after the change, and get this model itself.
        // Adding or removing a listener from inside a callback breaks this loop.
        for (ListModelListener<T> listener : listeners) {
            listener.listChanged(this);
        }
    }

    /**
     * Add a listener to this list.
     * @param listener The listener that should listen to this list.
     */
    public void addListener(ListModelListener<T> listener) {
        // Duplicates are kept, so a listener added twice is notified twice. Each removal takes out
        // one occurrence.
        listeners.add(listener);
    }

    /**
     * Remove a listener from this list.
     * @param listener The listener that should be removed from this list.
     */
    public void removeListener(ListModelListener<T> listener) {
        listeners.remove(listener);
    }
}
