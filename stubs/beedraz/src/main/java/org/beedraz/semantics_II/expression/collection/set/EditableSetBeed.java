// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.set;

import java.util.Set;

import org.beedraz.semantics_II.aggregate.AggregateBeed;

/**
 * A set, empty at first, changed through a {@link SetEdit}. Subclasses restrict the changes by
 * overriding {@link #isAcceptable(Set, Set)}.
 */
public class EditableSetBeed<E> extends AbstractSetBeed<E> {

  public EditableSetBeed(AggregateBeed owner) {
    owner.registerAggregateElement(this);
  }

  /**
   * Whether adding and removing these elements in one edit is allowed. Every change is allowed by
   * default.
   */
  public boolean isAcceptable(Set<E> elementsToAdd, Set<E> elementsToRemove) {
    return true;
  }

}
