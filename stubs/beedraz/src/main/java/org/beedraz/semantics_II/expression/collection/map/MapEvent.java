// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.map;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.beedraz.semantics_II.Edit;
import org.beedraz.semantics_II.Event;

/**
 * Entries were added to and removed from a map beed (a changed value is removed with its old
 * value and added with its new one).
 */
public class MapEvent<K, V> extends Event {

  private final Map<K, V> addedElements;
  private final Map<K, V> removedElements;

  public MapEvent(EditableMapBeed<K, V> source, Map<K, V> addedElements, Map<K, V> removedElements, Edit<?> edit) {
    super(source, edit);
    this.addedElements = Collections.unmodifiableMap(new LinkedHashMap<K, V>(addedElements));
    this.removedElements = Collections.unmodifiableMap(new LinkedHashMap<K, V>(removedElements));
  }

  public final Map<K, V> getAddedElements() {
    return addedElements;
  }

  public final Map<K, V> getRemovedElements() {
    return removedElements;
  }

}
