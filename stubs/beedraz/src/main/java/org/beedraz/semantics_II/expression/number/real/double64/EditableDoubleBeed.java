// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.number.real.double64;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;
import org.beedraz.semantics_II.expression.number.real.RealEvent;

/**
 * Holds a Double, changed through a {@link DoubleEdit}.
 */
public class EditableDoubleBeed extends EditableSimpleExpressionBeed<Double, RealEvent> implements DoubleBeed {

  public EditableDoubleBeed(AggregateBeed owner) {
    super(owner);
  }

  public final Double getDouble() {
    return get();
  }

  public final double getdouble() {
    Double value = get();
    return value == null ? Double.NaN : value.doubleValue();
  }

  public final boolean isEffective() {
    return get() != null;
  }

}
