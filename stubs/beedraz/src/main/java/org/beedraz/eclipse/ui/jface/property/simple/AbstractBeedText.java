// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.property.simple;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * An editable beed control on a text field. The empty text stands for null. Enter applies the
 * input, also where the shell's default button (enabled or not) takes the key.
 */
public abstract class AbstractBeedText<_Value_, _Event_ extends Event,
                                       _Beed_ extends EditableSimpleExpressionBeed<_Value_, _Event_>>
    extends EditableBeedControl<_Value_, _Event_, _Beed_, Text> {

  protected AbstractBeedText(Class<_Beed_> beedType, Composite parent, int style) {
    super(beedType, new Text(parent, style));
    getControl().addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        inputChanged();
      }
    });
    getControl().addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        apply();
      }
    });
    getControl().addTraverseListener(new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_RETURN) {
          apply();
        }
      }
    });
  }

  protected AbstractBeedText(Class<_Beed_> beedType, Composite parent) {
    this(beedType, parent, SWT.SINGLE | SWT.BORDER);
  }

  public final void setEditable(boolean editable) {
    getControl().setEditable(editable);
  }

  @Override
  protected final void show(_Value_ value) {
    getControl().setText(value == null ? "" : format(value));
  }

  @Override
  protected final _Value_ read() {
    String text = getControl().getText().trim();
    return text.isEmpty() ? null : parse(text);
  }

  protected abstract String format(_Value_ value);

  /**
   * The value for a text that is not empty; throws IllegalArgumentException when it is not a value.
   */
  protected abstract _Value_ parse(String text);

}
