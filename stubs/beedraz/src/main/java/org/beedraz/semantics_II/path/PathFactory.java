// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.path;

/**
 * Makes, for a given object, a path starting from it.
 */
public interface PathFactory<From, To> {

  Path<To> createPath(From from);

}
