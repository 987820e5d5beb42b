/*
 * Radio group asking whether the data are log-normal, with Yes, No and Don't know options. No and
 * Don't know can each be made unselectable. When both are unselectable, the value is forced to
 * YES.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.NormalDistribution;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

public class NormalDistributionControl
    extends RadioButtonEnumerationControl<NormalDistribution> {

  private final static String TITLE = "Are the data coming from a log-normal distribution?";
  private final static String YES = "Yes";
  private final static String NO = "No";
  private final static String UNKNOWN = "Don't know";

  private boolean enableNo, enableUnknown;

  /**
   * The flags are set to true only in this constructor. Through the two-argument constructor they
   * keep Java's default false, so only Yes is selectable there until the setters are called.
   */
  public NormalDistributionControl(Composite parent) {
    this(parent, TITLE);
    enableNo = true;
    enableUnknown = true;
    refresh();
  }

  public NormalDistributionControl(Composite parent,
                                   String title) {
    super(parent, title);
  }

  @Override
  public NormalDistribution[] getValues() {
    return NormalDistribution.values();
  }

  public String[] getDescriptions() {
    return new String[] { YES, NO, UNKNOWN };
  }

  public boolean[] getSelectable() {
    // Yes is always selectable. The other two follow the flags, in the order of
    // NormalDistribution.values().
    return new boolean[] { true, enableNo, enableUnknown };
  }

  public void setDefaultValue() {
    setValue(NormalDistribution.UNKNOWN);
  }

  public void setEnableNo(boolean enable) {
    this.enableNo = enable;
    refresh();
  }

  public void setEnableUnkown(boolean enable) {
    this.enableUnknown = enable;
    refresh();
  }

  /**
   * Only the case where both alternatives are off changes the value. For example, with
   * enableUnknown already false, setEnableNo(false) selects YES. With only one flag off, the
   * current value is left as it is.
   */
  private void refresh() {
    if (!enableNo && !enableUnknown) {
      setValue(NormalDistribution.YES);
    }
    setEnabled(true);
  }
}
