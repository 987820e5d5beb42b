/*
 * Builds an SWT panel with a histogram of the experiment's sample normalization factors above a
 * row of three controls for axis type, bar order and sample grouping. One
 * NormalizationFactorHistogramChartDataSet is shared by a per-sample builder and an average
 * builder, and chartBuilder points at whichever one the grouping control selects. Each control
 * change, each change of the experiment's calculationFinishedCounter and each change to a sample
 * visibility preference updates the data set or the builders. The chart in chartComposite is then
 * replaced by a freshly built one. populate registers the listeners and widgetDisposed removes
 * them.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.chart;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartCompositeBuilderInterface;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageHistogramBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramAxisTypeControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.NumericAxisType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.SamplePropertiesGroupingControlWithAverage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceConstants;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NormalizationNode;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class NormalizationFactorHistogramChartComposite extends
        ExperimentComposite {

    // Core Attributes

    private ChartCompositeWithContextMenu chartComposite;

    /**
     * The builder used for every rebuild. It always refers to either generalChartBuilder or
     * averageChartBuilder; it starts as the general one and is switched only in
     * handleGroupingChanged.
     */
    private AverageChartCompositeBuilderInterface chartBuilder;
    private AverageHistogramBuilder averageChartBuilder;
    private NormalizationFactorHistogramChartBuilder generalChartBuilder;

    /**
     * Both builders are constructed with this one data set, so sample, order and grouping updates
     * reach whichever builder is active without being copied.
     */
    private NormalizationFactorHistogramChartDataSet chartDataSet;

    private HistogramAxisTypeControl axisTypeControl;
    private NormalizationFactorOrderControl normalizationFactorOrderControl;
    private SamplePropertiesGroupingControlWithAverage normalizationGroupingControl;
    
    /**
     * Null when the three-argument constructor is used; read only in populate, as the fallback
     * source for the chart header.
     */
    private EditorInput<? extends DataModel> editorInput;

    // Constructor

    public NormalizationFactorHistogramChartComposite(Composite parent, int style,
            Experiment experiment) {
        // Passes a null editor input, so the chart header can only come from the experiment's node
        // in the project explorer.
        this(parent, style, experiment, null);
    }

    public NormalizationFactorHistogramChartComposite(Composite parent, int style,
            Experiment experiment, EditorInput<? extends DataModel> editorInput) {
        super(parent, style, experiment);
        // The editor input is stored before populate because populate reads it for the header.
        // populate also expects the controls and builders from createControls to exist already.
        setEditorInput(editorInput);
        populate();
    }

    @Override
    protected void createControls() {
        // One column: the chart on top takes all spare space, and below it a strip of three
        // columns holds the controls in the order they are created.
        setLayout(new GridLayout(1, false));
        createNormalizationFactoryHistogramChartComposite(this);
        Composite controlComposite = new Composite(this, SWT.NONE);
        controlComposite.setLayout(new GridLayout(3, false));
        createNormalizationFactorAxisTypeControl(controlComposite);
        createNormalizationFactorOrderControl(controlComposite);
        createNormalizationGroupingControl(controlComposite);
    }

    private void createNormalizationFactoryHistogramChartComposite(Composite parent) {
        chartDataSet = new NormalizationFactorHistogramChartDataSet();
        generalChartBuilder = new NormalizationFactorHistogramChartBuilder(chartDataSet);
        // The average builder is created alongside the per-sample one, even though it is not yet
        // active, so that axis type changes can be applied to both.
        chartBuilder = this.getGeneralChartBuilder();
        averageChartBuilder = new NormalizationAverageHistogramBuilder(chartDataSet);
        // This first chart is built before any samples are set on the data set; showChart in
        // populate replaces it with one built from the experiment's samples.
        chartComposite = new ChartCompositeWithContextMenuPreferences(
                parent, chartBuilder.buildChart());
        chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    private void createNormalizationFactorAxisTypeControl(Composite parent) {
        GridData gd = new GridData();
        gd.verticalAlignment = SWT.BEGINNING;
        gd.verticalSpan = 2;
        axisTypeControl = new HistogramAxisTypeControl(parent);
        axisTypeControl.setLayoutData(gd);
    }

    private void createNormalizationFactorOrderControl(Composite parent) {
        GridData gd = new GridData();
        gd.verticalAlignment = SWT.BEGINNING;
        gd.verticalSpan = 3;
        normalizationFactorOrderControl = new NormalizationFactorOrderControl(parent);
        normalizationFactorOrderControl.setLayoutData(gd);
    }

    private void createNormalizationGroupingControl(Composite parent) {
        GridData gd = new GridData();
        gd.verticalAlignment = SWT.BEGINNING;
        gd.verticalSpan = 2;
        normalizationGroupingControl = new SamplePropertiesGroupingControlWithAverage(parent,
                this.getExperiment());
        normalizationGroupingControl.setLayoutData(gd);
    }

    /**
     * Undoes every registration made in addListeners (preference store, experiment counter and the
     * three controls), so no callback rebuilds a chart on a disposed composite.
     */
    public void widgetDisposed(DisposeEvent e) {
        removeListeners();
    }

    // populate
    private void populate() {
        // Listeners are added before the defaults below are set. If setting a default notifies
        // listeners, the matching handler applies that value to the data set and redraws.
        addListeners();
        showChart();

        // The header is taken from the experiment's NormalizationNode when the experiment appears
        // in the project explorer. Otherwise it is taken from the editor input's node path, if
        // there is an editor input.
        if (ProjectExplorerUtils.getExperimentNodeFromExperiment(this.getExperiment()) != null) {
            ChartUtil.configureChartHeader(this.getChartComposite(),
                    NodeUtils.findNode(ProjectExplorerUtils
                            .getExperimentNodeFromExperiment(this.getExperiment()),
                            NormalizationNode.class));
        } else if (this.getEditorInput() != null) {
            ChartUtil.configureChartHeader(this.getChartComposite(), this.getEditorInput()
                    .getNodePath());
        }

        axisTypeControl.setDefaultValue();
        normalizationFactorOrderControl.setDefaultValue();
        normalizationGroupingControl.setDefaultValue();
    }

    private void showChart() {
        // showChart also runs from asyncExec runnables that may execute after the composite is
        // disposed. This check keeps it from touching disposed widgets.
        if (this.isDisposed()) {
            return;
        }
        // Setting the samples makes the data set clear and rebuild all its series with the current
        // grouping and order. The active builder then renders a new chart from it.
        this.getChartDataSet().setSamples(this.getExperiment().samples.get());
        this.getChartComposite().setChart(this.getChartBuilder().buildChart());
    }

    // Listeners

    private void addListeners() {
        UIPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(propertyChangeListener);
        this.getExperiment().calculationFinishedCounter.addListener(
                experimentListener);
        axisTypeControl.addSelectionListener(axisTypeControlListener);
        normalizationFactorOrderControl.addSelectionListener(orderControlListener);
        normalizationGroupingControl.addPropertyListener(normalizationGroupingControlListener);
    }

    private void removeListeners() {
        UIPlugin.getDefault().getPreferenceStore()
            .removePropertyChangeListener(propertyChangeListener);
        this.getExperiment().calculationFinishedCounter.removeListener(
                experimentListener);
        axisTypeControl.removeSelectionListener(axisTypeControlListener);
        normalizationFactorOrderControl.removeSelectionListener(orderControlListener);
        normalizationGroupingControl.removePropertyListener(normalizationGroupingControlListener);
    }

    /**
     * Fires on each change of the experiment's calculationFinishedCounter. The redraw is posted
     * with asyncExec so that showChart runs on the SWT UI thread, whichever thread sent the event.
     */
    private Listener<Event> experimentListener =
            new Listener<Event>() {
                @Override
                public void beedChanged(Event event) {
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            showChart();
                        }
                    });

                }
            };

    private SelectionListener axisTypeControlListener = new SelectionAdapter() {
        public void widgetSelected(SelectionEvent evt) {
            handleAxisTypeChanged();
        }
    };

    private SelectionListener orderControlListener = new SelectionAdapter() {
        public void widgetSelected(SelectionEvent evt) {
            handleOrderChanged();
        }
    };

    private final PropertyListener normalizationGroupingControlListener = new PropertyListener() {
        public void propertyChanged(PropertyEvent evt) {
            handleGroupingChanged();
        }
    };
    
    /**
     * Reacts only to the preferences that decide which sample types are shown, which the data set
     * checks through SampleUtils.showSampleType. Any other preference change is ignored. The
     * redraw is posted with asyncExec in the same way as experimentListener.
     */
    private IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent event) {
            String property = event.getProperty();
            if (PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN.equals(property) ||
                    PreferenceConstants.P_SHOW_SAMPLE_STANDARD.equals(property) ||
                    PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE.equals(property) ||
                    PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION.equals(property) ||
                    PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION.equals(property) ||
                    PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL.equals(property)) {
                Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        showChart();
                    }
                });
                
            }
        }
    };
    
 // Getters
    private ChartCompositeWithContextMenu getChartComposite() {
        return chartComposite;
    }

    private AverageChartCompositeBuilderInterface getChartBuilder() {
        return chartBuilder;
    }

    private NormalizationFactorHistogramChartBuilder getGeneralChartBuilder() {
        return generalChartBuilder;
    }

    private AverageHistogramBuilder getAverageChartBuilder() {
        return averageChartBuilder;
    }

    private NormalizationFactorHistogramChartDataSet getChartDataSet() {
        return chartDataSet;
    }

    // Listener handle methods
    private void handleAxisTypeChanged() {
        // Both builders receive the new axis type, not just the active one, so a later switch
        // between the average and per-sample views keeps the chosen axis.
        NumericAxisType numericAxisType = (NumericAxisType) axisTypeControl.getValue();
        this.getAverageChartBuilder().changeYAxisType(numericAxisType);
        this.getGeneralChartBuilder().changeYAxisType(numericAxisType);
        this.getChartComposite().setChart(this.getChartBuilder().buildChart());
    }

    private void handleOrderChanged() {
        // Both comparators are set together. The Sample comparator orders bars within each series,
        // and the AverageChartItem comparator goes to the data set's parent class for the average
        // view. Setting them rebuilds the series before the chart is rebuilt.
        NormalizationFactorOrder order = (NormalizationFactorOrder) normalizationFactorOrderControl
                .getValue();
        this.getChartDataSet().
                setSampleComparator(order.getComparator(), order.getAverageChartItemComparator());
        this.getChartComposite().setChart(this.getChartBuilder().buildChart());
    }

    // Actions
    public void copyContentsToClipboard() {
        // Both actions act on whichever chart was last set on chartComposite.
        chartComposite.handleCopyToClipboard();
    }

    public void printContents() {
        chartComposite.handlePrint();
    }
    
    // Listeners
    private void handleGroupingChanged() {
        // The two values name the sample properties to group by. Their full value lists come from
        // the experiment, and the data set makes one series for each pair of values.
        String groupingValue1 = normalizationGroupingControl.getValue1();
        String groupingValue2 = normalizationGroupingControl.getValue2();
        boolean showAverage = normalizationGroupingControl.getSelectionOfAverageRadioButton();
        // The builder is switched before the data set is regrouped and the chart rebuilt, so the
        // new chart comes from the builder that matches the average radio button.
        if (showAverage) {
            chartBuilder = this.getAverageChartBuilder();
        } else {
            chartBuilder = this.getGeneralChartBuilder();
        }
        this.getChartDataSet().setGrouping(groupingValue1, groupingValue2,
                this.getExperiment().getAllSamplePropertyValues(groupingValue1, true),
                        this.getExperiment().getAllSamplePropertyValues(groupingValue2, true),
                                showAverage);
        this.getChartComposite().setChart(this.getChartBuilder().buildChart());
    }

// Setters
    private void setEditorInput(EditorInput<? extends DataModel> editorInput) {
        this.editorInput = editorInput;
    }

// Getters
    private EditorInput<? extends DataModel> getEditorInput() {
        return editorInput;
    }

}
