// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.string;

import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Edit;

/**
 * The value of an editable string beed changed.
 */
public class StringEvent extends ActualOldNewEvent<String> {

  public StringEvent(EditableStringBeed source, String oldValue, String newValue, Edit<?> edit) {
    super(source, oldValue, newValue, edit);
  }

}
