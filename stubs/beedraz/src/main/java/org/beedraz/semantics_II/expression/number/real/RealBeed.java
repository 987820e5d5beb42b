// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.number.real;

import org.beedraz.semantics_II.Beed;

/**
 * A beed whose value is a real number, or null.
 */
public interface RealBeed<E extends RealEvent> extends Beed<E> {

  Double getDouble();

  /**
   * The value as a primitive; null gives NaN.
   */
  double getdouble();

  /**
   * Whether there is a value (it is not null).
   */
  boolean isEffective();

}
