/*
 * Binds the shared geNorm chart composite to the M line-chart builder; listening, the header and
 * panel switching are handled by the parent.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.widgets.Composite;

/**
 * A composite showing a chart of the GeNorm M values for the experiment.
 */
public class GeNormMChartComposite extends AbstractGeNormChartComposite {

  public GeNormMChartComposite(
      Composite parent,
      Experiment experiment,
      EditorInput<? extends DataModel> editorInput) {
    super(parent, experiment, editorInput);
  }

  /**
   * Called from the parent's createControls; each composite gets a new builder and so its own
   * axes.
   */
  @Override
  protected GeNormChartBuilder createChartBuilder() {
    return new GeNormMChartBuilder();
  }

}
