/*
 * Builds a bar chart of CNRQ values with error bars, one bar per sample, where bars and legend
 * entries are coloured by runs of consecutive equal series values. buildChart calls buildDataset
 * first, and buildDataset fills the groups and seriesNames state that the inner renderer and the
 * legend loop then read, so that call order is required. An empty or mismatched data set yields an
 * empty chart with empty groups.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targets.charts;

import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AutoFormatStatisticalCategoryToolTipGenerator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartCompositeBuilderInterface;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.eclipse.jfreechart.BoundsFixedDefaultStatisticalCategoryDataset;
import be.altara.eclipse.jfreechart.StatisticalBarRenderer;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;

public class TargetCnrqHistogramChartBuilder extends HistogramChartBuilder implements
        AverageChartCompositeBuilderInterface {

    protected TargetCnrqHistogramChartDataSet dataSet;
    private Integer[] groups;
    private List<String> seriesNames = new ArrayList<String>();

    public TargetCnrqHistogramChartBuilder(
            TargetCnrqHistogramChartDataSet dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    protected String getXAxisTitle() {
        return "Sample";
    }

    /**
     * Puts every sample under the one row key "foo" with the sample name as column key, so the
     * chart has a single row and one column per sample. A group index rises each time the series
     * value changes from the previous sample: series A, A, B, A give groups 0, 0, 1, 2.
     */
    protected CategoryDataset buildDataset() {
        BoundsFixedDefaultStatisticalCategoryDataset statisticalCategoryDataSet =
        new BoundsFixedDefaultStatisticalCategoryDataset();

        String[] sampleNamesArray = dataSet.getSampleNamesArray();
        String[] seriesArray = dataSet.getSeriesArray();
        Double[] cnrqValuesArray = dataSet.getCnrqValuesArray();
        Double[] cnrqErrorValuesArray = dataSet.getCnrqErrorValuesArray();

        // The list is kept across rebuilds, so it is cleared before each run; otherwise legend
        // entries from the previous dataset would remain.
        seriesNames.clear();
        if (sampleNamesArray.length == 0
                || cnrqValuesArray.length == 0 || cnrqErrorValuesArray.length == 0
                || sampleNamesArray.length != cnrqValuesArray.length) {
            // Resetting groups here means the renderer never reads indices left over from an
            // earlier, larger dataset.
            groups = new Integer[0];
            return statisticalCategoryDataSet;
        }
        groups = new Integer[sampleNamesArray.length];
        int groupIndex = 0;
        // Starting from the first series value makes the first sample fall into group 0.
        String lastSerie = seriesArray[0];
        for (int cursor = 0; cursor < sampleNamesArray.length; cursor++) {
            statisticalCategoryDataSet.add(cnrqValuesArray[cursor], cnrqErrorValuesArray[cursor], "foo",
                    sampleNamesArray[cursor]);
            seriesNames.add(seriesArray[cursor]);
            if (!MathUtil.equalsWithNull(lastSerie, seriesArray[cursor])) {
                lastSerie = seriesArray[cursor];
                groupIndex++;
            }
            groups[cursor] = groupIndex;
        }

        return statisticalCategoryDataSet;
    }

    @Override
    public JFreeChart buildChart() {
        CategoryDataset dataset = buildDataset();
        // The inner renderer colours each column by its group index instead of by row, since all
        // bars share one row.
        StatisticalBarRenderer renderer = new Renderer();
        renderer.setErrorIndicatorPaint(Colors.ERROR_COLOR);
        renderer.setMaximumBarWidth(.15);
        renderer.setBaseToolTipGenerator(new AutoFormatStatisticalCategoryToolTipGenerator(
                "{1} ({2} \u00b1 {3})"));

        // Lets the value axis range follow the data instead of being forced to include the bar
        // base.
        renderer.setIncludeBaseInRange(false);

        CategoryAxis xAxis = getXAxis();
        // With more than 100 sample columns the tick labels are hidden; with 100 or fewer they are
        // shown.
        if (dataset.getColumnCount() > 100) {
            xAxis.setTickLabelsVisible(false);
        } else {
            xAxis.setTickLabelsVisible(true);
        }

        // the chart itself
        final CategoryPlot plot = new CategoryPlot(dataset, xAxis, getYAxis(), renderer);
        // Adds one legend item per run of equal series names, using the same change detection as
        // buildDataset so each entry takes the paint of the first column of its run: series A, A,
        // B give "A" with the paint of column 0 and "B" with the paint of column 2.
        LegendItemCollection legendItemCollection = new LegendItemCollection();
        if (seriesNames.size() > 0) {
            String lastSerie = seriesNames.get(0);
            legendItemCollection.add(new LegendItem(getName(lastSerie), renderer.getItemPaint(0, 0)));
            for (int cursor = 0; cursor < seriesNames.size(); cursor++) {
                if (!MathUtil.equalsWithNull(lastSerie, seriesNames.get(cursor))) {
                    lastSerie = seriesNames.get(cursor);
                    legendItemCollection.add(new LegendItem(getName(lastSerie), renderer.getItemPaint(0, cursor)));
                }
            }
        }
        plot.setFixedLegendItems(legendItemCollection);
        JFreeChart chart = new JFreeChart(plot);
        chart.setBackgroundPaint(Color.WHITE);
        // Without a first grouping name the legend is removed entirely.
        if (dataSet.getGroupingName1() == null) {
            chart.removeLegend();
        } else {
            chart.getLegend().setFrame(BlockBorder.NONE);
        }
        return chart;
    }

    /**
     * Null or empty series values get the label "no value".
     */
    protected String getName(String serie) {
        if (serie == null || "".equals(serie)) {
            return "no value";
        }
        return serie;
    }

    private class Renderer extends StatisticalBarRenderer {

        /** <code>serialVersionUID</code>. */
        private static final long serialVersionUID = -5183587091250370677L;

        @Override
        public Paint getItemPaint(int row, int column) {
            // Group indices below the palette length pick a palette entry at three times the index
            // modulo the length; with 10 colours, group 4 uses entry 12 mod 10 = 2. Larger indices
            // fall back to the renderer's series paint for that index.
            if (groups[column] < Colors.COLOR_SERIES.length) {
                return Colors.COLOR_SERIES[(groups[column] * 3) % Colors.COLOR_SERIES.length];
            }
            return super.lookupSeriesPaint(groups[column]);
        }

    }

}
