/*
 * Hosts the replicates histogram in an experiment composite and redraws it each time the
 * experiment's calculationFinishedCounter fires. populate, called after the base constructor,
 * registers that listener, sets the chart header from the ReplicatesControlNode under the
 * experiment's project-explorer node and draws the first chart. Each redraw asks
 * ReplicatesFrequencyChartBuilder for a new chart and lays the composite out again. Copy and print
 * are handed to the wrapped chart composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.replicates.chart;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReplicatesControlNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ReplicatesFrequencyChartComposite extends ExperimentComposite{

	private Listener<Event> experimentListener = new Listener<Event>() {
		
		public void beedChanged(Event event) {
			// Posted with asyncExec because SWT widgets may only be changed on the display thread.
			Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					showChart();
				}});
		}
	};
	
	private ChartCompositeWithContextMenu chartComposite;
	private ReplicatesFrequencyChartBuilder chartBuilder;
	 
	public ReplicatesFrequencyChartComposite(Composite parent,
			Experiment experiment) {
		super(parent, experiment);
    // Runs after super, so experimentListener is already initialized. It also relies on
    // createControls having set chartBuilder and chartComposite.
    populate();
	}
  
  @Override
  protected void createControls() {
    this.chartBuilder = createChartBuilder();
    // buildChart(null) returns null, so no chart is shown until showChart supplies one.
    this.chartComposite = new ChartCompositeWithContextMenuPreferences(this,chartBuilder.buildChart(null));
  }



  private ReplicatesFrequencyChartBuilder createChartBuilder() {
    return new ReplicatesFrequencyChartBuilder();
    }

    private void populate() {
        addListeners();
        
        ExperimentNode experimentNode = ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment());
		// With no project-explorer node there is no header and no first chart; the histogram then
		// appears only after the next calculation-finished event.
		if(experimentNode != null){
			ChartUtil.configureChartHeader(getChartComposite(), NodeUtils.findNode(experimentNode, ReplicatesControlNode.class));

			showChart();
		}
    }

	private void showChart(){
		// The histogram and its bin count are rebuilt from the current experiment on every call.
		getChartComposite().setChart(chartBuilder.buildChart(getExperiment()));

		layout();
	}

	public void widgetDisposed(DisposeEvent e) {
		// Removes the listener that populate added, so the counter no longer calls showChart.
		removeListeners();
	}

	private void addListeners() {
		getExperiment().calculationFinishedCounter.addListener(experimentListener);
	}

	private void removeListeners() {
		getExperiment().calculationFinishedCounter.removeListener(experimentListener);
	}

	public ChartCompositeWithContextMenu getChartComposite() {
		return this.chartComposite;
	}

    public void copyContentsToClipboard() {
        this.chartComposite.handleCopyToClipboard();
    }

    public void printContents() {
        this.chartComposite.handlePrint();
    }

    public boolean canCopy() {
        return true;
    }

    public boolean canPrint() {
        return true;
    }
}
