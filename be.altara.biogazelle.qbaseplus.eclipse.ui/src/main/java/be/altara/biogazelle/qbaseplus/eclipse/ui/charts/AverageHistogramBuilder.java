/*
 * Builds a bar chart with one bar per AverageChartItem: the bar height is the item's mean and the
 * error bars reach to its confidence bounds. buildChart first converts the items, already sorted
 * by the dataset, into a category dataset. It then configures a renderer with fixed colours,
 * tooltips and narrow bars, and places it on the axes inherited from HistogramChartBuilder. The y
 * axis type chosen through changeYAxisType therefore applies to the next build. Tick labels are
 * hidden when there are too many groups.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry;
import be.altara.eclipse.jfreechart.BoundsFixedDefaultStatisticalCategoryDualDataset;
import be.altara.eclipse.jfreechart.StatisticalBarDualRenderer;
import be.altara.eclipse.jfreechart.StatisticalBarRenderer;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;

/**
 * 
 *         Average histogram
 */
public class AverageHistogramBuilder
        extends HistogramChartBuilder
        implements AverageChartCompositeBuilderInterface {

    /**
     * 
     * Dataset to use
     */
    protected HistogramChartBuilderDataset dataSet;

    /**
     * X axis title
     */
    private static final String X_AXIS_TITLE = "group";

    /**
     * Plus minus sign
     */
    private static char plusMinus = 177;

    /**
     * Y axis title
     */
    private final static String Y_AXIS_TITLE =
            "average relative quantities ("
                    + Character.toString(plusMinus) + " 95% CI)";

    /**
     * Sort direction
     */
    private int sortDirecton;

    /**
     * Average renderer
     */
    protected class Renderer
            extends
            StatisticalBarRenderer {

        private static final long serialVersionUID = -518358709125030677L;

        /**
         * constructor
         */
        public Renderer() {
            super();
        }

        /* (non-Javadoc)
         * @see org.jfree.chart.renderer.AbstractRenderer#getItemPaint(int, int)
         */
        @Override
        public Paint getItemPaint(int row, int column) {

            return Colors.COLOR_SERIES[0];
        }
    }

    /**
     * Histogram builder
     * @param dataSet
     */
    public AverageHistogramBuilder(HistogramChartBuilderDataset dataSet) {
        // The base constructor calls getXAxisTitle and getYAxisTitle before dataSet is assigned,
        // so those overrides must not read instance fields.
        super();
        this.dataSet = dataSet;
    }

    @Override
    protected String getXAxisTitle() {
        return X_AXIS_TITLE;
    }

    @Override
    protected String getYAxisTitle() {
        return Y_AXIS_TITLE;
    }

    /**
     * @return built dataset
     */
    public CategoryDataset buildDataset() {

        BoundsFixedDefaultStatisticalCategoryDualDataset categoryDataset =
                new BoundsFixedDefaultStatisticalCategoryDualDataset();

        for (AverageChartItem item : dataSet.getAverageChartItems()) {
            UnpairedPropertyValueEntry entry = item.getEntry();
            double mean = entry.mean;
            // Offsets from the mean are stored, not bounds: with mean 5, ciLow 3 and ciHigh 8, the
            // lower and upper error lengths are 2 and 3. All items go into one row, so the chart
            // has a single series, which setSeriesPaint(0) colours.
            categoryDataset.add(mean,
                    mean - entry.ciLow,
                    entry.ciHigh - mean, "foo", item.getSerieName());
        }

        return categoryDataset;
    }

    @Override
    public JFreeChart buildChart() {
        // A fresh category dataset is built on each call, so changes in the underlying items show
        // up on the next buildChart.
        CategoryDataset categoryDataset = buildDataset();
        StatisticalBarDualRenderer renderer = new StatisticalBarDualRenderer();
        renderer.setSeriesPaint(0, Colors.FIRST_COLOR);
        renderer.setErrorIndicatorPaint(Colors.ERROR_COLOR);

        // don't make bars too wide
        renderer.setMaximumBarWidth(0.15);

        // enable tooltip
        renderer.setBaseToolTipGenerator(new AutoFormatStatisticalCategoryDualToolTipGenerator(
                "{2} ({3} - {4})"));
        // don't force the base value into the range
        renderer.setIncludeBaseInRange(false);
        CategoryAxis xAxis = getXAxis();

        // Uses ChartUtil's limit of 100: 100 groups still show labels, while 101 hide them. The
        // shared axis is set both ways on every build because it keeps its state from the previous
        // build.
        if (categoryDataset.getColumnCount() > ChartUtil.MAXIMUM_X_AXIS_LABELS) {
            xAxis.setTickLabelsVisible(false);

        } else {
            xAxis.setTickLabelsVisible(true);
        }

        CategoryPlot plot = new CategoryPlot(categoryDataset, xAxis,
                getYAxis(), renderer);

        JFreeChart chart = new JFreeChart(plot);
        chart.setBackgroundPaint(Color.WHITE);
        chart.removeLegend();

        return chart;
    }

    /**
     * @return sort direction
     */
    public int getSortDirecton() {
        return sortDirecton;
    }
}
