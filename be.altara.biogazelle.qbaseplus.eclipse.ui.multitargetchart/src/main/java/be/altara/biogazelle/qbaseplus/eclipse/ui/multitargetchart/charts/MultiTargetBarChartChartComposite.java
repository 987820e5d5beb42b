package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramAxisTypeControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.NumericAxisType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.CNRQSampleComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.tree.MultiTargetBarChartNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.util.ListModel;
import be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.util.ListModelListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.jfreechart.SlidingStatisticalCategoryDataset;

import java.util.Comparator;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Slider;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;

/**
 * Shows the multi-target bar chart with a position slider, a zoom slider and axis and order
 * controls, or a no-results message instead.
 */
public class MultiTargetBarChartChartComposite extends ExperimentComposite {

    // ---------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------

    private static final int INITIAL_SCALE = 5;

    private static final String SCALE_TITLE = "Zoom";

    private static final String INFORMATION_NO_TARGETS_SELECTED =
        "No results available: no targets selected. Open 'Setup' tab and select at least one Target.";

    // ---------------------------------------------------------------------
    // Instance Variables
    // ---------------------------------------------------------------------

    // widgets
    private Composite contentComposite;
    private ChartCompositeWithContextMenu chartComposite;
    private NoResultsComposite noChartComposite;
    private StackLayout stackLayout;
    private Slider slider;
    private SliderListener sliderListener = new SliderListener();
    private ScaleSliderListener scaleSliderListener = new ScaleSliderListener();

    // axis type control
    private HistogramAxisTypeControl axisTypeControl;
    private SelectionListener axisTypeControlListener = new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            handleAxisTypeChanged();
        }
    };

    // order control
    private TargetOrderControl targetOrderControl;
    private SelectionListener orderControlListener = new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            handleOrderChanged();
        }
    };

    private Slider scaleSlider;
    private static final SampleComparator SAMPLE_COMPARATOR = new SampleComparator();

    private EditorInput<? extends DataModel> editorInput;

    // local state
    SlidingStatisticalCategoryDataset dataset;
    private MultiTargetBarChartBuilder chartBuilder;
    private ListModel<Target> targetList;

    // ---------------------------------------------------------------------
    // Life Cycle
    // ---------------------------------------------------------------------

    public MultiTargetBarChartChartComposite(Composite parent, ListModel<Target> targetList,
        Experiment experiment, EditorInput<? extends DataModel> editorInput) {
        super(parent, experiment);
        this.targetList = targetList;
        setEditorInput(editorInput);

        // Needs the widgets and targetList, so it runs last.
        populate();
    }

    // ---------------------------------------------------------------------
    // Composite
    // ---------------------------------------------------------------------

    @Override
    protected void createControls() {
        // Two pages: the chart content and the no-results message; only topControl is visible.
        stackLayout = new StackLayout();
        setLayout(stackLayout);

        contentComposite = new Composite(this, SWT.NONE);
        contentComposite.setLayout(new GridLayout(1, false));

        createChartComposite(contentComposite);
        Composite sliderComposite = new Composite(contentComposite, SWT.NONE);
        sliderComposite.setLayout(new GridLayout(3, false));
        createAxisTypeControl(sliderComposite);
        createTargetOrderControl(sliderComposite);
        createScaleSlider(sliderComposite);

        noChartComposite = new NoResultsComposite(this);

        stackLayout.topControl = contentComposite;
    }

    private void createChartComposite(Composite parent) {
        chartBuilder = new MultiTargetBarChartBuilder();
        // Starts with an empty chart; createChart later replaces it with one built from the
        // experiment.
        chartComposite =
            new ChartCompositeWithContextMenuPreferences(parent, chartBuilder.buildChart(null, null,
                null));
        chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        slider = new Slider(parent, SWT.NONE);
        slider.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        slider.setMinimum(0);
        slider.setMaximum(1);
    }

    private void createAxisTypeControl(Composite parent) {
        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.verticalSpan = 2;
        axisTypeControl = new HistogramAxisTypeControl(parent);
        axisTypeControl.setLayoutData(gridData);
        axisTypeControl.setDefaultValue();
    }

    private void createTargetOrderControl(Composite parent) {
        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.verticalSpan = 3;
        targetOrderControl = new TargetOrderControl(parent);
        targetOrderControl.setLayoutData(gridData);
        targetOrderControl.setDefaultValue();
    }

    private void createScaleSlider(Composite parent) {
        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.verticalSpan = 4;
        Composite scaleComposite = new Composite(parent, SWT.NONE);
        scaleComposite.setLayoutData(gridData);
        GridLayout layout = new GridLayout(1, false);
        // Pulls the zoom label up to line up with the controls beside it.
        layout.marginTop = -5;
        scaleComposite.setLayout(layout);

        Label scaleLabel = new Label(scaleComposite, SWT.NONE);
        scaleLabel.setText(SCALE_TITLE);

        scaleSlider = new Slider(scaleComposite, SWT.NONE);
        // SWT clamps the selection to the minimum, so the zoom starts at INITIAL_SCALE.
        scaleSlider.setMinimum(INITIAL_SCALE);
    }

    // ---------------------------------------------------------------------
    // Event handling
    // ---------------------------------------------------------------------

    private void handleAxisTypeChanged() {
        NumericAxisType yAxisType = axisTypeControl.getValue();
        getChartBuilder().changeYAxisType(yAxisType);
        // Rebuilds without recomputing slider ranges, so the current window and zoom are kept.
        resetChart();
    }

    private void handleOrderChanged() {
        // the new order is read by getComparator() when the chart is rebuilt
        resetChart();
    }

    /**
     * The value orders rank samples by the first target only; with no targets selected the samples
     * are in alphabetic order.
     */
    private Comparator<Sample> getComparator() {
        TargetOrder targetOrder = targetOrderControl.getValue();
        if (targetOrder == TargetOrder.ALPHABETIC || targetList.isEmpty()) {
            return SAMPLE_COMPARATOR;
        } else if (targetOrder == TargetOrder.SMALLEST_FIRST) {
            return new CNRQSampleComparator(targetList.get(0), true);
        } else if (targetOrder == TargetOrder.BIGGEST_FIRST) {
            return new CNRQSampleComparator(targetList.get(0), false);
        } else {
            return null;
        }
    }

    // ---------------------------------------------------------------------
    // Widget.DataModel pairing
    // ---------------------------------------------------------------------

    private void populate() {
        // Listeners are attached before the first chart is drawn, so no change after that point is
        // missed.
        addListeners();

        // The header uses the node from the project explorer when the experiment is found there,
        // otherwise the editor input's node path.
        if (ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()) != null) {
            ChartUtil.configureChartHeader(
                getChartComposite(),
                NodeUtils.findNode(ProjectExplorerUtils
                    .getExperimentNodeFromExperiment(getExperiment()), MultiTargetBarChartNode.class));
        } else {
            ChartUtil.configureChartHeader(getChartComposite(), getEditorInput().getNodePath());
        }
        showChart();
    }

    private void setEditorInput(EditorInput<? extends DataModel> editorInput) {
        this.editorInput = editorInput;
    }

    private EditorInput<? extends DataModel> getEditorInput() {
        return editorInput;
    }

    /**
     * Rebuild the chart and show either it or the no-results message.
     */
    private void showChart() {
        // Rebuilds first so the page choice and layout see the current targets.
        initChart();
        updateStackLayoutControl();
        layout();
    }

    private void updateStackLayoutControl() {
        // Missing reference targets take priority over an empty selection, since no quantities can
        // be calculated at all.
        if (ExperimentUtils.hasMissingReferenceTargets(getExperiment())) {
            noChartComposite
                .setText("Unable to calculate quantity values. No reference targets available.");
            stackLayout.topControl = noChartComposite;
        } else if (targetList.size() < 1) {
            noChartComposite.setText(INFORMATION_NO_TARGETS_SELECTED);
            stackLayout.topControl = noChartComposite;
        } else {
            stackLayout.topControl = contentComposite;
        }
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        // Detaches from the experiment and target list so they no longer call back into disposed
        // widgets.
        removeListeners();
    }

    // ---------------------------------------------------------------------
    // Listeners
    // ---------------------------------------------------------------------

    private Listener<Event> experimentListener = new Listener<Event>() {

        @Override
        public void beedChanged(final Event event) {
            // The rebuild runs on the UI thread, whichever thread raised the event.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS,
                            "MultiTargetBarChartChartComposite.$experimentListener: " + event);
                    if (!MultiTargetBarChartChartComposite.this.isDisposed()) {
                        showChart();
                    }
                    ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS,
                            "MultiTargetBarChartChartComposite.$experimentListener");
                }
            });

        }

    };

    private ListModelListener<Target> targetListListener = new ListModelListener<Target>() {

        @Override
        public void listChanged(final List<Target> newValue) {
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    if (!MultiTargetBarChartChartComposite.this.isDisposed()) {
                        showChart();
                    }
                }
            });

        }
    };

    private void addListeners() {
        targetList.addListener(targetListListener);
        getExperiment().addListener(experimentListener);
        axisTypeControl.addSelectionListener(axisTypeControlListener);
        targetOrderControl.addSelectionListener(orderControlListener);
        slider.addSelectionListener(sliderListener);
        scaleSlider.addSelectionListener(scaleSliderListener);
    }

    private void removeListeners() {
        targetList.removeListener(targetListListener);
        getExperiment().removeListener(experimentListener);
        axisTypeControl.removeSelectionListener(axisTypeControlListener);
        targetOrderControl.removeSelectionListener(orderControlListener);
        slider.removeSelectionListener(sliderListener);
        scaleSlider.removeSelectionListener(scaleSliderListener);
    }

    // ---------------------------------------------------------------------
    // Utility
    // ---------------------------------------------------------------------

    private void createChart() {
        JFreeChart chart = getChartBuilder()
            .buildChart(getExperiment(), targetList, getComparator());
        // Relies on buildChart producing a CategoryPlot over a SlidingStatisticalCategoryDataset;
        // the field is replaced on every rebuild.
        CategoryPlot plot = (CategoryPlot)chart.getPlot();
        dataset = (SlidingStatisticalCategoryDataset)plot.getDataset();
        getChartComposite().setChart(chart);
    }

    private void initChart() {
        createChart();
        // The underlying dataset holds all categories, not just the visible window; with none
        // there is nothing to scroll or zoom.
        if (dataset.getUnderlyingDataset().getColumnCount() <= 0) {
            hideSliders();
            return;
        }
        setSlidersFromDataset();
        setChartSettingsFromSliders();
    }

    private void resetChart() {
        // Unlike initChart, slider ranges stay as they are.
        createChart();
        setChartSettingsFromSliders();
    }

    private void setChartSettingsFromSliders() {
        // The position slider gives the first visible category and the zoom slider gives how many
        // are visible.
        dataset.setFirstCategoryIndex(slider.getSelection());
        dataset.setMaximumCategoryCount(scaleSlider.getSelection());
    }

    private void setSlidersFromDataset() {
        // Zoom goes first because the position slider's range depends on the zoom selection.
        setScaleSliderFromDataset();
        setSliderFromDataset();
    }

    private void hideSliders() {
        hideScaleSlider();
        hideSlider();

    }

    private void setScaleSliderFromDataset() {
        // Example: 10 categories give range 1 to 11 with thumb 1, so zoom 1 to 10 can be chosen; a
        // zoom of 12 is cut to 10.
        int totalindex = dataset.getUnderlyingDataset().getColumnCount();
        int scale = scaleSlider.getSelection();

        if (totalindex > 1) {
            scaleSlider.setMinimum(1);
            scaleSlider.setMaximum(totalindex + 1);
            scaleSlider.setThumb(1);
        }
        // With fewer than 2 categories zooming has no effect, so the slider is hidden.
        if (totalindex < 2) {
            scaleSlider.setVisible(false);
        } else {
            scaleSlider.setVisible(true);
        }
        if (scale > totalindex) {
            scaleSlider.setSelection(totalindex);
        } else {
            scaleSlider.setSelection(scale);
        }
    }

    private void setSliderFromDataset() {
        // Number of start positions for the window; 10 categories at zoom 4 give a maximum of 7.
        int maximum = dataset.getUnderlyingDataset().getColumnCount() - scaleSlider.getSelection() + 1;

        // A window as wide as all categories gives a maximum of 1 or less, and the range is then
        // left as it was.
        if (maximum > 0) {
            slider.setMaximum(maximum);
        }
        if (maximum <= 1) {
            slider.setVisible(false);
        } else {
            slider.setVisible(true);
        }
        // reset selection after changes in maximum
        if (slider.getSelection() > maximum) {
            slider.setSelection(maximum);
        }
    }

    private void hideScaleSlider() {
        scaleSlider.setVisible(false);
    }

    private void hideSlider() {
        slider.setVisible(false);
    }

    private void setFirstCategoryIndexFromSlider() {
        dataset.setFirstCategoryIndex(slider.getSelection());
    }

    private void setMaximumCategoryCountFromSlider() {
        dataset.setMaximumCategoryCount(scaleSlider.getSelection());
    }

    // ---------------------------------------------------------------------
    // Private classes
    // ---------------------------------------------------------------------

    public class SliderListener extends SelectionAdapter {

        @Override
        public void widgetSelected(SelectionEvent e) {
            setFirstCategoryIndexFromSlider();
            setSlidersFromDataset();
            setChartSettingsFromSliders();
        }
    }

    /**
     * Changes the zoom: applies the count, recomputes ranges, since a wider window leaves fewer
     * start positions, then applies both values again.
     */
    public class ScaleSliderListener extends SelectionAdapter {

        @Override
        public void widgetSelected(SelectionEvent e) {
            setMaximumCategoryCountFromSlider();
            setSlidersFromDataset();
            setChartSettingsFromSliders();
        }
    }

    // ---------------------------------------------------------------------
    // Getters
    // ---------------------------------------------------------------------

    public ChartCompositeWithContextMenu getChartComposite() {
        return chartComposite;
    }

    private MultiTargetBarChartBuilder getChartBuilder() {
        return chartBuilder;
    }

    @Override
    public boolean canCopy() {
        // Copy and print need the chart page; the no-results page cannot be copied.
        return stackLayout.topControl == contentComposite ? true : false;
    }

    @Override
    public boolean canPrint() {
        return stackLayout.topControl == contentComposite ? true : false;
    }

}
