/*
 * Shows a target's CNRQ histogram with controls for axis type, sample-combination order and
 * grouping, stacked over an information panel that replaces the chart when reference targets are
 * missing. One shared chartDataSet feeds both a raw-value builder and an average builder, and
 * chartBuilder points at whichever one the grouping control selects. Control changes update the
 * data set or builders and rebuild the chart with the current builder, while preference changes
 * and the experiment's calculation-finished counter call showChart on the display thread to reload
 * the target's combinations. populate relies on createControls having already built the controls,
 * and removeListeners undoes exactly what addListeners registers.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targets.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartCompositeBuilderInterface;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageHistogramBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramAxisTypeControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.NumericAxisType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.SamplePropertiesGroupingControlWithAverage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceConstants;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.TargetComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import java.util.HashSet;
import java.util.Set;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Displays the histogram chart and controls to view the different characteristics for a target.
 */
public final class TargetCnrqHistogramChartComposite extends TargetComposite {

    /**
     * Its chart is replaced through setChart on every rebuild instead of creating a new composite.
     */
    private ChartCompositeWithContextMenu chartComposite;

    /** The actual builder responsible for the creation of the histogram chart. */
    private AverageChartCompositeBuilderInterface chartBuilder;

    /**
     * Builder for the histogram chart containing the average and stderdev of replicates. It is not
     * the actual builder, depending on the grouping selection, it will be set as the chartBuilder
     */
    private AverageHistogramBuilder averageChartBuilder;

    /**
     * Builder for the histogram chart containing all the raw data of the samples. It is not the
     * actual builder, depending on the grouping selection, it will be set as the chartBuilder
     */
    private TargetCnrqHistogramChartBuilder generalChartBuilder;

    private TargetCnrqHistogramChartDataSet chartDataSet;

    private HistogramAxisTypeControl axisTypeControl;

    /**
     * Each control listener delegates to a handler that rebuilds the chart with the currently
     * selected builder.
     */
    private SelectionListener axisTypeControlListener = new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent event) {
            handleAxisTypeChanged();
        }

    };

    private TargetCnrqTSCOrderControl tscOrderControl;

    private SelectionListener tscOrderControlListener = new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent event) {
            handleTSCOrderChanged();
        }

    };

    private SamplePropertiesGroupingControlWithAverage groupingControl;

    /**
     * Grouping changes can switch chartBuilder between the raw and the average builder.
     */
    private final PropertyListener groupingControlListener = new PropertyListener() {

        public void propertyChanged(PropertyEvent event) {
            handleGroupingChanged();
        }

    };

    private StackLayout stackLayout;

    private NoResultsComposite informationComposite;

    private Composite graphComposite;

    /**
     * Fires when the experiment's calculation-finished counter changes; showChart is deferred
     * through asyncExec so it runs on the display thread.
     */
    private Listener<Event> experimentCounterListener = new Listener<Event>() {

        public void beedChanged(Event event) {
            Display.getDefault().asyncExec(new Runnable() {

                /** {@inheritDoc} */
                public void run() {
                    showChart();
                }

            });
        }
    };

    /**
     * Only changes to the sample-type visibility preferences reload the chart; other preference
     * keys are ignored.
     */
    private IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {

            String property = event.getProperty();
            if (PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_STANDARD.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL.equals(property)) {
                Display.getDefault().asyncExec(new Runnable() {

                    /** {@inheritDoc} */
                    public void run() {
                        showChart();
                    }

                });
            }
        }
    };

    /**
     * @param parent
     *            The parent control
     * @param style
     *            The style bits for this control
     * @param target
     *            The target to display information for.
     */
    public TargetCnrqHistogramChartComposite(Composite parent, int style, Target target) {
        super(parent, style, target);
        populate();
    }

    @Override
    protected void createControls() {
        stackLayout = new StackLayout();
        setLayout(stackLayout);
        createInformationComposite(this);
        createChartComposite(this);
        // The information panel stays on top until showChart picks the panel to show.
        stackLayout.topControl = informationComposite;
    }

    private void createInformationComposite(Composite parent) {
        informationComposite = new NoResultsComposite(parent);
    }

    /**
     * Creates the composite containing the histogram chart.
     * 
     * @param parent
     *            The parent Control
     */
    private void createChartComposite(Composite parent) {
        graphComposite = new Composite(parent, SWT.NONE);
        graphComposite.setLayout(new GridLayout(1, false));
        createTargetCnrqHistogramChartComposite(graphComposite);
        Composite graphComposite2 = new Composite(graphComposite, SWT.NONE);
        graphComposite2.setLayout(new GridLayout(3, false));
        createTargetCnrqAxisTypeControl(graphComposite2);
        createTargetCnrqTSCOrderControl(graphComposite2);
        createTargetCnrqGroupingControl(graphComposite2);
    }

    /** Creates a bar chart displaying average CNRQ for TSC of target. */
    private void createTargetCnrqHistogramChartComposite(Composite parent) {
        // The data set is created first because both builders are constructed around this same
        // instance.
        this.chartDataSet = new TargetCnrqHistogramChartDataSet();
        this.generalChartBuilder = new TargetCnrqHistogramChartBuilder(chartDataSet);
        chartBuilder = getGeneralChartBuilder();
        averageChartBuilder = new AverageHistogramBuilder(chartDataSet);
        // The first chart is built by the raw-value builder before any target combinations are set
        // on the data set.
        this.chartComposite =
        new ChartCompositeWithContextMenuPreferences(parent, getChartBuilder().buildChart());
        this.chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    /** Contains controls to adjust the axis of the chart. */
    private void createTargetCnrqAxisTypeControl(Composite parent) {
        GridData gridData = new GridData();
        gridData.verticalAlignment = SWT.BEGINNING;
        gridData.verticalSpan = 2;
        axisTypeControl = new HistogramAxisTypeControl(parent);
        axisTypeControl.setLayoutData(gridData);
    }

    /** Contains controls to adjust the order of target-sample combinations. */
    private void createTargetCnrqTSCOrderControl(Composite parent) {
        GridData gridData = new GridData();
        gridData.verticalAlignment = SWT.BEGINNING;
        // This control spans three rows, while the axis and grouping controls span two.
        gridData.verticalSpan = 3;
        tscOrderControl = new TargetCnrqTSCOrderControl(parent);
        tscOrderControl.setLayoutData(gridData);
    }

    private void createTargetCnrqGroupingControl(Composite parent) {
        GridData gridData = new GridData();
        gridData.verticalAlignment = SWT.BEGINNING;
        gridData.verticalSpan = 2;
        // The grouping control is given the experiment, from which getAllSamplePropertyValues
        // later reads the values of each grouping.
        groupingControl = new SamplePropertiesGroupingControlWithAverage(parent, getExperiment());
        groupingControl.setLayoutData(gridData);
    }

    /**
     * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
     */
    public void widgetDisposed(DisposeEvent event) {
        removeListeners();
        // Setting the combinations to null releases the data set's reference to the target's
        // combinations after dispose.
        getChartDataSet().setTargetSampleCombinations(null);
    }

    private void populate() {
        // Listeners are registered before the first showChart and before the controls receive
        // their default values.
        addListeners();
        showChart();
        // Prepare a title label for the chart
        ChartUtil.configureChartHeader(getChartComposite(), ProjectExplorerUtils
                .getTargetNodeFromTarget(getTarget()));
        // initialize the controls:
        axisTypeControl.setDefaultValue();
        tscOrderControl.setDefaultValue();
        groupingControl.setDefaultValue();
    }

    private void showChart() {
        // A deferred showChart can arrive after the composite is disposed, so it stops here
        // instead of touching disposed widgets.
        if (isDisposed()) {
            return;
        }

        // The target's combinations are copied into a new set before being handed to the data set,
        // which then receives a fresh collection on every call.
        Set targetSampleCombinations = new HashSet();
        targetSampleCombinations.addAll(getTarget().targetSampleCombinations.values());
        getChartDataSet().setTargetSampleCombinations(targetSampleCombinations);

        // The chart is rebuilt before the top control is chosen, so it is up to date even while
        // the information panel is shown.
        getChartComposite().setChart(getChartBuilder().buildChart());
        updateStackLayoutControl();
        layout();
    }

    private void updateStackLayoutControl() {
        // Missing reference targets mean no quantities can be calculated, so the message panel
        // replaces the chart.
        if (ExperimentUtils.hasMissingReferenceTargets(getExperiment())) {
            informationComposite
                    .setText("Unable to calculate quantity values. No reference targets available.");
            stackLayout.topControl = informationComposite;
        } else {
            stackLayout.topControl = graphComposite;
        }
    }

    private void addListeners() {
        UIPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(propertyChangeListener);
        axisTypeControl.addSelectionListener(axisTypeControlListener);
        tscOrderControl.addSelectionListener(tscOrderControlListener);
        groupingControl.addPropertyListener(groupingControlListener);
        // listen to calculation ready
        Experiment experiment = getTarget().experiment.getOne();
        if (experiment != null) {
            experiment.calculationFinishedCounter.addListener(experimentCounterListener);
        }
    }

    private void removeListeners() {
        UIPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(propertyChangeListener);
        axisTypeControl.removeSelectionListener(axisTypeControlListener);
        tscOrderControl.removeSelectionListener(tscOrderControlListener);
        groupingControl.removePropertyListener(groupingControlListener);

        Experiment experiment = getTarget().experiment.getOne();
        if (experiment != null) {
            experiment.calculationFinishedCounter.removeListener(experimentCounterListener);
        }
    }

    private ChartCompositeWithContextMenu getChartComposite() {
        return chartComposite;
    }

    private AverageChartCompositeBuilderInterface getChartBuilder() {
        return chartBuilder;
    }

    private TargetCnrqHistogramChartBuilder getGeneralChartBuilder() {
        return generalChartBuilder;
    }

    private AverageHistogramBuilder getAverageChartBuilder() {
        return averageChartBuilder;
    }

    private TargetCnrqHistogramChartDataSet getChartDataSet() {
        return chartDataSet;
    }

    /**
     * Both builders receive the axis type so switching builders later keeps the chosen axis; only
     * the current builder rebuilds the chart.
     */
    private void handleAxisTypeChanged() {
        NumericAxisType axisType = (NumericAxisType) axisTypeControl.getValue();
        getAverageChartBuilder().changeYAxisType(axisType);
        getGeneralChartBuilder().changeYAxisType(axisType);
        getChartComposite().setChart(getChartBuilder().buildChart());
    }

    private void handleTSCOrderChanged() {
        TargetCnrqTSCOrder order = (TargetCnrqTSCOrder) tscOrderControl.getValue();
        // The data set gets one comparator for raw combinations and one for average items, so the
        // order holds for either builder.
        getChartDataSet().setTscComparator(order.getComparator(), order.getAverageChartItemComparator());
        getChartComposite().setChart(getChartBuilder().buildChart());
    }

    private void handleGroupingChanged() {
        String groupingName1 = groupingControl.getValue1();
        String groupingName2 = groupingControl.getValue2();
        boolean useAverage = groupingControl.getSelectionOfAverageRadioButton();

        // The builder is chosen before the grouping is set, and useAverage is also passed to the
        // data set, which must supply matching data to the builder that reads it.
        if (useAverage) {
            chartBuilder = getAverageChartBuilder();
        } else {
            chartBuilder = getGeneralChartBuilder();
        }
        getChartDataSet().setGrouping(groupingName1, groupingName2,
                getExperiment().getAllSamplePropertyValues(groupingName1, true),
                getExperiment().getAllSamplePropertyValues(groupingName2, true), useAverage);
        getChartComposite().setChart(getChartBuilder().buildChart());
    }

    /** {@inheritDoc} */
    public void copyContentsToClipboard() {
        chartComposite.handleCopyToClipboard();
    }

    /** {@inheritDoc} */
    public void printContents() {
        chartComposite.handlePrint();
    }

    /** {@inheritDoc} */
    public boolean canCopy() {
        // Copying and printing are only allowed while the chart panel, not the information panel,
        // is on top.
        if (stackLayout.topControl == graphComposite) {
            return true;
        } else {
            return false;
        }
    }

    /** {@inheritDoc} */
    public boolean canPrint() {
        if (stackLayout.topControl == graphComposite) {
            return true;
        } else {
            return false;
        }
    }

}
