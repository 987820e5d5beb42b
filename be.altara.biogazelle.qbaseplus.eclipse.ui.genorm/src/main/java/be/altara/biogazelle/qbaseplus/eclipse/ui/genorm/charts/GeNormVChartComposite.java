/*
 * Binds the shared geNorm chart composite to the V bar-chart builder that plots the pairwise
 * values.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.widgets.Composite;

/**
 * A composite showing a chart of the GeNorm V values for the experiment.
 */
public class GeNormVChartComposite extends AbstractGeNormChartComposite {

  public GeNormVChartComposite(
      Composite parent,
      Experiment experiment,
      EditorInput<? extends DataModel> editorInput) {
    super(parent, experiment, editorInput);
  }

  /**
   * Called from the parent's createControls; the result becomes the chartBuilder used for every
   * later rebuild.
   */
  @Override
  protected GeNormChartBuilder createChartBuilder() {
    return new GeNormVChartBuilder();
  }

}
