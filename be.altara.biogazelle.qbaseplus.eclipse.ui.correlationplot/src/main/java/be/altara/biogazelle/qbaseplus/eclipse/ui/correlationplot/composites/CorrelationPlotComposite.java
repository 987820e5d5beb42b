/*
 * Builds the correlation plot area inside an editor. It fills its composite with one chart for the
 * experiment and forwards copy, print and their availability checks to that chart.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.charts.CorrelationPlotChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class CorrelationPlotComposite extends AbstractExperimentProviderEditorComposite {
  private CorrelationPlotChartComposite correlationPlotChartComposite;

  public CorrelationPlotComposite(Composite parent, BeedControlEditor editor, Experiment experiment) {
    super(parent,
          editor,
          experiment);
  }

  /**
   * Must run before any copy or print call, because the chart field stays null until then.
   * FillLayout lets the chart take the whole area.
   */
  public void createControls() {
    getComposite().setLayout(new FillLayout());
    createChartComposite();
  }

  /**
   * Creates the chart as a child of this composite's own widget.
   */
  private void createChartComposite() {
    correlationPlotChartComposite = new CorrelationPlotChartComposite(getComposite(), getExperiment());
  }

  public void copyContentsToClipboard() {
    correlationPlotChartComposite.copyContentsToClipboard();
  }

  public void printContents() {
    correlationPlotChartComposite.printContents();
  }

  public boolean canCopy() {
    return correlationPlotChartComposite.canCopy();
  }

  public boolean canPrint() {
    return correlationPlotChartComposite.canPrint();
  }

}
