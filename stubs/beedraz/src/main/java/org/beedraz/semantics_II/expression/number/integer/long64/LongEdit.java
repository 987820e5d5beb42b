// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.number.integer.long64;

import java.util.Map;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;

/**
 * Sets the value of an {@link EditableLongBeed}.
 */
public class LongEdit extends SimpleExpressionEdit<Long, EditableLongBeed, ActualOldNewEvent<Long>> {

  public LongEdit(EditableLongBeed target) {
    super(target);
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    return singletonEventMap(new ActualOldNewEvent<Long>(getTarget(), getOldValue(), getNewValue(), this));
  }

}
