/*
 * Builds a JFreeChart scatter plot of the scaledCnrq values of two chosen targets across the
 * samples that are set to be shown, with a tooltip for each point. buildChart calls buildDataset
 * to collect the (x, y) points and a parallel list of labels, then sets up a points-only renderer
 * whose tooltip generator reads those labels back by item index. The builder keeps one linear and
 * one logarithmic axis for each direction and reuses them for every chart, so axis ranges and
 * labels carry over between rebuilds. axisType chooses which pair getXAxis and getYAxis return,
 * and changeYAxisType and resetAxis act on that shared state.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.NumericAxisType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class CorrelationPlotChartBuilder {

  private static final String CHART_TITLE = "Correlation plot";
  
  // Values from the linear axis are handled 'as is'
  private final NumberAxis xAxisLinear = new NumberAxis();
  // The logarithmic axis are used to allow for negative values
  private final LogarithmicAxis xAxisLogarithmic = new LogarithmicAxis(null);
  /**
   * Assigned a NumberAxis in the constructor; handed out while axisType is LINEAR.
   */
  private final ValueAxis yAxisLinear;
  private final LogarithmicAxis yAxisLogarithmic;

  /**
   * Starts as LINEAR and selects the x and y axes together, so both axes are always the same kind.
   */
  private NumericAxisType axisType;

  /**
   * Both logarithmic axes allow negative values, so scaled values of zero or below do not make the
   * log axis fail.
   */
  public CorrelationPlotChartBuilder() {
    xAxisLogarithmic.setAllowNegativesFlag(true);
    this.yAxisLinear = new NumberAxis();
    this.yAxisLogarithmic = new LogarithmicAxis(null);
    this.yAxisLogarithmic.setAllowNegativesFlag(true);
    this.axisType = NumericAxisType.LINEAR;
  }

  private XYDataset buildDataset(
      Iterable<Sample> samples,
      Target selectedXTarget,
      Target selectedYTarget) {
    // autoSort is false so items keep insertion order, which is what keeps item i matched with
    // label i; duplicate x values are allowed so two samples with equal x stay as two points.
    XYSeries xySeries = new XYSeries("correlation", false, true);
    Collection<String> labels = new ArrayList<String>();
    // With a null sample list or a null target the series stays empty, which gives the blank chart
    // the composite builds first.
    if ((samples != null) && (selectedXTarget != null) && (selectedYTarget != null)) {
      for (Sample sample : samples) {
        // A sample is skipped unless it is SHOW, or USE_PREFERENCES with its sample type shown
        // according to SampleUtils.
        if (sample.showSample.get() != ShowSample.SHOW &&
            !(sample.showSample.get() == ShowSample.USE_PREFERENCES &&
              SampleUtils.showSampleType(sample.sampleType.get()))) {
          continue;
        }
        TargetSampleCombination tscX = sample.getTargetSampleCombination(selectedXTarget);
        TargetSampleCombination tscY = sample.getTargetSampleCombination(selectedYTarget);
        // A point and its label are added together only here, so both lists grow in step; samples
        // without both combinations, or with an ineffective value, add neither.
        if (tscX != null && tscY != null &&
            tscX.scaledCnrq.isEffective() && tscY.scaledCnrq.isEffective()) {
          double xCnrq = tscX.scaledCnrq.getdouble();
          double xSECnrq = tscX.scaledSECnrq.getdouble();
          double yCnrq = tscY.scaledCnrq.getdouble();
          double ySECnrq = tscY.scaledSECnrq.getdouble();
          xySeries.add(xCnrq, yCnrq);
          // For sample S1 with x target TX at 1.5 ± 0.2 and y target TY at 0.8 ± 0.1, the tooltip
          // reads roughly "S1", "TX (1.5 ± 0.2)", "TY (0.8 ± 0.1)" on three lines.
          labels.add(sample.name.get() +
              "\n" +
              selectedXTarget.name.get() +
              " (" +
              QBasePlusDecimalFormat.autoFormat(xCnrq) +
              " ± " +
              QBasePlusDecimalFormat.autoFormat(xSECnrq) +
              ")" +
              "\n" +
              selectedYTarget.name.get() +
              " (" +
              QBasePlusDecimalFormat.autoFormat(yCnrq) +
              " ± " +
              QBasePlusDecimalFormat.autoFormat(ySECnrq) +
              ")");
        }
      }
    }
    LabeledXYSeriesCollection dataset = new LabeledXYSeriesCollection();
    dataset.addSeries(xySeries);
    dataset.addLabels(labels);
    return dataset;
  }

  public JFreeChart buildChart(
      Iterable<Sample> samples,
      Target selectedXTarget,
      Target selectedYTarget) {
    XYDataset dataset = buildDataset(samples, selectedXTarget, selectedYTarget);
    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
    renderer.setSeriesPaint(0, Colors.FIRST_COLOR);
    renderer.setSeriesLinesVisible(0, false);
    // The tooltip generator depends on the dataset being the LabeledXYSeriesCollection built
    // above.
    renderer.setBaseToolTipGenerator(new LabeledXYToolTipGenerator());
    ValueAxis xAxis = getXAxis();
    // The axis objects are shared, so a null target leaves the label from the previous chart in
    // place.
    if (selectedXTarget != null) {
      xAxis.setLabel(selectedXTarget.name.get());
    }
    ValueAxis yAxis = getYAxis();
    if (selectedYTarget != null) {
      yAxis.setLabel(selectedYTarget.name.get());
    }
    XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
    JFreeChart chart = new JFreeChart(xyPlot);
    chart.setTitle(CHART_TITLE);
    chart.setBackgroundPaint(Color.WHITE);
    // A single series needs no legend.
    chart.removeLegend();

    return chart;
  }

  /**
   * Turns auto range back on for all four axes so the next chart fits its own data instead of the
   * kept range.
   */
  public void resetAxis() {
    this.xAxisLinear.setAutoRange(true);
    this.xAxisLogarithmic.setAutoRange(true);
    this.yAxisLinear.setAutoRange(true);
    this.yAxisLogarithmic.setAutoRange(true);
  }
  
  /**
   * Returns null for an axis type other than LINEAR or LOGARITHMIC.
   */
  private ValueAxis getXAxis() {
    if (this.axisType == NumericAxisType.LINEAR) {
      return this.xAxisLinear;
    } else if (this.axisType == NumericAxisType.LOGARITHMIC) {
      return this.xAxisLogarithmic;
    }
    return null;
  }

  protected ValueAxis getYAxis() {
    if (this.axisType == NumericAxisType.LINEAR) {
      return this.yAxisLinear;
    } else if (this.axisType == NumericAxisType.LOGARITHMIC) {
      return this.yAxisLogarithmic;
    }
    return null;
  }

  /**
   * Reads both ranges from the current axis pair, switches the type, then applies the same ranges
   * to the new pair, so x and y keep the visible region, e.g. x 0 to 10 stays 0 to 10 on the log
   * axis. JFreeChart's setRange also turns auto range off on the new axes.
   */
  public void changeYAxisType(NumericAxisType axisType) {
    Range xRange = getXAxis().getRange();
    Range yRange = getYAxis().getRange();
    this.axisType = axisType;
    getXAxis().setRange(xRange);
    getYAxis().setRange(yRange);
  }
  
  /**
   * Adds to the series collection one label per item of series 0.
   */
  private class LabeledXYSeriesCollection extends XYSeriesCollection {

    private static final long serialVersionUID = 1636507674390874444L;
    
    private List<String> labels = new ArrayList<String>();
    
    public void addLabels(Collection<String> labels) {
      this.labels.addAll(labels);
    }
    
    /**
     * The series argument is ignored; the label is looked up by item index alone.
     */
    public String getLabel(int series, int item) {
      return labels.get(item);
    }
    
  }
  
  private class LabeledXYToolTipGenerator implements XYToolTipGenerator {

    /**
     * Casts the dataset, so it only works with datasets made by buildDataset.
     */
    public String generateToolTip(XYDataset dataset, int series, int item) {
      // TODO This only works if there is one series, which is currently the case
      if (series == 0) {
        return ((LabeledXYSeriesCollection) dataset).getLabel(series, item);
      }
      return null;
    }
    
  }
  
}
