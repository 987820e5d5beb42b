// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.bool;

import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;

/**
 * Holds a Boolean, changed through a {@link BooleanEdit}.
 */
public class EditableBooleanBeed extends EditableSimpleExpressionBeed<Boolean, ActualOldNewEvent<Boolean>> {

  public EditableBooleanBeed(AggregateBeed owner) {
    super(owner);
  }

  public final Boolean getBoolean() {
    return get();
  }

  /**
   * Whether there is a value (it is not null).
   */
  public final boolean isEffective() {
    return get() != null;
  }

  /**
   * The value as a primitive; null counts as false.
   */
  public final boolean getboolean() {
    return Boolean.TRUE.equals(get());
  }

}
