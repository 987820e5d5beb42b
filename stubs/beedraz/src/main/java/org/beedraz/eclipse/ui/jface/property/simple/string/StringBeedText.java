// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.property.simple.string;

import org.beedraz.eclipse.ui.jface.property.simple.AbstractBeedText;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.expression.string.StringEdit;
import org.beedraz.semantics_II.expression.string.StringEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * A one-line text field for an {@link EditableStringBeed}.
 */
public class StringBeedText extends AbstractBeedText<String, StringEvent, EditableStringBeed> {

  public StringBeedText(Composite parent) {
    super(EditableStringBeed.class, parent);
  }

  protected StringBeedText(Composite parent, int style) {
    super(EditableStringBeed.class, parent, style);
  }

  @Override
  protected String format(String value) {
    return value;
  }

  @Override
  protected String parse(String text) {
    return text;
  }

  @Override
  protected SimpleExpressionEdit<String, EditableStringBeed, StringEvent> createEdit(EditableStringBeed beed) {
    return new StringEdit(beed);
  }

}
