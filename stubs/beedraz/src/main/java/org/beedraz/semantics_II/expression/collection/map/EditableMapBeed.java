// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.map;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;

/**
 * A map, empty at first, changed through a {@link MapEdit}. A new unmodifiable map replaces the
 * old one on each change.
 */
public class EditableMapBeed<K, V> extends AbstractBeed<MapEvent<K, V>> {

  private volatile Map<K, V> value = Collections.emptyMap();

  public EditableMapBeed(AggregateBeed owner) {
    owner.registerAggregateElement(this);
  }

  public final Map<K, V> get() {
    return value;
  }

  /**
   * The value for the key, or null.
   */
  public final V get(K key) {
    return value.get(key);
  }

  public final Set<K> keySet() {
    return value.keySet();
  }

  /**
   * Whether adding and removing these entries in one edit is allowed. Every change is allowed by
   * default.
   */
  public boolean isAcceptable(Map<K, V> elementsToAdd, Map<K, V> elementsToRemove) {
    return true;
  }

  final void assign(Map<K, V> newValue) {
    value = Collections.unmodifiableMap(new LinkedHashMap<K, V>(newValue));
  }

}
