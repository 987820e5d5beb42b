// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

/**
 * A holder of semantic state that tells its listeners about each change with an event of type E.
 */
public interface Beed<E extends Event> {

  void addListener(Listener<? super E> listener);

  void removeListener(Listener<? super E> listener);

  /**
   * The length of the longest chain of beeds this beed depends on: 0 for a beed that depends on
   * no other beed.
   */
  int getMaximumRootUpdateSourceDistance();

  /**
   * Writes a description of this beed, indented to the given level.
   */
  void toString(StringBuffer sb, int level);

}
