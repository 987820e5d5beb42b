/*
 * Radio-button group asking whether the direction of the effect is known. The choice is between
 * one-sided and two-sided significance, and two-sided is the default.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Direction;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

public class DirectionControl
    extends RadioButtonEnumerationControl<Direction> {

  private final static String TITLE = "Do you know the direction of the observed effect?";
  private final static String YES = "Yes (determine one-sided significance)";
  private final static String NO = "No (determine two-sided significance) (recommended)";

  public DirectionControl(Composite parent) {
    this(parent, TITLE);
  }

  public DirectionControl(Composite parent,
                          String title) {
    super(parent, title);
  }

  /**
   * The Yes and No labels and the selectable flags below are listed in the order of
   * Direction.values().
   */
  @Override
  public Direction[] getValues() {
    return Direction.values();
  }

  public String[] getDescriptions() {
    // The first constant gets the one-sided label and the second the two-sided label, so this
    // order must follow the enum's declaration order.
    return new String[] { YES, NO };
  }

  public boolean[] getSelectable() {
    return new boolean[] { true, true };
  }
 
  public void setDefaultValue() {
    setValue(Direction.TWO);
  }

  /**
   * Visibility is applied to the group widget returned by getGroup.
   */
  public void setVisible(boolean visible) {
    getGroup().setVisible(visible);
  }
}
