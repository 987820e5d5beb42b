/*
 * Builds a JFreeChart bar chart of per-sample average Cq values with error bars from a
 * SampleTSCAverageOfAverageCqChartDataSet. buildDataset copies the dataset's parallel arrays into
 * a statistical category dataset. getGroups turns the per-sample series labels into running group
 * numbers, and the inner Renderer colours each bar by its group. The legend gets one entry for
 * each change of series label and takes the renderer's colour, so legend and bars match.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AutoFormatStatisticalCategoryToolTipGenerator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.eclipse.jfreechart.BoundsFixedDefaultStatisticalCategoryDataset;
import be.altara.eclipse.jfreechart.StatisticalBarRenderer;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;

public class SampleTSCAverageOfAverageCqChartBuilder implements ChartBuilder {
	private static final String Y_AXIS_TITLE = "Cq value";

	/**
	 * The source arrays are read again on every buildChart call, so each chart reflects what the
	 * dataset holds at that moment.
	 */
	private SampleTSCAverageOfAverageCqChartDataSet dataset;

	public SampleTSCAverageOfAverageCqChartBuilder(SampleTSCAverageOfAverageCqChartDataSet dataset) {
		this.dataset = dataset;
	}

	private CategoryDataset buildDataset() {
		BoundsFixedDefaultStatisticalCategoryDataset ds = new BoundsFixedDefaultStatisticalCategoryDataset();
		Double[] sampleTSCAverageCqs = this.dataset.getSampleTSCAverageCqs();
		Double[] sampleTSCAverageErrorCqs = this.dataset.getSampleTSCAverageErrorCqs();
		String[] sampleNames = this.dataset.getSampleNamesArray();
		// Bars are added only when there is at least one sample and the names and averages have
		// equal length; otherwise the dataset stays empty. Every bar uses the single row key
		// "averagecq", so each sample is a column.
		if (sampleNames.length != 0 && sampleNames.length == sampleTSCAverageCqs.length){
			for (int i = 0; i< sampleTSCAverageCqs.length; i++)
				ds.add(sampleTSCAverageCqs[i], sampleTSCAverageErrorCqs[i], "averagecq", sampleNames[i]);
		}
		return ds;
	}

	/**
	 * The group number goes up by one each time a sample's series label differs from the label
	 * before it, using null-tolerant equality. Labels [A, A, B, null, A] give [0, 0, 1, 2, 3], so
	 * a label that comes back later gets a new number.
	 */
	private Integer[] getGroups(SampleTSCAverageOfAverageCqChartDataSet dataset) {
		String[] seriesArray = dataset.getSeriesArray();
		Integer[] seriesGroups;
		if (dataset.getSampleNamesArray() != null) {
			seriesGroups = new Integer[dataset.getSampleNamesArray().length];
			int currentGroup = 0;
			String currentSeriesCategory = seriesArray[0];
			for (int i = 0; i < dataset.getSampleNamesArray().length; i++) {
				if (!MathUtil.equalsWithNull(currentSeriesCategory, seriesArray[i])) {
					currentSeriesCategory = seriesArray[i];
					currentGroup++;
				}
				seriesGroups[i] = currentGroup;
			}
			return seriesGroups;
		}
		else {
			return seriesGroups = new Integer[0];
		}
	}

	@Override
	public JFreeChart buildChart() {
		CategoryDataset dataset = buildDataset();
		// Colors
		StatisticalBarRenderer renderer = new Renderer();
		renderer.setErrorIndicatorPaint(Colors.ERROR_COLOR);
		renderer.setMaximumBarWidth(0.15);
		renderer.setBaseToolTipGenerator(new AutoFormatStatisticalCategoryToolTipGenerator("{1} ({2} \u00B1 {3})"));
		renderer.setIncludeBaseInRange(false);
		// Axes
		CategoryAxis xAxis = new CategoryAxis();
		xAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		xAxis.setUpperMargin(0.015); // percentage of space after the last bar
		xAxis.setLowerMargin(0.015);
		// With more than 100 sample columns the x-axis labels are hidden; with 100 or fewer they
		// are shown at 45 degrees.
		if (dataset.getColumnCount()>100) xAxis.setTickLabelsVisible(false);
		else xAxis.setTickLabelsVisible(true);
		NumberAxis yAxis = new NumberAxis(Y_AXIS_TITLE);
		CategoryPlot plot = new CategoryPlot(dataset, xAxis, yAxis, renderer);
		plot.setFixedLegendItems(null);
		plot.setOrientation(PlotOrientation.VERTICAL);
		// Set the legend
		String[] seriesArray = this.dataset.getSeriesArray();
		LegendItemCollection legendEntries = new LegendItemCollection();
		// There is an entry for index 0 and one for each index where the label changes, each
		// painted like that column's bar: labels [A, A, B] give A with column 0's colour and B
		// with column 2's.
		if (seriesArray.length > 0) {
			String currentSeriesCategory = seriesArray[0];
			legendEntries.add(new LegendItem(getName(currentSeriesCategory), renderer.getItemPaint(0, 0)));
			for (int i = 0; i < seriesArray.length; i++) {
				if (!MathUtil.equalsWithNull(currentSeriesCategory, seriesArray[i])) {
					currentSeriesCategory = seriesArray[i];
					legendEntries.add(new LegendItem(getName(currentSeriesCategory), renderer.getItemPaint(0, i)));
				}
			}
		}
		plot.setFixedLegendItems(legendEntries);
		// Chart
		JFreeChart chart = new JFreeChart(plot);
		chart.setBackgroundPaint(Color.WHITE);
		// With no first grouping name the legend is removed; otherwise it is kept and drawn
		// without a frame.
		if (this.dataset.getGroupingName1() != null) {
			LegendTitle legend =  chart.getLegend();
			legend.setFrame(BlockBorder.NONE);
		}
		else chart.removeLegend();
		return chart;
	}

	 /**
	  * Null or empty series labels appear in the legend as "no value".
	  */
	 private String getName(String name) {
		if (name == null || "".equals(name)) {
			name = "no value";
		}
		return name;
	 }

	/**
	 * A renderer that gives all bars of the same group the same color.
	 */
	private class Renderer extends StatisticalBarRenderer {

		private static final long serialVersionUID = -518358709125030677L;

		@Override
		public Paint getItemPaint(int row, int column) {
			// Groups are recomputed from the builder's dataset on each call and indexed by column,
			// so row is ignored. With a 10-colour palette, groups 0, 1, 2 and 3 take colours 0, 3,
			// 6 and 9. Groups at or above the palette size use the renderer's series paint for
			// that group number.
			Integer[] groups = getGroups(dataset);
			// Do not exceed the maximum number of colors
			if (groups[column] < Colors.COLOR_SERIES.length)
				return Colors.COLOR_SERIES[(groups[column] * 3) % Colors.COLOR_SERIES.length];
			else return super.lookupSeriesPaint(groups[column]);
		}
	}
}
