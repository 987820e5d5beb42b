/*
 * Shows the CNRQ histogram for one target of an experiment, with a combo to pick the target and
 * controls for axis type, bar order and grouping. createControls is called from the superclass
 * constructor and builds a stack that holds a message panel and the chart panel. populate then
 * registers listeners, draws the chart, sets its header and applies control defaults. Each handler
 * either edits one shared data set or switches between the general and the average builder, which
 * both read that data set, and then rebuilds the chart into the same chart composite. Experiment
 * recalculation and some preference changes redraw asynchronously, and disposal unregisters the
 * listeners.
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
import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.TargetsCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceConstants;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetBarChartNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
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
import org.eclipse.swt.widgets.Label;

/**
 * Composite which displays the general and the average target CNRQ histogram
 * 
 */
public final class TargetBarChartChartComposite extends ExperimentComposite
{

    public TargetBarChartChartComposite(Composite parent, int style, Experiment experiment,
            EditorInput<Experiment> editorInput)
    {
        super(parent, style, experiment);
        
        this.editorInput = editorInput;
        
        // populate runs here rather than in createControls because createControls is invoked from
        // the superclass constructor, before this class's listener fields and editorInput are
        // assigned.
        populate();
    }

    /**
     * @see ExperimentComposite#createControls()
     */
    protected void createControls()
    {
        this.stackLayout = new StackLayout();
        // Replaces the fill layout set by the superclass constructor. A stack layout shows only
        // topControl, so the message panel and the chart panel share the same space.
        setLayout(this.stackLayout);

        createInformationComposite(this);
        createChartComposite(this);

        // The message panel stays on top until showChart calls updateStackLayoutControl, which may
        // switch to the chart panel.
        this.stackLayout.topControl = this.informationComposite;

    }

    private void createInformationComposite(Composite parent)
    {
        this.informationComposite = new NoResultsComposite(parent);
    }

    private void createChartComposite(Composite parent)
    {
        this.graphComposite = new Composite(parent, SWT.NONE);
        this.graphComposite.setLayout(new GridLayout(1, false));

        // The single-column grid stacks, in creation order, the target row, the chart, and a
        // three-column row of option controls.
        createTargetsCombo(graphComposite);
        createTargetCnrqHistogramChartComposite(this.graphComposite);

        Composite tempComposite = new Composite(this.graphComposite, SWT.NONE);
        tempComposite.setLayout(new GridLayout(3, false));
        createTargetCnrqAxisTypeControl(tempComposite);
        createTargetCnrqTSCOrderControl(tempComposite);
        createTargetCnrqGroupingControl(tempComposite);

    }
    
    private void createTargetsCombo(Composite parent)
    {
        Composite comboComposite = new Composite(parent, SWT.NONE);
        comboComposite.setLayout(new GridLayout(2, false));

        Label label = new Label(comboComposite, SWT.NONE);
        label.setText("Target: ");
        GridData layoutData = new GridData();
        // This layout data is applied to the combo, not the label, so the combo gets the 150-pixel
        // width hint.
        layoutData.widthHint = 150;

        this.targetsCombo = new TargetsCombo(comboComposite, true, getExperiment());
        this.targetsCombo.setLayoutData(layoutData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        targetsCombo.setLayout(gridLayout);
    }

    private void createTargetCnrqHistogramChartComposite(Composite parent)
    {
        // The data set is created first because both builders take it. Since they share it,
        // changes made through the data set apply to whichever builder is active.
        this.chartDataSet = new TargetCnrqHistogramChartDataSet();
        this.generalChartBuilder = new TargetCnrqHistogramChartBuilder(this.chartDataSet);
        // The general builder is active at start, and its chart seeds the chart composite.
        this.chartBuilder = getGeneralChartBuilder();
        this.averageChartBuilder = new AverageHistogramBuilder(this.chartDataSet);
        this.chartComposite = new ChartCompositeWithContextMenuPreferences(parent, chartBuilder
                .buildChart());
        this.chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    private void createTargetCnrqAxisTypeControl(Composite parent)
    {
        GridData layoutData = new GridData();
        layoutData.verticalAlignment = SWT.BEGINNING;
        layoutData.verticalSpan = 2;
        this.axisTypeControl = new HistogramAxisTypeControl(parent);
        this.axisTypeControl.setLayoutData(layoutData);
    }

    private void createTargetCnrqTSCOrderControl(Composite parent)
    {
        GridData layoutData = new GridData();
        layoutData.verticalAlignment = SWT.BEGINNING;
        layoutData.verticalSpan = 3;
        this.tscOrderControl = new TargetCnrqTSCOrderControl(parent);
        this.tscOrderControl.setLayoutData(layoutData);

    }

    private void createTargetCnrqGroupingControl(Composite parent)
    {
        GridData layoutData = new GridData();
        layoutData.verticalAlignment = SWT.BEGINNING;
        layoutData.verticalSpan = 2;
        this.groupingControl = new SamplePropertiesGroupingControlWithAverage(parent,
                getExperiment());
        this.groupingControl.setLayoutData(layoutData);

    }
    
    /**
     * Removes the listeners and clears the chart data when this composite is disposed.
     */
    public void widgetDisposed(DisposeEvent e)
    {
        // The preference store belongs to the plugin and the experiment outlives this view, so
        // their listeners would keep referring to this disposed composite if they were not
        // removed. Here null is handed to the data set, whereas showChart always passes a set,
        // possibly an empty one.
        removeListeners();
        getChartDataSet().setTargetSampleCombinations(null);
    }

    private void populate()
    {
        // Listeners are registered before the defaults are applied at the end of this method, so
        // any selection or property events those setters raise reach the handlers.
        addListeners();

        // build chart
        showChart();

        // set title
        if (ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()) != null)
        {
            // The header comes from the TargetBarChartNode under the experiment's project explorer
            // node when that node exists, and otherwise from the editor input's node path.
            ChartUtil.configureChartHeader(getChartComposite(), NodeUtils.findNode(
                    ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()),
                    TargetBarChartNode.class));
        }
        else
        {
            ChartUtil.configureChartHeader(getChartComposite(), getEditorInput().getNodePath());
        }

        this.axisTypeControl.setDefaultValue();
        this.tscOrderControl.setDefaultValue();
        this.groupingControl.setDefaultValue();
        // Asks the combo to select no target; showChart treats a null target as an empty
        // combination set.
        this.targetsCombo.setTargetSelection(null);

    }
    
    /**
     * Builds the chart for the selected target
     */
    private void showChart()
    {
        // showChart is also run through asyncExec, so the composite may have been disposed between
        // scheduling and execution. Returning early keeps it from touching disposed widgets.
        if (isDisposed())
        {
            return;
        }
        
        // A fresh set is built on each call. With no target it stays empty; for a target with four
        // combinations it holds those four.
        Set<TargetSampleCombination> set = new HashSet<TargetSampleCombination>();
        if(getTarget() != null)
        {
            set.addAll(getTarget().targetSampleCombinations.values());
        }
        getChartDataSet().setTargetSampleCombinations(set);

        // Uses whichever builder is active, so average mode survives a change of target.
        getChartComposite().setChart(getChartBuilder().buildChart());
        // The stack top is chosen after the chart is built, and layout() makes a changed top
        // control visible.
        updateStackLayoutControl();
        layout();
    }

    /**
     * Updates the {@link StackLayout#topControl} of the stack layout composite
     * 
     */
    private void updateStackLayoutControl()
    {
        // When reference targets are missing, the message panel covers the chart, which was still
        // rebuilt above; canCopy and canPrint then return false.
        if(ExperimentUtils.hasMissingReferenceTargets(getExperiment()))
        {
            this.informationComposite.setText(
                    "Unable to calculate quantity values. No reference targets available.");
            
            this.stackLayout.topControl = this.informationComposite;
        }
        else
        {
            this.stackLayout.topControl = this.graphComposite;
        }
        
    }

    private void addListeners()
    {
        // Each registration here has a matching removal in removeListeners, and the two lists must
        // stay in step.
        UIPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this.propertyChangeListener);
        this.axisTypeControl.addSelectionListener(this.axisTypeControlListener);
        this.tscOrderControl.addSelectionListener(this.tscOrderControlListener);
        this.groupingControl.addPropertyListener(this.groupingControlListener);
        this.targetsCombo.addPropertyListener(this.targetsComboListener);
        // Whenever the experiment's calculation-finished counter fires, the chart is redrawn for
        // the current target.
        getExperiment().calculationFinishedCounter.addListener(experimentCounterListener);
    }

    private void removeListeners()
    {
        UIPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this.propertyChangeListener);
        this.axisTypeControl.removeSelectionListener(this.axisTypeControlListener);
        this.tscOrderControl.removeSelectionListener(this.tscOrderControlListener);
        this.groupingControl.removePropertyListener(this.groupingControlListener);
        this.targetsCombo.removePropertyListener(this.targetsComboListener);
        getExperiment().calculationFinishedCounter.removeListener(this.experimentCounterListener);
    }

    private ChartCompositeWithContextMenu getChartComposite()
    {
        return this.chartComposite;
    }

    private AverageChartCompositeBuilderInterface getChartBuilder()
    {
        return this.chartBuilder;
    }

    private TargetCnrqHistogramChartBuilder getGeneralChartBuilder()
    {
        return this.generalChartBuilder;
    }

    private AverageHistogramBuilder getAverageChartBuilder()
    {
        return this.averageChartBuilder;
    }

    private TargetCnrqHistogramChartDataSet getChartDataSet()
    {
        return this.chartDataSet;
    }

    private void handleAxisTypeChanged()
    {
        // Both builders get the new axis type, so switching between the general and the average
        // view keeps it; only the active builder is then rebuilt.
        NumericAxisType axisType = (NumericAxisType) this.axisTypeControl.getValue();
        getAverageChartBuilder().changeYAxisType(axisType);
        getGeneralChartBuilder().changeYAxisType(axisType);
        getChartComposite().setChart(getChartBuilder().buildChart());
    }

    private void handleTSCOrderChanged()
    {
        // The chosen order supplies two comparators, one for combinations and one for average
        // chart items. Both go to the shared data set, which each builder reads.
        TargetCnrqTSCOrder orders = (TargetCnrqTSCOrder) this.tscOrderControl.getValue();
        getChartDataSet()
                .setTscComparator(orders.getComparator(), orders.getAverageChartItemComparator());
        getChartComposite().setChart(getChartBuilder().buildChart());
    }

    private void handleGroupingChanged()
    {
        String grouping1 = this.groupingControl.getValue1();
        String grouping2 = this.groupingControl.getValue2();

        // The average radio button picks the builder. It is also passed to the data set along with
        // the two grouping properties and all their values from the experiment.
        boolean average = this.groupingControl.getSelectionOfAverageRadioButton();
        if (average)
        {
            this.chartBuilder = getAverageChartBuilder();
        }
        else
        {
            this.chartBuilder = getGeneralChartBuilder();
        }

        getChartDataSet().setGrouping(
                grouping1, 
                grouping2, 
                getExperiment().getAllSamplePropertyValues(grouping1, true),
                getExperiment().getAllSamplePropertyValues(grouping2, true), 
                average);
        getChartComposite().setChart(getChartBuilder().buildChart());
    }

    private void handleTargetChanged()
    {
        // A new target changes the combination set and may change the stack top, so this takes the
        // full showChart path rather than only rebuilding the chart.
        showChart();
    }
    
    private Target getTarget()
    {
        // The target is read from the combo on each call rather than stored, so the combo
        // selection is the single source of it.
        return this.targetsCombo.getTargetSelection();
    }

    /**
     * Copies the contents of this composite to the clipboard
     */
    public void copyContentsToClipboard()
    {
        this.chartComposite.handleCopyToClipboard();
    }

    /**
     * Print the contents of this composite
     */
    public void printContents()
    {
        this.chartComposite.handlePrint();
    }
    
    /**
     * 
     * @return true if top control is the one with the graph
     */
    public boolean canCopy()
    {
        // An identity check against the chart panel: true only when updateStackLayoutControl put
        // the graph on top.
        if(this.stackLayout.topControl == this.graphComposite)
        {
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @return true if top control is the one with the graph
     */
    public boolean canPrint()
    {
        if(this.stackLayout.topControl == this.graphComposite)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Fields without an initialiser are assigned in createControls, during the superclass
     * constructor. Fields with an initialiser, such as the listeners, are set only after that
     * constructor returns.
     */
    private StackLayout stackLayout;
    private NoResultsComposite informationComposite;
    private Composite graphComposite;
    private ChartCompositeWithContextMenu chartComposite;
    /**
     * Points to either averageChartBuilder or generalChartBuilder; handleGroupingChanged switches
     * it.
     */
    private AverageChartCompositeBuilderInterface chartBuilder;
    private AverageHistogramBuilder averageChartBuilder;
    private TargetCnrqHistogramChartBuilder generalChartBuilder;
    private TargetCnrqHistogramChartDataSet chartDataSet;
    private HistogramAxisTypeControl axisTypeControl;
    private SelectionListener axisTypeControlListener = new SelectionAdapter()
    {
        public void widgetSelected(SelectionEvent e)
        {
            handleAxisTypeChanged();
        }
    };
    private TargetCnrqTSCOrderControl tscOrderControl;
    private SelectionListener tscOrderControlListener = new SelectionAdapter()
    {
        public void widgetSelected(SelectionEvent e)
        {
            handleTSCOrderChanged();
        }
    };
    private SamplePropertiesGroupingControlWithAverage groupingControl;
    private final PropertyListener groupingControlListener = new PropertyListener()
    {
        public void propertyChanged(PropertyEvent event)
        {
            handleGroupingChanged();
        }
    };
    private TargetsCombo targetsCombo;
    private final PropertyListener targetsComboListener = new PropertyListener()
    {

        @Override
        public void propertyChanged(PropertyEvent event)
        {
            handleTargetChanged();
        }
    };
    private Listener<Event> experimentCounterListener = new Listener<Event>()
    {
        public void beedChanged(Event event)
        {
            // asyncExec queues showChart to run on the display thread, whatever thread raised the
            // event. The isDisposed check in showChart covers a disposal that happens in between.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    showChart();
                }
            });
        }
    };

    private IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener()
    {
        public void propertyChange(final PropertyChangeEvent event)
        {
            String property = event.getProperty();
            // Only these show-sample preference keys cause a redraw; other preference changes are
            // ignored.
            if (PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_STANDARD.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION.equals(property)
                    || PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL.equals(property)
                    )
            {
                // The redraw is deferred through the display, as in the experiment listener.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        showChart();
                    }
                });
            }
        }
    };
    /**
     * Assigned only after the superclass constructor and createControls have run, so it is null
     * during createControls; populate reads it for the chart header.
     */
    private EditorInput<Experiment> editorInput;
    
    /**
     * @return the experiment editor input
     */
    public EditorInput<Experiment> getEditorInput()
    {
        return this.editorInput;
    }

}
