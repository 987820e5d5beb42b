// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.enumeration;

import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Edit;

/**
 * The value of an enum beed changed.
 */
public class EnumEvent<E extends Enum<E>> extends ActualOldNewEvent<E> {

  public EnumEvent(EnumBeed<E> source, E oldValue, E newValue, Edit<?> edit) {
    super(source, oldValue, newValue, edit);
  }

}
