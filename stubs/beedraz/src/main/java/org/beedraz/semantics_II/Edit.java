// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

import java.util.Collections;
import java.util.Map;

/**
 * A change of a target beed that is checked before it is done, tells the listeners of the beeds it
 * changes, and can be undone and redone. A new edit is NOT_YET_PERFORMED; perform makes it DONE,
 * undo makes it UNDONE and redo makes it DONE again.
 */
public abstract class Edit<B extends Beed<?>> {

  public enum State {
    NOT_YET_PERFORMED, DONE, UNDONE
  }

  private final B target;

  private State state = State.NOT_YET_PERFORMED;

  protected Edit(B target) {
    this.target = target;
  }

  public final B getTarget() {
    return target;
  }

  public final State getState() {
    return state;
  }

  final void setState(State state) {
    this.state = state;
  }

  /**
   * Throws when this edit is not in the expected state.
   */
  protected final void checkState(State expected) throws EditStateException {
    if (state != expected) {
      throw new EditStateException(this, state, expected);
    }
  }

  /**
   * Whether the target accepts this edit, as things stand now.
   */
  public abstract boolean isAcceptable();

  /**
   * Whether undoing is still possible: by default only when nothing changed the target after this
   * edit.
   */
  protected boolean isUndoAcceptable() {
    return true;
  }

  public void perform() throws EditStateException, IllegalEditException {
    checkState(State.NOT_YET_PERFORMED);
    if (!isAcceptable()) {
      throw new IllegalEditException(this, "goal not acceptable for " + target);
    }
    storeInitialState();
    performance();
    state = State.DONE;
    fireEvents();
  }

  public void undo() throws EditStateException, IllegalEditException {
    checkState(State.DONE);
    if (!isUndoAcceptable()) {
      throw new IllegalEditException(this, "undo not acceptable: the target changed after the edit");
    }
    unperformance();
    state = State.UNDONE;
    fireEvents();
  }

  public void redo() throws EditStateException, IllegalEditException {
    checkState(State.UNDONE);
    if (!isAcceptable()) {
      throw new IllegalEditException(this, "goal no longer acceptable for " + target);
    }
    performance();
    state = State.DONE;
    fireEvents();
  }

  /**
   * Remembers what the targets hold before the first performance, for undo.
   */
  protected abstract void storeInitialState();

  /**
   * Changes the targets to the goal, without telling anybody.
   */
  protected abstract void performance();

  /**
   * Brings the targets back to their initial state, without telling anybody.
   */
  protected abstract void unperformance();

  /**
   * The events for the change just made (by perform, undo or redo), one per changed beed.
   */
  protected abstract Map<AbstractBeed<?>, ? extends Event> createEvents();

  protected static <E extends Event> Map<AbstractBeed<?>, E> singletonEventMap(E event) {
    return Collections.<AbstractBeed<?>, E>singletonMap((AbstractBeed<?>) event.getSource(), event);
  }

  private void fireEvents() {
    for (Map.Entry<AbstractBeed<?>, ? extends Event> entry : createEvents().entrySet()) {
      entry.getKey().fireEvent(entry.getValue());
    }
  }

}
