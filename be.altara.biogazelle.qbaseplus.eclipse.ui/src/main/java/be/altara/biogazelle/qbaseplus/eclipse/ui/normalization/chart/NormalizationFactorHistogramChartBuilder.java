/*
 * Builds a bar chart with one normalization factor per sample, drawn with error bars, in which
 * consecutive samples sharing the same series value form one colour group. buildDataset fills a
 * statistical dataset from the data set's parallel arrays. For each column it records a group
 * index in groups and the series name in seriesNames. buildChart calls it first and then relies on
 * both fields, for bar colours through the inner Renderer and for the legend. A legend entry is
 * added each time the series name changes, and the legend is kept only when a first grouping name
 * is set.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.chart;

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
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.statistics.DefaultStatisticalCategoryDataset;

public class NormalizationFactorHistogramChartBuilder extends HistogramChartBuilder implements
		AverageChartCompositeBuilderInterface {

	public NormalizationFactorHistogramChartBuilder(NormalizationFactorHistogramChartDataSet aDataSet) {
		this.dataSet = aDataSet;
	}

	protected NormalizationFactorHistogramChartDataSet dataSet;

	/**
	 * Group index per column, read by Renderer, so buildDataset must fill it before the chart is
	 * drawn.
	 */
	private Integer[] groups;

	private List<String> seriesNames = new ArrayList<String>();

	@Override
	protected String getXAxisTitle() {
		return "Sample";
	}

	@Override
	protected String getYAxisTitle() {
		return "normalization factor";
	}

	@SuppressWarnings("boxing")
	protected CategoryDataset buildDataset() {
		BoundsFixedDefaultStatisticalCategoryDataset dataset = new BoundsFixedDefaultStatisticalCategoryDataset();

		String[] sampleArray = dataSet.getSampleNamesArray();
		String[] seriesArray = dataSet.getSeriesArray();
		Double[] cnrqArray = dataSet.getCnrqValuesArray();
		Double[] cnrqErrorArray = dataSet.getCnrqErrorValuesArray();
		seriesNames.clear();

		// Empty or mismatched sample and value arrays produce an empty dataset and an empty group
		// table instead of a partial chart.
		if (sampleArray.length == 0 || cnrqArray.length == 0 || cnrqErrorArray == null
				|| sampleArray.length != cnrqArray.length) {
			groups = new Integer[0];
			return (CategoryDataset) dataset;
		}

		groups = new Integer[sampleArray.length];
		int j = 0;
		String current = seriesArray[0];
		for (int i = 0; i < sampleArray.length; i++) {
			((DefaultStatisticalCategoryDataset) dataset).add(cnrqArray[i], cnrqErrorArray[i], "normalizationFactor", sampleArray[i]); //$NON-NLS-1$
			seriesNames.add(seriesArray[i]);
			// The group index increases only when the series differs from the previous sample's,
			// so series A, A, B, A gives groups 0, 0, 1, 2.
			if (!MathUtil.equalsWithNull(current, seriesArray[i])) {
				current = seriesArray[i];
				j = j + 1;
			}
			groups[i] = j;
		}
		return (CategoryDataset) dataset;
	}

	@SuppressWarnings("boxing")
	@Override
	public JFreeChart buildChart() {
		CategoryDataset dataset = buildDataset();
		StatisticalBarRenderer renderer = new Renderer();
		renderer.setSeriesPaint(0, Colors.FIRST_COLOR);
		renderer.setErrorIndicatorPaint(Colors.ERROR_COLOR);
		renderer.setMaximumBarWidth(0.15);
		renderer.setIncludeBaseInRange(false);
		renderer.setBaseToolTipGenerator(new AutoFormatStatisticalCategoryToolTipGenerator("{1} ({2} \u00b1 {3})")); //$NON-NLS-1$

		CategoryAxis catAxis = getXAxis();

		// Sample tick labels are hidden once there are more than 100 columns.
		if (dataset.getColumnCount() > 100)
			catAxis.setTickLabelsVisible(false);
		else
			catAxis.setTickLabelsVisible(true);

		CategoryPlot plot = new CategoryPlot(dataset, catAxis, getYAxis(), renderer);

		LegendItemCollection items = new LegendItemCollection();
		// One legend item per run of equal series names, coloured with the paint of the run's
		// first column; for A, A, B, A that gives three items: A, B, A.
		if (seriesNames.size() > 0) {
			String current = seriesNames.get(0);
			items.add(new LegendItem(this.getName(current), renderer.getItemPaint(0, 0)));
			for (int i = 0; i < seriesNames.size(); i++) {
				if (!MathUtil.equalsWithNull(current, seriesNames.get(i))) {
					current = seriesNames.get(i);
					items.add(new LegendItem(this.getName(current), renderer.getItemPaint(0, i)));
				}
			}
		}
		plot.setFixedLegendItems(items);
		JFreeChart chart = new JFreeChart(plot);
		chart.setBackgroundPaint(Color.WHITE);

		if (this.dataSet.getGroupingName1() == null)
			chart.removeLegend();
		else {
			LegendTitle legend = chart.getLegend();
			legend.setFrame(BlockBorder.NONE);
		}

		return chart;
	}

	protected String getName(String name) {
		// Null or empty series names are labelled "no value".
		String nameValue = name != null && !"".equals(name) ? name
				: "no value";
		return nameValue;
	}

	private class Renderer extends StatisticalBarRenderer {
		private static final long serialVersionUID = -5183587091250370677L;

		@Override
		public Paint getItemPaint(int row, int column) {
			// Groups below the palette size use entry 3 times group modulo the palette length, so
			// with a 10-entry palette groups 0 to 4 take entries 0, 3, 6, 9, 2; larger groups fall
			// back to the series paint lookup.
			return (groups[column] < Colors.COLOR_SERIES.length) ? Colors.COLOR_SERIES[(3 * groups[column])
					% Colors.COLOR_SERIES.length] : super.lookupSeriesPaint(groups[column]);
		}
	}
}
