/*
 * Editor page for editing an experiment's name and description through two bound text controls.
 * createControls sets a two-column grid so each label sits left of its control, builds the name
 * row and then the description row, and then resizes the scrolled area. widgetDisposed unregisters
 * both controls from the editor and unbinds them before the superclass cleanup.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractScrolledExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedText;
import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedTextArea;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Composite to represent the properties of an experiment.
 */
public class ExperimentPropertiesComposite extends AbstractScrolledExperimentProviderEditorComposite {

  private static final String LABEL_EXPERIMENT_NAME = "Experiment Name :";
  private static final String LABEL_EXPERIMENT_DESCRIPTION = "Experiment Description :";
  /**
   * Width hint shared by both input controls; the description area also uses HEIGHT_HINT, which
   * gives it a 300 by 300 pixel preferred size.
   */
  private static final int WIDTH_HINT = 300;
  private static final int HEIGHT_HINT = 300;

  public ExperimentPropertiesComposite(final Composite parent, final BeedControlEditor beedControlEditor,
                                       final Experiment experiment) {
    super(parent, beedControlEditor, experiment);
  }

  @Override
  public final void createControls() {
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    getComposite().setLayout(gl);

    createExperimentNameControl();
    createExperimentDescriptionControl();

    // Called after both rows exist so the scrolled area is sized to the finished content.
    updateScrolledCompositeSize();
  }

  private void createExperimentNameControl() {
    $experimentNameLabel = new CLabel(getComposite(), SWT.NONE);
    $experimentNameLabel.setText(LABEL_EXPERIMENT_NAME);

    // The name field stretches across its cell, is centered vertically against its label and has a
    // preferred width of 300 pixels.
    GridData gridData = new GridData();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.verticalAlignment = GridData.CENTER;
    gridData.widthHint = WIDTH_HINT;

    $experimentNameBeedText = new StringBeedText(getComposite());
    $experimentNameBeedText.setLayoutData(gridData);
    $experimentNameBeedText.setBeed(getExperiment().name);
    registerBeedControl($experimentNameBeedText);
  }

  private void createExperimentDescriptionControl() {
    $experimentDescriptionLabel = new CLabel(getComposite(), SWT.NONE);
    $experimentDescriptionLabel.setText(LABEL_EXPERIMENT_DESCRIPTION);
    // Top-aligned so the label lines up with the first line of the tall description area instead
    // of its vertical middle.
    $experimentDescriptionLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

    GridData gridData = new GridData();
    gridData.widthHint = WIDTH_HINT;
    gridData.heightHint = HEIGHT_HINT;

    // Multi-line, wrapping, vertically scrolling and bordered, so long descriptions scroll within
    // the 300 pixel height.
    $experimentDescriptionBeedText = new StringBeedTextArea
        (getComposite(), SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
    $experimentDescriptionBeedText.setLayoutData(gridData);
    $experimentDescriptionBeedText.setBeed(this.getExperiment().description);
    registerBeedControl($experimentDescriptionBeedText);
  }

  @Override
  public void widgetDisposed() {
    // Both controls are unregistered before they are unbound, in the same order they were created.
    unregisterBeedControl($experimentNameBeedText);
    unregisterBeedControl($experimentDescriptionBeedText);

    $experimentNameBeedText.setBeed(null);
    $experimentDescriptionBeedText.setBeed(null);

    super.widgetDisposed();
  }

  private CLabel $experimentNameLabel = null;
  private StringBeedText $experimentNameBeedText = null;
  private CLabel $experimentDescriptionLabel;
  private StringBeedTextArea $experimentDescriptionBeedText;

}
