// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.property.simple.decimal;

import org.beedraz.eclipse.ui.jface.property.simple.AbstractBeedText;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;
import org.beedraz.semantics_II.expression.number.real.RealEvent;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.eclipse.swt.widgets.Composite;

/**
 * A text field for an {@link EditableDoubleBeed}; NaN shows as the empty text.
 */
public class DoubleBeedText extends AbstractBeedText<Double, RealEvent, EditableDoubleBeed> {

  public DoubleBeedText(Composite parent) {
    super(EditableDoubleBeed.class, parent);
  }

  @Override
  protected String format(Double value) {
    return value.isNaN() ? "" : value.toString();
  }

  @Override
  protected Double parse(String text) {
    return Double.valueOf(text);
  }

  @Override
  protected SimpleExpressionEdit<Double, EditableDoubleBeed, RealEvent> createEdit(EditableDoubleBeed beed) {
    return new DoubleEdit(beed);
  }

}
