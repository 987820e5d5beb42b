// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * A beed control in which the user enters a value for the beed. Input the beed accepts makes the
 * control DIRTY until {@link #apply()} sets it on the beed with an edit, or {@link #reset()}
 * shows the value of the beed again; other input makes it INVALID. Every change of the input or
 * the state is told to the listeners.
 */
public abstract class EditableBeedControl<_Value_, _Event_ extends Event,
                                          _Beed_ extends EditableSimpleExpressionBeed<_Value_, _Event_>,
                                          _Control_ extends Control>
    extends BeedControl<_Beed_, _Control_> {

  private State state = State.CLEAN;

  private _Value_ input;

  private boolean showing;

  protected EditableBeedControl(Class<_Beed_> beedType, _Control_ control) {
    super(beedType, control);
  }

  public final State getState() {
    return state;
  }

  /**
   * Sets the value entered on the beed, when the control is DIRTY. When the beed refuses it, the
   * control becomes INVALID.
   */
  public final void apply() {
    if (state != State.DIRTY || getBeed() == null) {
      return;
    }
    SimpleExpressionEdit<_Value_, _Beed_, _Event_> edit = createEdit(getBeed());
    try {
      edit.setGoal(input);
      edit.perform();
      state = State.CLEAN;
    }
    catch (EditStateException exc) {
      throw new IllegalStateException(exc);
    }
    catch (IllegalEditException exc) {
      state = State.INVALID;
    }
    showValue(getBeed().get());
  }

  /**
   * Forgets the value entered and shows the value of the beed again.
   */
  public final void reset() {
    state = State.CLEAN;
    showValue(getBeed() == null ? null : getBeed().get());
  }

  @Override
  protected final void beedValueChanged() {
    if (getBeed() == null || state == State.CLEAN) {
      reset();
    }
  }

  private void showValue(_Value_ value) {
    showing = true;
    try {
      show(value);
    }
    finally {
      showing = false;
    }
    markState();
    if (getBeed() != null) { // unbinding the control (no beed) is no change of its input
      fireBeedControlChanged();
    }
  }

  /**
   * To be called by subclasses whenever the user changed the input.
   */
  protected final void inputChanged() {
    if (showing || getBeed() == null) {
      return;
    }
    try {
      input = read();
      _Value_ current = getBeed().get();
      if (input == null ? current == null : input.equals(current)) {
        state = State.CLEAN;
      }
      else {
        state = getBeed().isAcceptable(input) ? State.DIRTY : State.INVALID;
      }
    }
    catch (IllegalArgumentException exc) {
      state = State.INVALID;
    }
    markState();
    fireBeedControlChanged();
  }

  private void markState() {
    if (!getControl().isDisposed()) {
      getControl().setBackground(state == State.INVALID ? getControl().getDisplay().getSystemColor(SWT.COLOR_RED) : null);
    }
  }

  /**
   * Shows the value in the control.
   */
  protected abstract void show(_Value_ value);

  /**
   * The value in the control; throws IllegalArgumentException when it is not a value.
   */
  protected abstract _Value_ read();

  protected abstract SimpleExpressionEdit<_Value_, _Beed_, _Event_> createEdit(_Beed_ beed);

}
