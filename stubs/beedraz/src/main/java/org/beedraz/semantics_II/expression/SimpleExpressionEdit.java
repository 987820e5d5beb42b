// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression;

import org.beedraz.semantics_II.Edit;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.Event;

/**
 * Sets the value of an editable simple expression beed to a goal. The edit is acceptable when the
 * target accepts the goal. Undo restores the value the target had before, as long as nothing
 * changed it in between.
 */
public abstract class SimpleExpressionEdit<T, B extends EditableSimpleExpressionBeed<T, E>, E extends Event>
    extends Edit<B> {

  private T goal;

  private T initial;

  public SimpleExpressionEdit(B target) {
    super(target);
  }

  public final void setGoal(T goal) throws EditStateException {
    checkState(State.NOT_YET_PERFORMED);
    this.goal = goal;
  }

  public final T getGoal() {
    return goal;
  }

  /**
   * An edit that changes nothing (the goal is the current value) is always acceptable.
   */
  @Override
  public boolean isAcceptable() {
    return equal(getTarget().get(), goal) || getTarget().isAcceptable(goal);
  }

  @Override
  protected boolean isUndoAcceptable() {
    return equal(getTarget().get(), goal);
  }

  /**
   * The value before the last change made by this edit.
   */
  public final T getOldValue() {
    return getState() == State.UNDONE ? goal : initial;
  }

  /**
   * The value after the last change made by this edit.
   */
  public final T getNewValue() {
    return getState() == State.UNDONE ? initial : goal;
  }

  @Override
  protected void storeInitialState() {
    initial = getTarget().get();
  }

  @Override
  protected void performance() {
    getTarget().assign(goal);
  }

  @Override
  protected void unperformance() {
    getTarget().assign(initial);
  }

  private static boolean equal(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

}
