// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.set;

import java.util.Set;

import org.beedraz.semantics_II.Beed;

/**
 * A beed whose value is a set.
 */
public interface SetBeed<E, Ev extends SetEvent<E>> extends Beed<Ev> {

  /**
   * The current elements, as a set that does not change and cannot be changed.
   */
  Set<E> get();

}
