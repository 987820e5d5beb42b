// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.map;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Edit;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.Event;

/**
 * Removes keys from and puts entries in an {@link EditableMapBeed} in one change: the keys to
 * remove go first (their given values do not matter), then the entries to add are put.
 */
public class MapEdit<K, V> extends Edit<EditableMapBeed<K, V>> {

  private final Map<K, V> elementsToAdd = new LinkedHashMap<K, V>();
  private final Map<K, V> elementsToRemove = new LinkedHashMap<K, V>();

  private Map<K, V> initial;
  private Map<K, V> result;

  public MapEdit(EditableMapBeed<K, V> target) {
    super(target);
  }

  public final void addElementToAdd(K key, V value) throws EditStateException {
    checkState(State.NOT_YET_PERFORMED);
    elementsToAdd.put(key, value);
  }

  public final void addElementToRemove(K key, V value) throws EditStateException {
    checkState(State.NOT_YET_PERFORMED);
    elementsToRemove.put(key, value);
  }

  @Override
  public boolean isAcceptable() {
    return getTarget().isAcceptable(Collections.unmodifiableMap(elementsToAdd),
                                    Collections.unmodifiableMap(elementsToRemove));
  }

  @Override
  protected boolean isUndoAcceptable() {
    return getTarget().get().equals(result);
  }

  @Override
  protected void storeInitialState() {
    initial = getTarget().get();
    result = new LinkedHashMap<K, V>(initial);
    result.keySet().removeAll(elementsToRemove.keySet());
    result.putAll(elementsToAdd);
  }

  @Override
  protected void performance() {
    getTarget().assign(result);
  }

  @Override
  protected void unperformance() {
    getTarget().assign(initial);
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    Map<K, V> oldValue = getState() == State.UNDONE ? result : initial;
    Map<K, V> newValue = getState() == State.UNDONE ? initial : result;
    return singletonEventMap(new MapEvent<K, V>(getTarget(), entriesNotIn(newValue, oldValue),
                                                entriesNotIn(oldValue, newValue), this));
  }

  private static <K, V> Map<K, V> entriesNotIn(Map<K, V> a, Map<K, V> b) {
    Map<K, V> entries = new LinkedHashMap<K, V>(a);
    entries.entrySet().removeAll(b.entrySet());
    return entries;
  }

}
