/*
 * Turns a TargetPercentageDetectedDataSet into a JFreeChart stacked bar chart with one bar per
 * sample. buildDataset splits each bar into three series: detected, not detected or excluded, and
 * the remainder up to 100. buildChart wraps that dataset in a category plot with a fixed 0 to 101
 * percentage axis and per-series colours. Each buildChart call reads the data set afresh, so
 * callers rebuild the chart after the data changes.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;

import java.awt.Color;
import java.text.DecimalFormat;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * <p>
 * Target Percentage Detected chart builder.
 * </p>
 */
public class TargetPercentageDetectedChartBuilder {
    private TargetPercentageDetectedDataSet dataset;
    
    /**
     * These keys name the three stacked series and also appear as legend and tooltip text. The
     * order in which buildDataset adds them fixes series indices 0, 1 and 2.
     */
    private static final String BOTTOM_SECTION_BAR_TITLE = "detected"; 
    private static final String MIDDLE_SECTION_BAR_TITLE = "not detected or excluded";
    private static final String TOP_SECION_BAR_TITLE = "not measured";
    private static final String Y_AXIS_TITLE = "fraction of detected targets";
    
    /**
     * @param dataset the data set
     */
    public TargetPercentageDetectedChartBuilder(
            final TargetPercentageDetectedDataSet dataset) {
        super();
        this.dataset = dataset;
    }

    /**
     * @return the name of the Y Axis
     */
    public String getYAxisTitle() {
        return Y_AXIS_TITLE;
    }

    /**
     * @param targetPercentageDetectedDataSet the dataSet
     * @return the {@link org.jfree.data.category.CategoryDataset} containing
     *         all data series
     */
    private CategoryDataset buildDataset(
            final TargetPercentageDetectedDataSet targetPercentageDetectedDataSet) {
		final DefaultCategoryDataset ds = new DefaultCategoryDataset();

        // Items arrive already sorted by the data set's comparator, and the columns keep that
        // order. Items with the same name share a column, with the later values replacing the
        // earlier ones.
        for (TargetPercentageChartDataItem tpcdi : targetPercentageDetectedDataSet.getTargetPercentageChartDataItems()) {
            ds.addValue(tpcdi.getValidWellsCount(), BOTTOM_SECTION_BAR_TITLE, tpcdi.getName());
            ds.addValue(tpcdi.getNonValidWellsCount(), MIDDLE_SECTION_BAR_TITLE, tpcdi.getName());
            // The top section fills the bar to 100: with 60 detected and 25 not detected it is 100
            // - (60 + 25) = 15.
            ds.addValue(100 - (tpcdi.getValidWellsCount() + tpcdi.getNonValidWellsCount()), TOP_SECION_BAR_TITLE, tpcdi.getName());
        }

		return ds;
    }

    /**
     * @return the {@link org.jfree.chart.JFreeChart}
     */
    public JFreeChart buildChart() {
        final CategoryDataset dataset = buildDataset(this.dataset);
		final CategoryAxis domainAxis = new CategoryAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		domainAxis.setUpperMargin(0.015);
		domainAxis.setLowerMargin(0.015);

		// With more than 100 bars, the sample names under the axis are hidden.
		if (dataset.getColumnCount() > 100) {
			domainAxis.setTickLabelsVisible(false);
		} else {
			domainAxis.setTickLabelsVisible(true);
		}

        final ValueAxis rangeAxis = createAxisY();

		// Stacking follows series index, so detected sits at the bottom and the not-measured
		// remainder at the top.
		final BarRenderer renderer = new StackedBarRenderer();
		
		renderer.setBarPainter(new StandardBarPainter());
		renderer.setSeriesPaint(0, Colors.FIRST_COLOR);
		renderer.setSeriesPaint(1, Colors.GREY_COLOR);
		// The remainder is drawn white and, through the outline set below, framed in grey so it
		// stays visible against the white background.
		renderer.setSeriesPaint(2, new Color(255, 255, 255));
        renderer.setMaximumBarWidth(0.15);
		renderer.setIncludeBaseInRange(false);
		renderer.setShadowVisible(false);
		renderer.setDrawBarOutline(true);
		
		renderer.setSeriesOutlinePaint(2, Colors.GREY_COLOR);
		
		// The tooltip shows the series key, sample name and value with two decimals, for example
		// "detected S1 60.00".
		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
				"{0} {1} {2}", new DecimalFormat("0.00")));

        // Main plot
        final CategoryPlot plot = new CategoryPlot(dataset, domainAxis, rangeAxis,
                renderer);
        plot.setRenderer(renderer);
        plot.setFixedLegendItems(null);
        plot.setOrientation(PlotOrientation.VERTICAL);

        final JFreeChart chart = new JFreeChart(plot);
        chart.setBackgroundPaint(Color.WHITE);

        // No frame around the legend
        chart.getLegend().setFrame(BlockBorder.NONE);

		return chart;
	}

    /**
     * @return the Y {@link ValueAxis}
     */
    private ValueAxis createAxisY() {
        final NumberAxis numberAxis = new NumberAxis(getYAxisTitle());

        // The range reaches 101 so a full 100 stack does not touch the top edge. Setting a range
        // also switches off auto-ranging in JFreeChart.
        numberAxis.setRange(0, 101);
        numberAxis.setTickUnit(new NumberTickUnit(10));
        numberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        numberAxis.setAutoRangeIncludesZero(true);

        return numberAxis;
    }


}
