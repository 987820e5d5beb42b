/*
 * Radio group choosing between all samples and a sample selection for target-correlation settings.
 * Both options are always selectable, and ALL is the default.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites;

import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation.SampleSelection;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

public class SampleSelectionControl
    extends RadioButtonEnumerationControl<SampleSelection> {

  private final static String TITLE = "Sample selection";
  private final static String ALL = "All samples";
  private final static String SELECTED = "Sample selection";

  public SampleSelectionControl(Composite parent) {
    this(parent, TITLE);
  }

  public SampleSelectionControl(Composite parent,
                                String title) {
    super(parent, title);
  }

  @Override
  public SampleSelection[] getValues() {
    return SampleSelection.values();
  }

  /**
   * The labels are paired with SampleSelection.values() by position. The second label is the same
   * text as the group title.
   */
  public String[] getDescriptions() {
    return new String[] { ALL, SELECTED };
  }

  public boolean[] getSelectable() {
    return new boolean[] { true, true };
  }
 
  public void setDefaultValue() {
    setValue(SampleSelection.ALL);
  }
}
