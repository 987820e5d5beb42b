// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.set;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.beedraz.semantics_II.Edit;
import org.beedraz.semantics_II.Event;

/**
 * Elements were added to and removed from a set beed.
 */
public class SetEvent<E> extends Event {

  private final Set<E> addedElements;
  private final Set<E> removedElements;

  public SetEvent(SetBeed<E, ?> source, Set<E> addedElements, Set<E> removedElements, Edit<?> edit) {
    super(source, edit);
    this.addedElements = Collections.unmodifiableSet(new LinkedHashSet<E>(addedElements));
    this.removedElements = Collections.unmodifiableSet(new LinkedHashSet<E>(removedElements));
  }

  public final Set<E> getAddedElements() {
    return addedElements;
  }

  public final Set<E> getRemovedElements() {
    return removedElements;
  }

}
