// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.date;

import java.util.Date;

import java.util.Map;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;

/**
 * Sets the value of an {@link EditableDateBeed}.
 */
public class DateEdit extends SimpleExpressionEdit<Date, EditableDateBeed, ActualOldNewEvent<Date>> {

  public DateEdit(EditableDateBeed target) {
    super(target);
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    return singletonEventMap(new ActualOldNewEvent<Date>(getTarget(), getOldValue(), getNewValue(), this));
  }

}
