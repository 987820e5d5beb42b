// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface;

import java.util.concurrent.CopyOnWriteArrayList;

import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * An SWT control that shows a beed: it follows every change of the beed (also one made on another
 * thread) until another beed, or none, is set. Without a beed the control is disabled and empty.
 */
public abstract class BeedControl<_Beed_ extends Beed<?>, _Control_ extends Control> {

  /**
   * CLEAN: the control shows the value of the beed. DIRTY: the control holds another value the
   * beed accepts, not applied yet. INVALID: the control holds something the beed does not accept.
   */
  public enum State {
    CLEAN(false), DIRTY(true), INVALID(true);

    private final boolean dirty;

    private State(boolean dirty) {
      this.dirty = dirty;
    }

    public boolean isDirty() {
      return dirty;
    }
  }

  private final Class<_Beed_> beedType;

  private final _Control_ control;

  private _Beed_ beed;

  private boolean enabled = true;

  private final CopyOnWriteArrayList<BeedControlListener> listeners = new CopyOnWriteArrayList<BeedControlListener>();

  private final Listener<Event> beedListener = new Listener<Event>() {
    public void beedChanged(Event event) {
      Display display = control.isDisposed() ? null : control.getDisplay();
      if (display == null) {
        return;
      }
      if (display.getThread() == Thread.currentThread()) {
        beedValueChanged();
      }
      else {
        display.asyncExec(new Runnable() {
          public void run() {
            if (!control.isDisposed()) {
              beedValueChanged();
            }
          }
        });
      }
    }
  };

  protected BeedControl(Class<_Beed_> beedType, _Control_ control) {
    this.beedType = beedType;
    this.control = control;
    control.setEnabled(false);
  }

  public final _Control_ getControl() {
    return control;
  }

  public final _Beed_ getBeed() {
    return beed;
  }

  /**
   * Shows the given beed from now on; null shows nothing. The beed must be of the type this
   * control shows.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final void setBeed(Beed<?> beed) {
    if (this.beed != null) {
      ((Beed) this.beed).removeListener(beedListener);
    }
    this.beed = beedType.cast(beed);
    if (this.beed != null) {
      ((Beed) this.beed).addListener(beedListener);
    }
    if (!control.isDisposed()) {
      control.setEnabled(enabled && this.beed != null);
      beedValueChanged();
    }
  }

  /**
   * Shows the current value of the beed.
   */
  protected abstract void beedValueChanged();

  public final void addListener(BeedControlListener listener) {
    listeners.addIfAbsent(listener);
  }

  public final void removeListener(BeedControlListener listener) {
    listeners.remove(listener);
  }

  protected final void fireBeedControlChanged() {
    BeedControlEvent event = new BeedControlEvent(this);
    for (BeedControlListener listener : listeners) {
      listener.beedControlChanged(event);
    }
  }

  /**
   * The control is enabled when this is true and there is a beed.
   */
  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
    control.setEnabled(enabled && beed != null);
  }

  public final void setVisible(boolean visible) {
    control.setVisible(visible);
  }

  public final void setLayoutData(Object layoutData) {
    control.setLayoutData(layoutData);
  }

}
