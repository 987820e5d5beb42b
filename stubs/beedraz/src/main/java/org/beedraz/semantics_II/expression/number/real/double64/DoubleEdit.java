// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.number.real.double64;

import java.util.Map;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;
import org.beedraz.semantics_II.expression.number.real.RealEvent;

/**
 * Sets the value of an {@link EditableDoubleBeed}.
 */
public class DoubleEdit extends SimpleExpressionEdit<Double, EditableDoubleBeed, RealEvent> {

  public DoubleEdit(EditableDoubleBeed target) {
    super(target);
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    return singletonEventMap(new RealEvent(getTarget(), getOldValue(), getNewValue(), this));
  }

}
