// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.bool;

import java.util.Map;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;

/**
 * Sets the value of an {@link EditableBooleanBeed}.
 */
public class BooleanEdit extends SimpleExpressionEdit<Boolean, EditableBooleanBeed, ActualOldNewEvent<Boolean>> {

  public BooleanEdit(EditableBooleanBeed target) {
    super(target);
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    return singletonEventMap(new ActualOldNewEvent<Boolean>(getTarget(), getOldValue(), getNewValue(), this));
  }

}
