// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

/**
 * Told about every change of the beeds it listens to.
 */
public interface Listener<E extends Event> {

  void beedChanged(E event);

}
