// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.bool;

import java.util.Arrays;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;
import org.beedraz.semantics_II.path.Path;

/**
 * The logical OR of two boolean beeds: true when one of them is true, false when both are false,
 * and null otherwise. Follows every change of both operands.
 */
public class BooleanORBeed extends AbstractBeed<ActualOldNewEvent<Boolean>> {

  private EditableSimpleExpressionBeed<Boolean, ?> leftOperand;
  private EditableSimpleExpressionBeed<Boolean, ?> rightOperand;

  private volatile Boolean value;

  private final Listener<Event> operandListener = new Listener<Event>() {
    public void beedChanged(Event event) {
      recalculate(event);
    }
  };

  public BooleanORBeed(AggregateBeed owner) {
    owner.registerAggregateElement(this);
  }

  public final Boolean get() {
    return value;
  }

  /**
   * The value as a primitive; null counts as false.
   */
  public final boolean getboolean() {
    return Boolean.TRUE.equals(value);
  }

  public final Boolean getBoolean() {
    return value;
  }

  @Override
  public int getMaximumRootUpdateSourceDistance() {
    return maximumRootUpdateSourceDistance(Arrays.asList(leftOperand, rightOperand));
  }

  public final synchronized void setLeftOperandPath(Path<? extends EditableSimpleExpressionBeed<Boolean, ?>> path) {
    leftOperand = follow(leftOperand, path);
    recalculate(null);
  }

  public final synchronized void setRightOperandPath(Path<? extends EditableSimpleExpressionBeed<Boolean, ?>> path) {
    rightOperand = follow(rightOperand, path);
    recalculate(null);
  }

  private EditableSimpleExpressionBeed<Boolean, ?> follow(EditableSimpleExpressionBeed<Boolean, ?> old,
                                                          Path<? extends EditableSimpleExpressionBeed<Boolean, ?>> path) {
    if (old != null) {
      old.removeListener(operandListener);
    }
    EditableSimpleExpressionBeed<Boolean, ?> operand = path == null ? null : path.get();
    if (operand != null) {
      operand.addListener(operandListener);
    }
    return operand;
  }

  private synchronized void recalculate(Event cause) {
    Boolean l = leftOperand == null ? null : leftOperand.get();
    Boolean r = rightOperand == null ? null : rightOperand.get();
    Boolean newValue;
    if (Boolean.TRUE.equals(l) || Boolean.TRUE.equals(r)) {
      newValue = Boolean.TRUE;
    }
    else if (Boolean.FALSE.equals(l) && Boolean.FALSE.equals(r)) {
      newValue = Boolean.FALSE;
    }
    else {
      newValue = null;
    }
    Boolean oldValue = value;
    value = newValue;
    if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
      updateDependents(new ActualOldNewEvent<Boolean>(this, oldValue, newValue, cause == null ? null : cause.getEdit()));
    }
  }

  @Override
  protected String otherToStringInformation() {
    return "value: " + value;
  }

}
