// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.property.simple.integer;

import org.beedraz.eclipse.ui.jface.property.simple.AbstractBeedText;
import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.LongEdit;
import org.eclipse.swt.widgets.Composite;

/**
 * A text field for an {@link EditableLongBeed}.
 */
public class LongBeedText extends AbstractBeedText<Long, ActualOldNewEvent<Long>, EditableLongBeed> {

  public LongBeedText(Composite parent) {
    super(EditableLongBeed.class, parent);
  }

  @Override
  protected String format(Long value) {
    return value.toString();
  }

  @Override
  protected Long parse(String text) {
    return Long.valueOf(text);
  }

  @Override
  protected SimpleExpressionEdit<Long, EditableLongBeed, ActualOldNewEvent<Long>> createEdit(EditableLongBeed beed) {
    return new LongEdit(beed);
  }

}
