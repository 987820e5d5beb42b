// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.enumeration;

import org.beedraz.semantics_II.Beed;

/**
 * A beed whose value is a constant of the enum E.
 */
public interface EnumBeed<E extends Enum<E>> extends Beed<EnumEvent<E>> {

  E get();

}
