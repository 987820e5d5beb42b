// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.aggregate.AggregateBeed;

/**
 * A beed holding one value of type T (null at first), changed only through edits
 * ({@link SimpleExpressionEdit}). Subclasses restrict the values by overriding
 * {@link #isAcceptable(Object)}.
 */
public abstract class EditableSimpleExpressionBeed<T, E extends Event> extends AbstractBeed<E> {

  private volatile T value;

  protected EditableSimpleExpressionBeed(AggregateBeed owner) {
    owner.registerAggregateElement(this);
  }

  public final T get() {
    return value;
  }

  /**
   * Whether the beed may get this value. Every value is acceptable by default.
   */
  public boolean isAcceptable(T goal) {
    return true;
  }

  final void assign(T value) {
    this.value = value;
  }

  @Override
  protected String otherToStringInformation() {
    return "value: " + value;
  }

}
