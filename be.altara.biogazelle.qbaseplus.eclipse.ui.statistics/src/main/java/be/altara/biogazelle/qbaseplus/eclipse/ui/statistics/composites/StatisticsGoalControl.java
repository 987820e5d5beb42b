/*
 * Radio group for choosing the analysis goal from the first three StatisticsGoal constants. Each
 * constant gets a fixed label and all three are selectable. No default is set, so nothing is
 * selected until the user picks a goal or setValue is called.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites;

import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsGoal;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

public class StatisticsGoalControl
    extends RadioButtonEnumerationControl<StatisticsGoal> {

  private final static String TITLE = "Specify goal";
  private final static String MEAN_COMPARISON = "Mean comparison";
  private final static String TARGET_CORRELATION = "Target correlation";
  private final static String SURVIVAL = "Survival analysis";

  private final static String EXPLORATORY = "Exploratory analysis";
  private final static String POWER = "Power analysis";

  public StatisticsGoalControl(Composite parent) {
    this(parent, TITLE);
  }

  public StatisticsGoalControl(Composite parent,
                               String title) {
    super(parent, title);
  }

  @Override
  public StatisticsGoal[] getValues() {
    // Only the first three enum constants are copied, by declaration order. Any later constants
    // are not offered, and an enum with fewer than three constants would throw
    // ArrayIndexOutOfBoundsException here.
    StatisticsGoal[] valueTmp = StatisticsGoal.values();
    StatisticsGoal[] values = new StatisticsGoal[3];
    for (int i = 0; i < values.length; i++) {
      values[i] = valueTmp[i];
    }
    return values;
  }

  public String[] getDescriptions() {
    // These labels match, by position, the three constants returned by getValues.
    return new String[] { MEAN_COMPARISON, TARGET_CORRELATION, SURVIVAL };
  }

  public boolean[] getSelectable() {
    return new boolean[] { true, true, true };
  }
 
  public void setDefaultValue() {
    // no goal is preselected
  }
}
