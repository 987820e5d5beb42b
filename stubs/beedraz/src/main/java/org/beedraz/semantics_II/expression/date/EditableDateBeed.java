// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.date;

import java.util.Date;

import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;

/**
 * Holds a Date, changed through a {@link DateEdit}.
 */
public class EditableDateBeed extends EditableSimpleExpressionBeed<Date, ActualOldNewEvent<Date>> {

  public EditableDateBeed(AggregateBeed owner) {
    super(owner);
  }

}
