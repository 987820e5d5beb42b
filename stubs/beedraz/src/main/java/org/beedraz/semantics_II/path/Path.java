// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.path;

/**
 * A way to get to a value, for example a beed.
 */
public interface Path<T> {

  T get();

}
