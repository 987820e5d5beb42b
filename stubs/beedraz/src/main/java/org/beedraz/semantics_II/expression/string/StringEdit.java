// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.string;

import java.util.Map;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;

/**
 * Sets the value of an {@link EditableStringBeed}.
 */
public class StringEdit extends SimpleExpressionEdit<String, EditableStringBeed, StringEvent> {

  public StringEdit(EditableStringBeed target) {
    super(target);
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    return singletonEventMap(new StringEvent(getTarget(), getOldValue(), getNewValue(), this));
  }

}
