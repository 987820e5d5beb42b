// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.number.real;

import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.Edit;

/**
 * The value of a real beed changed.
 */
public class RealEvent extends ActualOldNewEvent<Double> {

  public RealEvent(Beed<?> source, Double oldValue, Double newValue, Edit<?> edit) {
    super(source, oldValue, newValue, edit);
  }

}
