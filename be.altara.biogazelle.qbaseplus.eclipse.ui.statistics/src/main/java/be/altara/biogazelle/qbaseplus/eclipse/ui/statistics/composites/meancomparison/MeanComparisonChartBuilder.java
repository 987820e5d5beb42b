package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AutoFormatStatisticalCategoryDualToolTipGenerator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.eclipse.jfreechart.StatisticalBarDualRenderer;

import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;

/**
 * Subclasses supply the dataset and may extend the plot. buildChart fixes the renderer, the axes,
 * the title and the background for every mean comparison chart.
 */
abstract public class MeanComparisonChartBuilder extends HistogramChartBuilder {

  private MeanComparisonChartDataSet dataSet;

  /**
   * @param chartDataSet
   *        the chartDataSet instance needed to build the charts
   */
  public MeanComparisonChartBuilder(MeanComparisonChartDataSet chartDataSet) {
    super();
    dataSet = chartDataSet;
  }

  @Override
  protected String getXAxisTitle() {
    return "";
  }

  /**
   * @return The internal dataset instance this class needs to build the chart.
   */
  protected final MeanComparisonChartDataSet getMeanComparisonDataSet() {
    return dataSet;
  }

  abstract protected CategoryDataset buildDataset();

  /**
   * By default, no chart extensions are added. Override this method in subclasses
   * to add things like constant lines to the plot.
   * 
   * @param plot
   *        The plot, created a this point during chartbuilding process.
   */
  protected void extendPlot(CategoryPlot plot) {
    // by default, no chart extensions are added.
  }

  /**
   * Builds a new chart on each call from the current state of the shared data set. Callers replace
   * the shown chart with the result.
   */
  public final JFreeChart buildChart() {
    CategoryDataset dataset = buildDataset();
    StatisticalBarDualRenderer renderer = new StatisticalBarDualRenderer();

    renderer.setSeriesPaint(0, Colors.FIRST_COLOR);
    renderer.setErrorIndicatorPaint(Colors.ERROR_COLOR);
    renderer.setMaximumBarWidth(0.15);
    renderer.setBaseToolTipGenerator(new AutoFormatStatisticalCategoryDualToolTipGenerator(
        "{2} ({3} - {4})"));

    // Hide the category labels when there are too many categories
    CategoryAxis xAxis = getXAxis();
    int categoryCount = dataset.getColumnCount();
    // Above 100 categories the tick labels are hidden. Both branches set visibility, so the result
    // never depends on what an earlier build left on the axis.
    if (categoryCount > 100) {
      xAxis.setTickLabelsVisible(false);
    } else {
      xAxis.setTickLabelsVisible(true);
    }

    CategoryPlot plot = new CategoryPlot(dataset, xAxis, getYAxis(), renderer);

    // Subclasses get the plot after the dataset, axes and renderer are set, but before the chart
    // wraps it.
    extendPlot(plot);

    JFreeChart chart = new JFreeChart(plot);
    // Fix chart title
    if (dataSet.getMeanComparisonEntry() != null) {
      chart.setTitle(dataSet.getMeanComparisonEntry().getTarget().name.get());
    }
    chart.setBackgroundPaint(Color.WHITE);
    chart.removeLegend();
    return chart;
  }
}
