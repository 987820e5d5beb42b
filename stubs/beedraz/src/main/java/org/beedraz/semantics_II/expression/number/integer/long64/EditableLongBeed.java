// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.number.integer.long64;

import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;

/**
 * Holds a Long, changed through a {@link LongEdit}.
 */
public class EditableLongBeed extends EditableSimpleExpressionBeed<Long, ActualOldNewEvent<Long>> {

  public EditableLongBeed(AggregateBeed owner) {
    super(owner);
  }

}
