/*
 * Shows a correlation plot for one chosen target pair of a statistics result. A pair combo sits
 * above the chart, and below it are a Y-axis type control and a box with the pair's r and p
 * values. A StackLayout replaces all of it with a no-results message while the result is invalid.
 * Choosing a pair updates the combo text, the stored entry, the chart and the r/p labels, and
 * changing the axis type rebuilds the chart and the labels. Each finished calculation redraws the
 * chart and rechecks validity on the UI thread.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AxisTypeControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.NumericAxisType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.charts.CorrelationPlotChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.StatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.CorrelationEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.biogazelle.qbaseplus.semantics.util.data.StatisticsUtil;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.jfree.chart.JFreeChart;

public class TargetCorrelationResultChartComposite extends StatisticsResultComposite {

  // ============================================================ CONTROLS CACHE =====
  private static final String Y_AXIS_TITLE = "Y axis";
  /**
   * These are the group titles for the two correlation tests. populate picks one by the result's
   * test, and the Pearson title is also the one set when the group is created.
   */
  private static final String PEARSON_LOG_TITLE = "Pearson (log)";
  private static final String SPEARMAN_LOG_TITLE = "Spearman (log)";
  private Composite radioGroupComposite;
  private Composite $contentComposite;
  private TargetCorrelationEntriesCombo $targetCorrelationEntriesCombo;
  private NoResultsComposite $noChartComposite;
  private StackLayout $stackLayout;
  private AxisTypeControl $axisTypeControl;
  private Group $pearsonSpearmanGroup;
  private Label $pearsonSpearmanRValue;
  private Label $pearsonSpearmanPValue;
  private ChartCompositeWithContextMenu $chartComposite;
  private CorrelationPlotChartBuilder $chartBuilder;
  /**
   * The pair currently plotted, or null when none is chosen. createChart and updatePearsonSpearman
   * both read it, and widgetDisposed clears it.
   */
  private CorrelationEntriesCalculator.TargetCorrelationEntry $correlationEntry;

  // ===================================================== LISTENERS CACHE =====
  private SelectionListener $axisTypeControlListener;
  private final PropertyListener targetCorrelationEntriesComboListener;

  private Listener<Event> $experimentCounterListener;


  // =========================================================== CONSTRUCT ===========
  public TargetCorrelationResultChartComposite(Composite parent, StatisticsResult statisticsResult) {
    super(parent, statisticsResult);

    $axisTypeControlListener = new SelectionAdapter(){
      public void widgetSelected(SelectionEvent e) {
        handleAxisTypeChanged();
      }};
    targetCorrelationEntriesComboListener = new PropertyListener() {
      public void propertyChanged(PropertyEvent e) {
        handleTargetCorrelationEntryChanged();
      }
    };
    $experimentCounterListener = new Listener<Event>(){
      public void beedChanged(Event e) {
        // Calculation events are handled later on the UI thread through asyncExec. The disposal
        // check skips the redraw if the composite is gone by then.
        Display.getDefault().asyncExec(
            new Runnable(){
              public void run() {
                if (!TargetCorrelationResultChartComposite.this.isDisposed()) {
                  showContents();
                }
              }}
            );
      }
    };

    // populate uses controls made in createControls, such as the r/p group, so those controls must
    // already exist when this runs.
    populate();
  }


  /**
   * The combo adds these to its map and keeps any entries already there. The chart and the r/p
   * labels change only once a pair is selected.
   */
  public void setEntries(List<CorrelationEntriesCalculator.TargetCorrelationEntry> correlationEntries) {
    $targetCorrelationEntriesCombo.setTargetCorrelationEntries(correlationEntries);
  }

  protected void createControls() {
    // The stack shows either the content composite or the no-results composite on top. canCopy and
    // canPrint test which one it is.
    $stackLayout = new StackLayout();
    setLayout($stackLayout);

    // content
    $contentComposite = new Composite(this, SWT.NONE);
    $contentComposite.setLayout(new GridLayout(1, false));

    createTargetCorrelationEntriesCombo($contentComposite);
    createChartComposite($contentComposite);

    // radio group
    radioGroupComposite = new Composite($contentComposite, SWT.NONE);
    GridData radioGroupCompositeGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
    radioGroupComposite.setLayoutData(radioGroupCompositeGridData);
    GridLayout radioGroupCompositeGridLayout = new GridLayout(4, false);
    radioGroupComposite.setLayout(radioGroupCompositeGridLayout);
    createAxisTypeControl(radioGroupComposite);
    createPearsonSpearmanControl(radioGroupComposite);
    // no chart
    $noChartComposite = new NoResultsComposite(this);

    $stackLayout.topControl = $contentComposite;
  }

  private void createTargetCorrelationEntriesCombo(Composite parent) {
    Composite comboComposite = new Composite(parent, SWT.NONE);
    comboComposite.setLayout(new GridLayout(2, false));
    Label comboLabel = new Label(comboComposite,SWT.NONE);
    comboLabel.setText("Target-target: ");
    // The width hint applies to the combo only; the label keeps its natural width.
    GridData comboGridData = new GridData();
    comboGridData.widthHint = 150;
    $targetCorrelationEntriesCombo = new TargetCorrelationEntriesCombo(comboComposite);
    $targetCorrelationEntriesCombo.setLayoutData(comboGridData);
  }

  private void createChartComposite(Composite parent) {
    $chartBuilder = new CorrelationPlotChartBuilder();
    // The chart starts empty, with no samples and no targets, until showContents builds the real
    // one.
    $chartComposite = new ChartCompositeWithContextMenuPreferences(parent, $chartBuilder.buildChart(null, null, null));
    GridData chartCompositeGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    $chartComposite.setLayoutData(chartCompositeGridData);
  }

  private void createChart() {
    // With no pair chosen, both targets are null, and the builder is still given the result's
    // correlation samples.
    Target targetX = $correlationEntry != null ? $correlationEntry.targetX : null;
    Target targetY = $correlationEntry != null ? $correlationEntry.targetY : null;
    JFreeChart jFreeChart = getChartBuilder().buildChart(StatisticsUtil.getCorrelationResultSamples(getStatisticsResult()), targetX, targetY);
    getChartComposite().setChart(jFreeChart);
  }

  private void resetChart() {
    // resetAxis is called only when the pair changes, not on an axis type change or a
    // recalculation.
    getChartBuilder().resetAxis();
  }

  private void createAxisTypeControl(Composite parent) {
    GridData radioControlGroupGridData = new GridData();
    radioControlGroupGridData.verticalAlignment = SWT.BEGINNING;
    radioControlGroupGridData.verticalSpan = 2;
    $axisTypeControl = new AxisTypeControl(parent,Y_AXIS_TITLE);
    $axisTypeControl.setLayoutData(radioControlGroupGridData);
    // The default is set here, before populate adds the selection listener, so it does not trigger
    // handleAxisTypeChanged.
    $axisTypeControl.setDefaultValue();
  }

  private void handleAxisTypeChanged() {
    NumericAxisType value = $axisTypeControl.getValue();
    // The order matters: the builder gets the axis type first, then createChart builds a new
    // chart, then the r/p labels are refreshed.
    getChartBuilder().changeYAxisType(value);
    createChart();
    updatePearsonSpearman();
  }

  private void handleTargetCorrelationEntryChanged() {
    // This reads the combo's current entry, which is null when the text matches no key, and
    // applies it through the public setter.
    setTargetCorrelationEntry(getTargetCorrelationEntry());
  }

  private void updatePearsonSpearman() {
    // With no pair selected, both labels show the text of Double.NaN, which is "NaN".
    String emptyValue = Double.toString(Double.NaN);
    String pearsonSpearmanRValueText;
    String pearsonSpearmanPValueText;
    if ($correlationEntry != null) {
      pearsonSpearmanRValueText = QBasePlusDecimalFormat.autoFormat($correlationEntry.r);
      pearsonSpearmanPValueText = QBasePlusDecimalFormat.autoFormat($correlationEntry.p);
    } else {
      pearsonSpearmanRValueText = emptyValue;
      pearsonSpearmanPValueText = emptyValue;
    }
    $pearsonSpearmanRValue.setText(pearsonSpearmanRValueText);
    $pearsonSpearmanPValue.setText(pearsonSpearmanPValueText);
    // Packing the labels and re-laying out the row lets a longer value widen its label instead of
    // being clipped.
    $pearsonSpearmanRValue.pack();
    $pearsonSpearmanPValue.pack();
    radioGroupComposite.layout();
  }

  private void createPearsonSpearmanControl(Composite parent) {
    $pearsonSpearmanGroup = new Group(parent, SWT.NONE);
    GridLayout pearsonSpearmanGroupLayout = new GridLayout(2, false);
    $pearsonSpearmanGroup.setLayout(pearsonSpearmanGroupLayout);
    GridData pearsonSpearmanGroupGridData = new GridData();
    pearsonSpearmanGroupGridData.verticalAlignment = SWT.BEGINNING;
    pearsonSpearmanGroupGridData.verticalSpan = 2;
    // The r/p box asks for a width of 100 pixels whatever the value text is.
    pearsonSpearmanGroupGridData.widthHint = 100;
    $pearsonSpearmanGroup.setLayoutData(pearsonSpearmanGroupGridData);
    $pearsonSpearmanGroup.setText(PEARSON_LOG_TITLE);
    {
      Label pearsonSpearmanRLabel = new Label($pearsonSpearmanGroup, SWT.NONE);
      pearsonSpearmanRLabel.setText("r: ");
      $pearsonSpearmanRValue = new Label($pearsonSpearmanGroup, SWT.NONE);
      $pearsonSpearmanRValue.setAlignment(SWT.RIGHT);
    }
    {
      Label pearsonSpearmanPLabel = new Label($pearsonSpearmanGroup, SWT.NONE);
      pearsonSpearmanPLabel.setText("p: ");
      $pearsonSpearmanPValue = new Label($pearsonSpearmanGroup, SWT.NONE);
      $pearsonSpearmanPValue.setAlignment(SWT.RIGHT);
    }
  }

  /**
   * Each listener added here is removed again in removeListeners, which widgetDisposed calls, so
   * the two lists must stay paired.
   */
  private void addListeners() {
    $axisTypeControl.addSelectionListener($axisTypeControlListener);
    $targetCorrelationEntriesCombo.addPropertyListener(targetCorrelationEntriesComboListener);
    // Every change of the experiment's calculation-finished counter leads to a redraw.
    getExperiment().calculationFinishedCounter.addListener($experimentCounterListener);
  }

  private void removeListeners() {
    $axisTypeControl.removeSelectionListener($axisTypeControlListener);
    $targetCorrelationEntriesCombo.removePropertyListener(targetCorrelationEntriesComboListener);
    getExperiment().calculationFinishedCounter.removeListener($experimentCounterListener);
  }


  public ChartCompositeWithContextMenu getChartComposite() {
    return $chartComposite;
  }

  private CorrelationPlotChartBuilder getChartBuilder() {
    return $chartBuilder;
  }


  // =========================================================== POPULATE ============
  private void populate() {
    addListeners();
    // Any test other than these two keeps the Pearson title set at creation.
    if(getStatisticsResult().test == StatisticsSettings.StatisticsTest.CORRELATION_PEARSON) {
      $pearsonSpearmanGroup.setText(PEARSON_LOG_TITLE);
    } else if (getStatisticsResult().test == StatisticsSettings.StatisticsTest.CORRELATION_SPEARMAN) {
      $pearsonSpearmanGroup.setText(SPEARMAN_LOG_TITLE);
    }
    // On the first draw no pair is chosen yet, so the chart has no targets, and the stack shows
    // either the content or the invalid-result message.
    showContents();
  }

  private void showContents() {
    // The chart is rebuilt even when the result is invalid; only the visible stack layer depends
    // on validity.
    createChart();
    updateStackLayoutControl();
  }

  private CorrelationEntriesCalculator.TargetCorrelationEntry getTargetCorrelationEntry() {
    return $targetCorrelationEntriesCombo.getTargetCorrelationEntrySelection();
  }

  private void updateStackLayoutControl() {
    if (!getStatisticsResult().valid.get()) {
      $noChartComposite.setText("The results in this screen have become invalid because the settings are incompatible with the current experiment contents.");
      $stackLayout.topControl = $noChartComposite;
    } else {
      $stackLayout.topControl = $contentComposite;
    }
    // layout() is needed for the StackLayout to show the new top control.
    this.layout();
  }

  public void setTargetCorrelationEntry(CorrelationEntriesCalculator.TargetCorrelationEntry targetCorrelationEntry) {
    // The combo text is set first. If the entry is not in the combo, the text is cleared, yet the
    // entry is still stored and plotted below.
    $targetCorrelationEntriesCombo.setTargetCorrelationEntrySelection(targetCorrelationEntry);
    $correlationEntry = targetCorrelationEntry;
    resetChart();
    createChart();
    updatePearsonSpearman();
  }


  // ========================================================= DISPOSE OPERATIONS ====
  public void widgetDisposed(DisposeEvent event) {
    // Clearing the entry and removing the listeners stops later counter events from redrawing this
    // disposed composite.
    $correlationEntry = null;
    removeListeners();
  }


  // ========================================================= WORKBENCH OPERATIONS ========================================================
  public boolean canCopy() {
    // This is true only while the chart content is on top, that is, while the result is valid; the
    // no-results message cannot be copied.
    if($stackLayout.topControl == $contentComposite) {
      return true;
    } else {
      return false;
    }
  }

  public void copyContentsToClipboard() {
    $chartComposite.handleCopyToClipboard();
  }

  public boolean canPrint() {
    // The same rule as canCopy applies: printing needs the chart content on top.
    if($stackLayout.topControl == $contentComposite) {
      return true;
    } else {
      return false;
    }
  }

  public void printContents() {
    $chartComposite.handlePrint();
  }
}
