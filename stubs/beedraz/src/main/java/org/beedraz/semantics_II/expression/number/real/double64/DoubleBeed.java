// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.number.real.double64;

import org.beedraz.semantics_II.expression.number.real.RealBeed;
import org.beedraz.semantics_II.expression.number.real.RealEvent;

/**
 * A real beed backed by a double.
 */
public interface DoubleBeed extends RealBeed<RealEvent> {

}
