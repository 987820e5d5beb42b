package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPartChangedEvent;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPartListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.ComputedAeParametersComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;

/**
 * Composite to display the standard curve chart
 */
public final class AmplificationEfficiencyChartComposite extends ExperimentComposite implements AmplificationEfficiencyPart {
    /** The wells. */
	private SetBeed<Well, SetEvent<Well>> $wellsSetBeed = null;
	
	/** the cae. */
	private AmplificationEfficiency $cae = null;
    
    /** The name. */
    private String $name = null;

    /** The $chart composite. */
    private ChartCompositeWithContextMenu $chartComposite;

    /** The $chart builder. */
    private AmplificationEfficiencyChartBuilder $chartBuilder;

    /** The $chart data set. */
    private AmplificationEfficiencyChartDataSet $chartDataSet;

    /** The $computed ae composite. */
    private ComputedAeParametersComposite $computedAeComposite;
    
    /** listener for the wells set beed, redraws the chart asynchronously on changes */
    private Listener<Event> $wellsSetBeedListener = new Listener<Event>(){
    	// Each change of the wells set redraws the chart on the display thread through asyncExec.
    	public void beedChanged(Event event) {
    		Display.getDefault().asyncExec(new Runnable(){
				@Override
				public void run() {
					// The widget may be disposed between queueing and running, so the redraw is
					// skipped then.
					if (!isDisposed()) updateChart();
				}});}};
    
    /** There is a no results composite and a ae graph composite. */
    private NoResultsComposite $informationComposite;
    
    /** the granphcomposite. */
    private Composite $aeGraphComposite;
    private StackLayout $stackLayout;

    /**
     * A set, so adding the same listener twice registers it once; notification order is not
     * defined.
     */
    private Set<AmplificationEfficiencyPartListener> $aePartListeners = new HashSet<AmplificationEfficiencyPartListener>();
    
    /**
     * Constructor.
     * @param parent SWT parent composite.
     * @param style The SWT style.
     * @param experiment the experiment.
     */
    public AmplificationEfficiencyChartComposite(Composite parent, int style, Experiment experiment) {
        super(parent, style, experiment);
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite#createControls().
     */
    protected void createControls() {
    	// The stack layout shows one child at a time; the information text is on top until
    	// updateChart finds a valid curve.
    	$stackLayout = new StackLayout();
        setLayout($stackLayout);
        createInformationComposite(this);
        createAeGraphComposite(this);
        $stackLayout.topControl = $informationComposite;
    }

    /**
     * Creates and returns the info composite, used to show why there is no amplification efficiency standard curve.
     * @param parent Parent composite
     * @return The info composite
     */
    private Composite createInformationComposite(Composite parent) {
        $informationComposite = new NoResultsComposite(parent);
        $informationComposite.setText("Unsatisfied number of wells to show an amplification efficiency standard curve.");
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        $informationComposite.setLayoutData(gd);
        return $informationComposite;
    }

    /**
     * Creates the standard curve chart.
     * @param parent The parent.
     * @return The created Composite.
     */
    private Composite createAeGraphComposite(Composite parent) {
        // create composite
        $aeGraphComposite = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        $aeGraphComposite.setLayoutData(gd);
        $aeGraphComposite.setLayout(new GridLayout(1, false));
        // configure chart data, builder and the chart composite
        $chartDataSet = new AmplificationEfficiencyChartDataSet();
        // The builder keeps this same dataset instance, so later setWells calls change what every
        // later buildChart draws.
        $chartBuilder = new AmplificationEfficiencyChartBuilder(getChartDataSet());
        // The first chart is built from the still-empty dataset and so has empty series.
        $chartComposite = new ChartCompositeWithContextMenuPreferences($aeGraphComposite, getChartBuilder().buildChart());
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        $chartComposite.setLayoutData(gd);
        // a click on the chart notifies the part listeners
        $chartComposite.addChartMouseListener(new ChartMouseListener() {
        	public void chartMouseMoved(ChartMouseEvent event) {}
        	public void chartMouseClicked(ChartMouseEvent event) {
        		// Any click on the chart fires the event, whatever element was hit.
        		fireAmplificationEfficiencyPartChangedEvent();}});

        // configure computed AE composite where the different parameter (slope, yIntercept, ...) are shown
        $computedAeComposite = new ComputedAeParametersComposite($aeGraphComposite);
        gd = new GridData(SWT.FILL, SWT.END, true, false);
        $computedAeComposite.setLayoutData(gd);

        return $aeGraphComposite;
    }
  
    /**
     * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent).
     * 
     * Clean up before self
     */
    public void widgetDisposed(DisposeEvent event) {
        // Nothing was attached when no wells were ever set. Otherwise the beed is detached so it
        // no longer redraws this widget, and the dataset is emptied.
        if ($wellsSetBeed != null) {
            $wellsSetBeed.removeListener($wellsSetBeedListener);
            getChartDataSet().setWells(null, null, null);
            getChartComposite().setChart(getChartBuilder().buildChart());
        }
    }

    /**
     * (Re)draws the chart when all data is known.
     */
    private void updateChart() {
        // create a new dataset (with the new wells) and update the graph
        if ($wellsSetBeed != null) {
            // The dataset is refilled from the current wells and a whole new chart replaces the
            // old one.
            getChartDataSet().setWells($wellsSetBeed.get(), getComputedAmplificationEfficiency(), getName());
            getChartComposite().setChart(getChartBuilder().buildChart());
            ExperimentNode experimentNode =
                ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment());
            // configure the header of the chart
            Iterator<Well> wellIt = $wellsSetBeed.get().iterator();
            // The header comes from whichever well the set returns first, so it fits only when all
            // wells share one target, and one run for the run-specific type.
            if (wellIt.hasNext()) {
                Well well = wellIt.next();
                String targetName = well.getTarget().name.get();
                String runName = well.getRun().name.get();
                // For any other efficiency type the header is left unchanged.
                if (getExperiment().calculatedAmplificationEfficiencyType.get() == AmplificationEfficiencyType.TARGET_SPECIFIC
                    || getExperiment().calculatedAmplificationEfficiencyType.get() == AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED) {
                    ChartUtil.configureChartHeader(getChartComposite(), experimentNode, targetName);
                } else if (getExperiment().calculatedAmplificationEfficiencyType.get() == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC) {
                    ChartUtil.configureChartHeader(getChartComposite(),
                        experimentNode,
                        runName + " - " + targetName);
                }
            }
        }
        // This runs even when no wells are set; the dataset's current curve decides which child is
        // shown.
        if (getChartDataSet().isValidCurve()) {
            $stackLayout.topControl = $aeGraphComposite;
        } else {
            $stackLayout.topControl = $informationComposite;
        }
        // layout() is needed for the change of topControl to take effect.
        layout();
    }

	/**
	 * Sets the {@link AmplificationEfficiency} and {@link Well}s to be displayed.
	 * @param wellsSetBeed The wells for the amplification efficiency.
	 * @param cae The {@link AmplificationEfficiency}
	 * @param name The name of the tab this is linked to.
	 */
	public final void setWellsAndComputedAe(SetBeed<Well, SetEvent<Well>> wellsSetBeed, AmplificationEfficiency cae, String name) {
        
    	// The efficiency and the name must be stored before updateChart, which reads them through
    	// the getters.
    	$cae = cae;
    	
        // remove the listener for the old wells (by convention)
        if ($wellsSetBeed != null) {
        	// The old set is detached first, so its changes no longer redraw this chart; passing
        	// the same set again does not add a second listener.
        	$wellsSetBeed.removeListener($wellsSetBeedListener);
        }

        // update the wells to the new wells and add a listener to it
        $wellsSetBeed = wellsSetBeed;
        if ($wellsSetBeed != null) {
        		$wellsSetBeed.addListener($wellsSetBeedListener);
        }
        	
        // set the computed ae to the new computed ae, set the new tab name as name and trigger a graph update
        getComputedAeComposite().setComputedAe(cae);
        $name = name;
        // Runs synchronously here, unlike the listener-driven redraw.
        updateChart();
    }
    
    /**
     * <b>getter attribute</b>.
     * @return The computed amplification efficiency.
     */
    private AmplificationEfficiency getComputedAmplificationEfficiency() {
        return $cae;
    }

    /**
     * <b>getter attribute</b>.
     * @return The name.
     */
    private String getName() {
        return $name;
    }

    /**
     * <b>getter attribute</b>.
     * @return The chart composite.
     */
    private ChartCompositeWithContextMenu getChartComposite() {
        return $chartComposite;
    }

    /**
     * <b>getter attribute</b>.
     * @return The chart builder.
     */
    private AmplificationEfficiencyChartBuilder getChartBuilder() {
        return $chartBuilder;
    }

    /**
     * <b>getter attribute</b>.
     * @return The chart dataset.
     */
    private AmplificationEfficiencyChartDataSet getChartDataSet() {
        return $chartDataSet;
    }

    /**
     * <b>getter attribute</b>.
     * @return The computed ae composite.
     */
    private ComputedAeParametersComposite getComputedAeComposite() {
        return $computedAeComposite;
    }

    /**
     * Copy the contents of this part to the clipboard.
     */
    public void copyContentsToClipboard() {
        $chartComposite.handleCopyToClipboard();
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPart#printContents().
     */
    public void printContents() {
    	$chartComposite.handlePrint();
    }
    
    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPart#addAmplificationEfficiencyPartListener(be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPartListener).
     */
    public void addAmplificationEfficiencyPartListener(AmplificationEfficiencyPartListener listener) {
        $aePartListeners.add(listener);
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPart#removeAmplificationEfficiencyPartListener(be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPartListener).
     */
    public void removeAmplificationEfficiencyPartListener(AmplificationEfficiencyPartListener listener) {
        $aePartListeners.remove(listener);
    }

    /**
     * Fires an AmplificationEfficiencyPartChangedEvent for every listener listener listening.
     */
    protected void fireAmplificationEfficiencyPartChangedEvent() {
        for (AmplificationEfficiencyPartListener listener : $aePartListeners) {
            // The set is iterated directly, so listeners should not add or remove listeners from
            // within partChanged.
            listener.partChanged(new AmplificationEfficiencyPartChangedEvent(this));
        }
    }
}
