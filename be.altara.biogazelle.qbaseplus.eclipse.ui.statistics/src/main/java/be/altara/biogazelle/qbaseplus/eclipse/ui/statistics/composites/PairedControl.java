/*
 * Yes/No radio group asking whether the data are paired. It defaults to NO, and the Yes option can
 * be made unselectable.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Paired;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

public class PairedControl
    extends RadioButtonEnumerationControl<Paired> {

  private final static String TITLE = "Is your data paired?";
  private final static String YES = "Yes";
  private final static String NO = "No";

  /**
   * Starts true, so Yes is selectable until setEnableYes(false) is called.
   */
  private boolean enableYes = true;

  public PairedControl(Composite parent) {
    this(parent, TITLE);
  }

  public PairedControl(Composite parent,
                       String title) {
    super(parent, title);
  }

  @Override
  public Paired[] getValues() {
    return Paired.values();
  }

  public String[] getDescriptions() {
    return new String[] { YES, NO };
  }

  public boolean[] getSelectable() {
    return new boolean[] { enableYes, true };
  }

  public void setDefaultValue() {
    setValue(Paired.NO);
  }

  public void setEnableYes(boolean enable) {
    // The value is forced to NO only when Yes goes from enabled to disabled. Disabling again, or
    // re-enabling, keeps the current selection.
    if (!enable && this.enableYes != enable) {
      setValue(Paired.NO);
    }
    this.enableYes = enable;
    setEnabled(true);
  }
}
