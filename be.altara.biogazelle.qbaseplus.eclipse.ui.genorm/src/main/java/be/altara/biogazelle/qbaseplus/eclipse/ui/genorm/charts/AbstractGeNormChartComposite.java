/*
 * Shows one geNorm chart for an experiment in an SWT composite, and swaps to a no-results panel
 * when the geNorm calculation could not run. The constructor stores the editor input and then
 * populates: it registers a listener on the experiment's calculation-finished counter, sets the
 * chart header and builds the first chart. Subclasses choose the chart through createChartBuilder.
 * createControls calls it while building the stack layout and seeds the chart with the builder's
 * result for a null experiment. Each time the counter fires, the chart is rebuilt on the display
 * thread.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.GeNormConstants;
import be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.tree.GeNormNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractGeNormChartComposite extends ExperimentComposite {

  private GeNormChartBuilder chartBuilder;
  private ChartCompositeWithContextMenu chartComposite;
  private NoResultsComposite noChartComposite;
  private StackLayout stackLayout;
  private EditorInput<? extends DataModel> editorInput;

  /**
   * The rebuild is posted with asyncExec because SWT widgets can only be touched on the display
   * thread. The isDisposed check skips the rebuild if the composite was closed before the runnable
   * ran.
   */
  private Listener<Event> experimentListener = new Listener<Event>() {
    public void beedChanged(Event event) {
      Display.getDefault().asyncExec(
          new Runnable() {
            public void run() {
              if (!AbstractGeNormChartComposite.this.isDisposed()) {
                showChart();
              }
            }
          });
    }
  };

  public AbstractGeNormChartComposite(Composite parent,
      Experiment experiment, EditorInput<? extends DataModel> editorInput) {
    super(parent, experiment);

    // editorInput must be set before populate, because the header fallback in populate reads it.
    setEditorInput(editorInput);

    populate();
  }

  protected void createControls() {
    stackLayout = new StackLayout();
    setLayout(stackLayout);

    //Chart Composite
    chartBuilder = createChartBuilder();
    chartComposite = new ChartCompositeWithContextMenuPreferences(this,
        chartBuilder.buildChart(null));

    //No Chart Composite
    noChartComposite = new NoResultsComposite(this);

    //Layout
    stackLayout.topControl = chartComposite;

  }

  protected abstract GeNormChartBuilder createChartBuilder();

  private void populate() {
    addListeners();
    // If the experiment has a project-explorer node, the header comes from its geNorm child node;
    // otherwise it uses the editor input's node path.
    if (ProjectExplorerUtils.
        getExperimentNodeFromExperiment(getExperiment()) != null) {
      ChartUtil.configureChartHeader(getChartComposite(),
        NodeUtils.findNode(ProjectExplorerUtils
            .getExperimentNodeFromExperiment(getExperiment()),
            GeNormNode.class));
    }
    else {
      ChartUtil.configureChartHeader(getChartComposite(),
              getEditorInput().getNodePath());
    }
    showChart();
  }

  private void showChart() {
    getChartComposite().setChart(chartBuilder.buildChart(getExperiment()));

    updateStackLayoutControl();
    layout();
  }

  private void updateStackLayoutControl() {
    // Only the calculation-possible flag decides which panel is on top; showChart rebuilds the
    // chart before this either way.
    if (!getExperiment().geNormResult.wasCalculationPossible()) {
      noChartComposite.setText(GeNormConstants.NO_CHART);
      stackLayout.topControl = noChartComposite;
    }
    else {
      stackLayout.topControl = chartComposite;
    }
  }

  /**
   * Removes the listener so the experiment no longer calls back into this disposed composite.
   */
  public void widgetDisposed(DisposeEvent e) {
    removeListeners();
  }

  private void addListeners() {
    getExperiment().calculationFinishedCounter.addListener(experimentListener);
  }

  private void removeListeners() {
    getExperiment().calculationFinishedCounter.removeListener(
      experimentListener);
  }

  public ChartCompositeWithContextMenu getChartComposite() {
    return chartComposite;
  }

  public void copyContentsToClipboard() {
    chartComposite.handleCopyToClipboard();
  }

  public void printContents() {
    chartComposite.handlePrint();
  }

  /**
   * Copy and print are offered only while the chart, not the no-results message, is on top.
   */
  public boolean canCopy() {
    if (stackLayout.topControl == chartComposite) {
      return true;
    }
    return false;
  }

  public boolean canPrint() {
    if (stackLayout.topControl == chartComposite) {
      return true;
    }
    return false;
  }

  private void setEditorInput(EditorInput<?extends DataModel> editorInput) {
    this.editorInput = editorInput;
  }

  private EditorInput<?extends DataModel> getEditorInput() {
    return this.editorInput;
  }

}
