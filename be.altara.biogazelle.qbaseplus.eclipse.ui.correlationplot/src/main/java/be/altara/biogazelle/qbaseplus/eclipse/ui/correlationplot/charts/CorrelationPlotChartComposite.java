/*
 * Shows the correlation plot of an experiment: a chart of two targets plus controls to pick the
 * axis type and targets, and Pearson and Spearman r and p values, or a message panel when
 * reference targets are missing. populate adds the listeners, picks the first two sorted targets
 * and calls showChart. Target and experiment changes reset the axis ranges, rebuild the chart
 * through the shared CorrelationPlotChartBuilder and recompute the statistics. Axis type changes
 * keep the visible ranges, and the group titles show whether the statistics use log values.
 * widgetDisposed removes the listeners that addListeners registered.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AxisTypeControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.NumericAxisType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.TargetsCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.tree.CorrelationPlotNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.biogazelle.qbaseplus.semantics.correlation.CorrelationCalculator;
import be.altara.biogazelle.qbaseplus.semantics.correlation.CorrelationResult;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math.MathException;
import org.apache.commons.math.linear.MatrixIndexException;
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

public class CorrelationPlotChartComposite extends ExperimentComposite {
  
  /**
   * Titles that updatePearsonSpearman switches on the group borders depending on whether the axis
   * type is logarithmic.
   */
  private static final String PEARSON_TITLE = "Pearson";
  private static final String PEARSON_LOG_TITLE = "Pearson (log)";
  private static final String SPEARMAN_TITLE = "Spearman";
  private static final String SPEARMAN_LOG_TITLE = "Spearman (log)";
  
  /**
   * Row under the chart holding the axis, target, Pearson and Spearman columns; it is laid out
   * again after the statistic labels change.
   */
  private Composite radioGroupComposite;
  private Composite contentComposite;
  private NoResultsComposite noChartComposite;
  /**
   * Shows contentComposite or noChartComposite; canCopy and canPrint depend on which one is on
   * top.
   */
  private StackLayout stackLayout;
  private AxisTypeControl axisTypeControl;
  private SelectionListener axisTypeControlListener = new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent e) {
      handleAxisTypeChanged();
    }
  };
  private TargetsCombo targetXCombo;
  private TargetsCombo targetYCombo;
  private PropertyListener targetComboListener = new PropertyListener() {
    @Override
    public void propertyChanged(PropertyEvent propertyEvent) {
      handleTargetComboChanged();
    }
  };
  /**
   * Groups and value labels that createPearsonControl and createSpearmanControl create and
   * updatePearsonSpearman fills in.
   */
  Group pearsonGroup;
  Label pearsonRValue;
  Label pearsonPValue;
  Group spearmanGroup;
  Label spearmanRValue;
  Label spearmanPValue;
  private ChartCompositeWithContextMenu chartComposite;
  /**
   * Created once in createChartComposite and kept, so its axes and their ranges survive each
   * rebuilt chart.
   */
  private CorrelationPlotChartBuilder chartBuilder;

  public CorrelationPlotChartComposite(Composite parent, Experiment experiment) {
    super(parent, experiment);
    // populate uses the widgets made in createControls, so those must already exist at this point.
    populate();
  }

  @Override
  protected void createControls() {
    this.stackLayout = new StackLayout();
    setLayout(this.stackLayout);
    
    contentComposite = new Composite(this, SWT.NONE);
    contentComposite.setLayout(new GridLayout(1, false));
    
    createChartComposite(contentComposite);
    
    radioGroupComposite = new Composite(contentComposite, SWT.NONE);
    radioGroupComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    // Four columns, filled in creation order: axis type, targets, Pearson, Spearman.
    radioGroupComposite.setLayout(new GridLayout(4, false));
    createAxisTypeControl(radioGroupComposite);
    createTargetSelectionControl(radioGroupComposite);
    createPearsonControl(radioGroupComposite);
    createSpearmanControl(radioGroupComposite);
    
    // A child of this composite so the stack layout can swap it in for the content.
    this.noChartComposite = new NoResultsComposite(this);
    
    this.stackLayout.topControl = this.contentComposite;
  }

  private void createChartComposite(Composite parent) {
    this.chartBuilder = new CorrelationPlotChartBuilder();
    // Built with null inputs, so the first chart is empty until showChart puts in real data.
    this.chartComposite = new ChartCompositeWithContextMenuPreferences(parent, this.chartBuilder.buildChart(null, null, null));
    this.chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
  }

  private void createChart() {
    Target xTarget = this.targetXCombo.getTargetSelection();
    Target yTarget = this.targetYCombo.getTargetSelection();
    JFreeChart chart = getChartBuilder().buildChart(this.getExperiment().samples.get(), xTarget, yTarget);
    getChartComposite().setChart(chart);
  }

  private void resetChart() {
    getChartBuilder().resetAxis();
  }

  private void createAxisTypeControl(Composite parent) {
    GridData gd = new GridData();
    gd.verticalAlignment = SWT.BEGINNING;
    // Spans two rows so the control stays in line with the two stacked target combos.
    gd.verticalSpan = 2;
    this.axisTypeControl = new AxisTypeControl(parent, "Axis");
    this.axisTypeControl.setLayoutData(gd);
    this.axisTypeControl.setDefaultValue();
  }

  private void handleAxisTypeChanged() {
    NumericAxisType axisType = (NumericAxisType) this.axisTypeControl.getValue();
    // No resetChart here, so the current zoom carries over to the new axis type; the statistics
    // are recomputed because their log flag follows the axis type.
    this.getChartBuilder().changeYAxisType(axisType);
    createChart();
    updatePearsonSpearman();
  }

  private void createTargetSelectionControl(Composite parent) {
    Group group = new Group(parent, SWT.NONE);
    group.setLayout(new GridLayout());
    group.setText("Targets");
    // X combo first, Y combo second, both in the same Targets group.
    this.targetXCombo = new TargetsCombo(group, false, getExperiment());
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    this.targetXCombo.setLayout(layout);
    this.targetYCombo = new TargetsCombo(group, false, getExperiment());
    layout = new GridLayout();
    layout.marginHeight = 0;
    this.targetYCombo.setLayout(layout);
  }

  private void handleTargetComboChanged() {
    // The reset comes first so the chart for the new targets fits its data instead of the previous
    // range.
    resetChart();
    createChart();
    updatePearsonSpearman();
  }

  private void updatePearsonSpearman() {
    Experiment experiment = getExperiment();
    Target xTarget = this.targetXCombo.getTargetSelection();
    Target yTarget = this.targetYCombo.getTargetSelection();
    CorrelationResult result = null;
    try {
      // The log flag is read from the control, which also drives the group titles.
      boolean logarithmic = (axisTypeControl.getValue() == NumericAxisType.LOGARITHMIC);
      if (logarithmic) {
        pearsonGroup.setText(PEARSON_LOG_TITLE);
        spearmanGroup.setText(SPEARMAN_LOG_TITLE);
      } else {
        pearsonGroup.setText(PEARSON_TITLE);
        spearmanGroup.setText(SPEARMAN_TITLE);
      }
      result = CorrelationCalculator.calculate(
          experiment,
          xTarget,
          yTarget,
          logarithmic,
          Iterables.filter(experiment.samples.get(),
              new Predicate<Sample>() {
                public boolean apply(Sample sample) {
                  if (sample.showSample.get() == ShowSample.SHOW ||
                      (sample.showSample.get() == ShowSample.USE_PREFERENCES &&
                       SampleUtils.showSampleType(sample.sampleType.get()))) {
                    return true;
                  } else {
                    return false;
                  }
                }
              }
              ),
          true
          );
    } catch (MatrixIndexException mie) {
    } catch (MathException me) {
    }
    // When the calculation throws one of the caught math exceptions, result stays null and all
    // four labels show "NaN".
    String val = Double.toString(Double.NaN);
    if (result != null) {
      pearsonRValue.setText(QBasePlusDecimalFormat.autoFormat(result.getPearsonR()));
      pearsonPValue.setText(QBasePlusDecimalFormat.autoFormat(result.getPearsonP()));
      spearmanRValue.setText(QBasePlusDecimalFormat.autoFormat(result.getSpearmanR()));
      spearmanPValue.setText(QBasePlusDecimalFormat.autoFormat(result.getSpearmanP()));
    } else {
      pearsonRValue.setText(val);
      pearsonPValue.setText(val);
      spearmanRValue.setText(val);
      spearmanPValue.setText(val);
    }
    // Labels are packed so they fit their new text, then the row is laid out again to make room.
    pearsonRValue.pack();
    pearsonPValue.pack();
    spearmanRValue.pack();
    spearmanPValue.pack();
    radioGroupComposite.layout();
  }

  private void createPearsonControl(Composite parent) {
    this.pearsonGroup = new Group(parent, SWT.NONE);
    // Two columns pair each "r: " or "p: " caption with its value label.
    this.pearsonGroup.setLayout(new GridLayout(2, false));
    GridData gd = new GridData();
    gd.verticalAlignment = SWT.BEGINNING;
    gd.verticalSpan = 2;
    this.pearsonGroup.setLayoutData(gd);
    this.pearsonGroup.setText(PEARSON_TITLE);
    new Label(this.pearsonGroup, SWT.NONE).setText("r: ");
    pearsonRValue = new Label(this.pearsonGroup, SWT.NONE);
    pearsonRValue.setAlignment(SWT.RIGHT);
    new Label(this.pearsonGroup, SWT.NONE).setText("p: ");
    pearsonPValue = new Label(this.pearsonGroup, SWT.NONE);
    pearsonPValue.setAlignment(SWT.RIGHT);
  }

  private void createSpearmanControl(Composite parent) {
    this.spearmanGroup = new Group(parent, SWT.NONE);
    this.spearmanGroup.setLayout(new GridLayout(2, false));
    GridData gd = new GridData();
    gd.verticalAlignment = SWT.BEGINNING;
    gd.verticalSpan = 2;
    this.spearmanGroup.setLayoutData(gd);
    this.spearmanGroup.setText(SPEARMAN_TITLE);
    new Label(this.spearmanGroup, SWT.NONE).setText("r: ");
    spearmanRValue = new Label(this.spearmanGroup, SWT.NONE);
    spearmanRValue.setAlignment(SWT.RIGHT);
    new Label(this.spearmanGroup, SWT.NONE).setText("p: ");
    spearmanPValue = new Label(this.spearmanGroup, SWT.NONE);
    spearmanPValue.setAlignment(SWT.RIGHT);
  }
  
  private void populate() {
    addListeners();
    this.radioGroupComposite.pack();
    // Sorts a copy of the targets; with fewer than two targets the combos keep their own defaults.
    List<Target> targets = new ArrayList<Target>(getExperiment().allTargets.get());
    Collections.sort(targets, new TargetComparator());
    if (targets.size() >= 2) {
      this.targetXCombo.setTargetSelection(targets.get(0));
      this.targetYCombo.setTargetSelection(targets.get(1));
    }
    // Configures the chart header from the correlation plot node found under this experiment's
    // node.
    ChartUtil.configureChartHeader(
        getChartComposite(),
        NodeUtils.findNode(
            ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()),
            CorrelationPlotNode.class)
    );
    showChart();
  }

  /**
   * Order: reset ranges, rebuild the chart, recompute the statistics, then choose which panel is
   * on top and lay out.
   */
  private void showChart() {
    resetChart();
    createChart();
    updatePearsonSpearman();
    updateStackLayout();
    layout();
  }

  private void updateStackLayout() {
    // The chart is still built above; this only hides it behind the message when reference targets
    // are missing.
    if (ExperimentUtils.hasMissingReferenceTargets(getExperiment())) {
      noChartComposite.setText("Unable to calculate quantity values. No reference " +
          "targets available.");
      this.stackLayout.topControl = this.noChartComposite;
    } else {
      this.stackLayout.topControl = this.contentComposite;
    }
  }

  public void widgetDisposed(DisposeEvent e) {
    removeListeners();
  }

  /**
   * Experiment changes can arrive off the UI thread, so the rebuild is posted to the display; the
   * isDisposed check covers a composite disposed before the runnable runs.
   */
  private Listener<Event> experimentListener = new Listener<Event>() {
    public void beedChanged(final Event event) {
      Display.getDefault().asyncExec(
          new Runnable() {
            public void run() {
              ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS, "MultiTargetBarChartChartComposite.$experimentListener: " + event);
              if (!CorrelationPlotChartComposite.this.isDisposed()) {
                showChart();
              }
              ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS, "MultiTargetBarChartChartComposite.$experimentListener");
            }
        });
    }
  };

  /**
   * One combo listener serves both combos, since any target change needs the same rebuild.
   */
  private void addListeners() {
    getExperiment().addListener(this.experimentListener);
    this.axisTypeControl.addSelectionListener(this.axisTypeControlListener);
    this.targetXCombo.addPropertyListener(this.targetComboListener);
    this.targetYCombo.addPropertyListener(this.targetComboListener);
  }
  
  private void removeListeners() {
    getExperiment().removeListener(this.experimentListener);
    this.axisTypeControl.removeSelectionListener(this.axisTypeControlListener);
    this.targetXCombo.removePropertyListener(this.targetComboListener);
    this.targetYCombo.removePropertyListener(this.targetComboListener);
  }

  public ChartCompositeWithContextMenu getChartComposite() {
    return this.chartComposite;
  }

  private CorrelationPlotChartBuilder getChartBuilder() {
    return this.chartBuilder;
  }

  public void copyContentsToClipboard() {
    this.getChartComposite().handleCopyToClipboard();
  }

  public void printContents() {
    this.getChartComposite().handlePrint();
  }

  /**
   * Copying is only offered while the chart panel, not the message panel, is on top.
   */
  public boolean canCopy() {
    if (this.stackLayout.topControl == this.contentComposite) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Same rule as canCopy: printing only while the chart panel is shown.
   */
  public boolean canPrint() {
    if (this.stackLayout.topControl == this.contentComposite) {
      return true;
    } else {
      return false;
    }
  }

}
