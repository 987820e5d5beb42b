// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.enumeration;

import java.util.Map;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;

/**
 * Sets the value of an {@link EditableEnumBeed}.
 */
public class EnumEdit<E extends Enum<E>> extends SimpleExpressionEdit<E, EditableEnumBeed<E>, EnumEvent<E>> {

  public EnumEdit(EditableEnumBeed<E> target) {
    super(target);
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    return singletonEventMap(new EnumEvent<E>(getTarget(), getOldValue(), getNewValue(), this));
  }

}
