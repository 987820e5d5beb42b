/*
 * Lays out the experiment's calculation-parameter controls in a parent composite. The constructor
 * gives the parent a one-column grid layout and then creates the amplification efficiency group,
 * the normalization type control and the average calculation type control, in that order, so they
 * stack top to bottom. The controls are kept in protected fields so subclasses can read or preset
 * the user's choices once the constructor has run.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.grids.NormalizationTypeControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Fills a composite with the amplification efficiency, normalization and average calculation types for the experiment set by the user.
 * 
 */
public abstract class AbstractExperimentCalculationParametersComposite {

  protected AmplificationEfficiencyGroupComposite aeTypeControl = null;
  protected NormalizationTypeControl $normalizationTypeControl = null;
  protected AverageCalculationTypeControl $averageCalculationTypeControl = null;

  /**
   * AbstractExperimentCalculationParametersComposite.
   * 
   * @param parent
   *          Composite
   */
  public AbstractExperimentCalculationParametersComposite(Composite parent) {
    GridLayout gridLayout = new GridLayout();
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 10;
    gridLayout.numColumns = 1;

    // Replaces any layout the parent already had; every later child of the parent is placed in
    // this single column too.
    parent.setLayout(gridLayout);

    createAmplificationEfficiencyTypesGroup(parent);
    createNormalizationTypesGroup(parent);
    createAverageCalculationTypesGroup(parent);
  }

  private void createAmplificationEfficiencyTypesGroup(Composite parent) {
    GridData gridData = new GridData();
    // Each control is anchored to the top of its cell and spans two grid rows; the other two
    // groups use identical layout data.
    gridData.verticalAlignment = GridData.BEGINNING;
    gridData.verticalSpan = 2;
    this.aeTypeControl = new AmplificationEfficiencyGroupComposite(parent, SWT.NONE);
    this.aeTypeControl.setLayoutData(gridData);
  }

  private void createNormalizationTypesGroup(Composite parent) {
    GridData gridData = new GridData();
    gridData.verticalAlignment = GridData.BEGINNING;
    gridData.verticalSpan = 2;
    this.$normalizationTypeControl = new NormalizationTypeControl(parent);
    this.$normalizationTypeControl.setLayoutData(gridData);
  }

  private void createAverageCalculationTypesGroup(Composite parent) {
    GridData gridData = new GridData();
    gridData.verticalAlignment = GridData.BEGINNING;
    gridData.verticalSpan = 2;
    this.$averageCalculationTypeControl = new AverageCalculationTypeControl(parent);
    this.$averageCalculationTypeControl.setLayoutData(gridData);
  }
}
