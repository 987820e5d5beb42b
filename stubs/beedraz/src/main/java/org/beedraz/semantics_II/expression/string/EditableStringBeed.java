// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.string;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;

/**
 * Holds a String, changed through a {@link StringEdit}.
 */
public class EditableStringBeed extends EditableSimpleExpressionBeed<String, StringEvent> {

  public EditableStringBeed(AggregateBeed owner) {
    super(owner);
  }

}
