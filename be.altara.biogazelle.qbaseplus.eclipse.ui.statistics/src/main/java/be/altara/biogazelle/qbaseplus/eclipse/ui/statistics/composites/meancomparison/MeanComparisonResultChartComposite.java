/*
 * Shows a bar chart of means for the mean comparison entry picked in a target combo, with a Y axis
 * type control and, if a subclass asks for it, an order control. A StackLayout switches between
 * the chart panel and a message panel, depending on whether the statistics result is still valid.
 * Each change of entry, axis type or order is written into the chart data set or the builder, and
 * then a new JFreeChart is built and put into the chart composite. When the experiment's
 * calculation-finished counter changes, the chart is rebuilt and the stack is updated on the UI
 * thread.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AxisTypeControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.NumericAxisType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.StatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.MeanComparisonEntry;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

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
import org.jfree.chart.JFreeChart;

/**
 * A composite to show a bar chart for the means of the mean comparison. There is also control for the yAxisType and ordering of the
 * bar chart.
 */
abstract public class MeanComparisonResultChartComposite extends StatisticsResultComposite {

  private Composite radioGroupComposite;
  private Composite contentComposite;
  private static final String Y_AXIS_TITLE = "Y axis";
  private MeanComparisonEntriesCombo meanComparisonEntriesCombo;
  private NoResultsComposite noChartComposite;
  private StackLayout stackLayout;
  private AxisTypeControl axisTypeControl;
  private SelectionListener axisTypeControlListener = new SelectionAdapter() {

    @Override
    public void widgetSelected(SelectionEvent e) {
      handleAxisTypeChanged();
    }

  };

  private OrderControl orderControl;
  private SelectionListener orderControlListener = new SelectionAdapter() {

    @Override
    public void widgetSelected(SelectionEvent e) {
      handleOrderChanged();
    }

  };

  /**
   * Fires when the combo's property changes; the handler reads the combo's current selection
   * instead of using the event.
   */
  private final PropertyListener meanComparisonEntriesComboListener = new PropertyListener() {

    public void propertyChanged(PropertyEvent event) {
      handleMeanComparisonEntryChanged();
    }

  };

  /**
   * The builder gets chartDataSet as its constructor argument, so setter calls on chartDataSet
   * take effect on the next buildChart.
   */
  private ChartCompositeWithContextMenu chartComposite;
  private MeanComparisonChartDataSet chartDataSet;
  private MeanComparisonChartBuilder chartBuilder;

  /**
   * Constructs an instance of this {@link MeanComparisonResultChartComposite}.
   * 
   * @param parent
   *        The parent {@link Composite}.
   * @param statisticsResult
   *        The {@link StatisticsResult} to show.
   * @pre statisticsResult is not <code>null</code>
   */
  public MeanComparisonResultChartComposite(Composite parent, StatisticsResult statisticsResult) {
    super(parent, statisticsResult);
    // populate uses axisTypeControl and meanComparisonEntriesCombo, so createControls must have
    // run before this line.
    populate();
  }

  public void setEntries(List<? extends MeanComparisonEntry> entries) {
    // The combo adds these entries to the ones it already holds, keyed by target name, and skips
    // any entry whose name is null. Neither the selection nor the chart changes here.
    meanComparisonEntriesCombo.setMeanComparisonEntries(entries);
  }

  /**
   * @return
   *         <code>true</code> if we want to show the order control.
   */
  protected abstract boolean showOrderControl();

  @Override
  protected void createControls() {
    stackLayout = new StackLayout();
    setLayout(stackLayout);

    // Combo, chart and radio group go into a one-column grid, so they stack top to bottom in the
    // order they are created.
    contentComposite = new Composite(this, SWT.NONE);
    contentComposite.setLayout(new GridLayout(1, false));
    createMeanComparisonEntriesCombo(contentComposite);
    createChartComposite(contentComposite);

    radioGroupComposite = new Composite(contentComposite, SWT.NONE);
    radioGroupComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    // Four columns; the axis control spans two rows and the order control three, both aligned to
    // the top.
    radioGroupComposite.setLayout(new GridLayout(4, false));
    createAxisTypeControl(radioGroupComposite);

    // When this returns false, orderControl stays null; populate, addListeners and removeListeners
    // all check for that.
    if (showOrderControl()) {
      createOrderControl(radioGroupComposite);
    }

    // The message panel is a second child of this composite and only appears when
    // updateStackLayoutControl makes it the top control.
    noChartComposite = new NoResultsComposite(this);

    stackLayout.topControl = contentComposite;
  }

  private void createMeanComparisonEntriesCombo(Composite parent) {
    Composite meanComparisonEntriesComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(2, false);
    meanComparisonEntriesComposite.setLayout(layout);

    // Description field
    Label targetLabel = new Label(meanComparisonEntriesComposite, SWT.NONE);
    targetLabel.setText("Target: ");

    // Target name combo
    GridData gd = new GridData();
    gd.widthHint = 150;
    meanComparisonEntriesCombo = new MeanComparisonEntriesCombo(meanComparisonEntriesComposite);
    meanComparisonEntriesCombo.setLayoutData(gd);

    // Set the combo layout, especially with respect to spacing
    layout = new GridLayout();
    layout.marginHeight = 0;
    meanComparisonEntriesCombo.setLayout(layout);

  }

  private void createChartComposite(Composite parent) {
    chartDataSet = createChartDataSet();
    chartBuilder = createChartBuilder(chartDataSet);
    // The data set's entry is still null here, so buildChart sets no title on this first chart.
    chartComposite = new ChartCompositeWithContextMenuPreferences(parent, chartBuilder.buildChart());
    chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
  }

  public MeanComparisonChartDataSet createChartDataSet() {
    return new MeanComparisonChartDataSet();
  }

  /**
   * Returns a new {@link MeanComparisonChartBuilder} instance.
   * 
   * @param chartDataSet
   *        The datamodel instance the new {@link MeanComparisonChartBuilder} instance has to
   *        use while building the chart.
   * @return a new {@link MeanComparisonChartBuilder} instance.
   */
  protected abstract MeanComparisonChartBuilder createChartBuilder(MeanComparisonChartDataSet chartDataSet);

  /**
   * Builds a new chart from the current data set and axis state and replaces the displayed one.
   */
  private void createChart() {
    JFreeChart chart = getChartBuilder().buildChart();
    getChartComposite().setChart(chart);
  }

  private void resetChart() {
    getChartBuilder().resetAxis();
  }

  private void createAxisTypeControl(Composite parent) {
    GridData gd = new GridData();
    gd.verticalAlignment = SWT.BEGINNING;
    gd.verticalSpan = 2;
    axisTypeControl = new AxisTypeControl(parent, Y_AXIS_TITLE);
    axisTypeControl.setLayoutData(gd);
    axisTypeControl.setDefaultValue();
  }

  private void createOrderControl(Composite parent) {
    GridData gd = new GridData();
    gd.verticalAlignment = SWT.BEGINNING;
    gd.verticalSpan = 3;
    orderControl = new OrderControl(parent);
    orderControl.setLayoutData(gd);
  }

  private void handleAxisTypeChanged() {
    // The cast goes through Object so the compiler accepts it from getValue's declared type; it
    // throws ClassCastException if the value is not a NumericAxisType.
    NumericAxisType type = (NumericAxisType) (Object) axisTypeControl.getValue();
    getChartBuilder().changeYAxisType(type);
    createChart();
  }

  private void handleOrderChanged() {
    // The chosen Order supplies the comparator stored on the shared data set. The chart is then
    // rebuilt without resetting the axis, unlike an entry change.
    Order order = (Order) orderControl.getValue();
    chartDataSet.setComparator(order.getComparator());
    getChartComposite().setChart(getChartBuilder().buildChart());
  }

  private void handleMeanComparisonEntryChanged() {
    setMeanComparisonEntry(getMeanComparisonEntry());
  }

  private void addListeners() {
    axisTypeControl.addSelectionListener(axisTypeControlListener);
    if (orderControl != null) {
      orderControl.addSelectionListener(orderControlListener);
    }
    meanComparisonEntriesCombo.addPropertyListener(meanComparisonEntriesComboListener);
    // This must stay paired with the removal in removeListeners, or the counter keeps a reference
    // to a disposed composite.
    getExperiment().calculationFinishedCounter.addListener(this.experimentCounterListener);
  }

  private void removeListeners() {
    axisTypeControl.removeSelectionListener(axisTypeControlListener);
    if (orderControl != null) {
      orderControl.removeSelectionListener(orderControlListener);
    }
    meanComparisonEntriesCombo.removePropertyListener(meanComparisonEntriesComboListener);
    getExperiment().calculationFinishedCounter.removeListener(this.experimentCounterListener);
  }

  /**
   * @return The {@link ChartCompositeWithContextMenu} instance by this
   *         composite.
   */
  public ChartCompositeWithContextMenu getChartComposite() {
    return chartComposite;
  }

  /**
   * @return The {@link MeanComparisonChartBuilder} instance used by this
   *         composite in order to build the chart.
   */
  private MeanComparisonChartBuilder getChartBuilder() {
    return chartBuilder;
  }

  /**
   * Listeners are added before the first showContents, which builds the chart and chooses the top
   * control.
   */
  private void populate() {
    addListeners();
    showContents();
    axisTypeControl.setDefaultValue();
    if (orderControl != null) {
      orderControl.setDefaultValue();
    }
  }

  /**
   * This is an instance initializer, so it is assigned before the constructor body calls populate,
   * even though it appears later in the file.
   */
  private Listener<Event> experimentCounterListener = new Listener<Event>() {

    public void beedChanged(Event event) {
      // The counter event may arrive off the UI thread, so the refresh is posted with asyncExec.
      // The dispose check covers a composite closed before the runnable runs.
      Display.getDefault().asyncExec(new Runnable() {

        public void run() {
          if (!MeanComparisonResultChartComposite.this.isDisposed()) {
            showContents();
          }
        }

      });
    }

  };

  private void showContents() {
    createChart();
    updateStackLayoutControl();
  }

  private MeanComparisonEntry getMeanComparisonEntry() {
    return meanComparisonEntriesCombo.getMeanComparisonEntrySelection();
  }

  private void updateStackLayoutControl() {
    // An invalid result puts the message panel on top, and canCopy and canPrint then return false.
    if (!getStatisticsResult().valid.get()) {
      noChartComposite
          .setText("The results in this screen have become invalid because the settings are incompatible with the current experiment contents.");
      stackLayout.topControl = noChartComposite;
    } else {
      stackLayout.topControl = contentComposite;
    }

    // StackLayout only shows a new topControl after layout() runs again.
    layout();
  }

  /**
   * Sets the entry to shown to the given entry. The contents are immediately
   * refreshed with the new entry
   * 
   * @param entry
   *        The meantest to show
   */
  public void setMeanComparisonEntry(MeanComparisonEntry entry) {
    // If the combo does not hold this entry, its text becomes empty, but the data set still
    // receives the entry. The axis is reset before the chart is rebuilt so the new entry's values
    // get fresh axis settings.
    meanComparisonEntriesCombo.setMeanComparisonEntrySelection(entry);
    chartDataSet.setMeanComparisonEntry(entry);
    resetChart();
    createChart();
  }

  public void widgetDisposed(DisposeEvent e) {
    // Removes exactly the listeners that addListeners registered.
    removeListeners();
  }

  public boolean canCopy() {
    // Copying is allowed only while the chart panel, not the message panel, is visible.
    if (stackLayout.topControl == contentComposite) {
      return true;
    }

    return false;
  }

  public void copyContentsToClipboard() {
    chartComposite.handleCopyToClipboard();
  }

  public boolean canPrint() {
    // Same rule as canCopy: printing needs the chart panel on top.
    if (stackLayout.topControl == contentComposite) {
      return true;
    }
    return false;
  }

  public void printContents() {
    chartComposite.handlePrint();
  }
}
