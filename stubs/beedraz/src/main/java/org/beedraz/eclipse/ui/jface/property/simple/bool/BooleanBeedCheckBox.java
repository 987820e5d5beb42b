// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.property.simple.bool;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A check box for an {@link EditableBooleanBeed}. A click is applied to the beed at once; when
 * the beed refuses it, the box shows the value of the beed again.
 */
public class BooleanBeedCheckBox extends EditableBeedControl<Boolean, ActualOldNewEvent<Boolean>, EditableBooleanBeed, Button> {

  public BooleanBeedCheckBox(Composite parent) {
    super(EditableBooleanBeed.class, new Button(parent, SWT.CHECK));
    getControl().addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        inputChanged();
        apply();
        if (getState() == State.INVALID) {
          reset();
        }
      }
    });
  }

  public final void setLabel(String label) {
    getControl().setText(label);
  }

  @Override
  protected void show(Boolean value) {
    getControl().setSelection(Boolean.TRUE.equals(value));
  }

  @Override
  protected Boolean read() {
    return getControl().getSelection();
  }

  @Override
  protected SimpleExpressionEdit<Boolean, EditableBooleanBeed, ActualOldNewEvent<Boolean>> createEdit(EditableBooleanBeed beed) {
    return new BooleanEdit(beed);
  }

}
