// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.property.simple.date;

import java.util.Calendar;
import java.util.Date;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;
import org.beedraz.semantics_II.expression.date.DateEdit;
import org.beedraz.semantics_II.expression.date.EditableDateBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

/**
 * A date chooser for an {@link EditableDateBeed}. It chooses a day: the chosen date is that day
 * at midnight. Without a value it shows today.
 */
public class DateBeedDateChooser extends EditableBeedControl<Date, ActualOldNewEvent<Date>, EditableDateBeed, DateTime> {

  public DateBeedDateChooser(Composite parent) {
    super(EditableDateBeed.class, new DateTime(parent, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER));
    getControl().addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        inputChanged();
      }
    });
  }

  @Override
  protected void show(Date value) {
    Calendar calendar = Calendar.getInstance();
    if (value != null) {
      calendar.setTime(value);
    }
    getControl().setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }

  @Override
  protected Date read() {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(getControl().getYear(), getControl().getMonth(), getControl().getDay());
    return calendar.getTime();
  }

  @Override
  protected SimpleExpressionEdit<Date, EditableDateBeed, ActualOldNewEvent<Date>> createEdit(EditableDateBeed beed) {
    return new DateEdit(beed);
  }

}
