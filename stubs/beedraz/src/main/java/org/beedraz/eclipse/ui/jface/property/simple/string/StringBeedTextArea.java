// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.property.simple.string;

import org.eclipse.swt.widgets.Composite;

/**
 * A text area, with the given SWT style, for an {@link org.beedraz.semantics_II.expression.string.EditableStringBeed}.
 */
public class StringBeedTextArea extends StringBeedText {

  public StringBeedTextArea(Composite parent, int style) {
    super(parent, style);
  }

}
