/*
 * Builds a JFreeChart bar chart of one sample's scaled CNRQ values, with their scaled standard
 * errors as error bars, for its targets of interest only, in the order a given comparator sets.
 * Each bar is coloured by comparing its value with the experiment's normal-copy QC boundaries: red
 * below the lower one, FIRST_COLOR above the upper one, grey otherwise. A fixed legend names these
 * colours loss, gain and normal. The axes come from HistogramChartBuilder through getXAxis and
 * getYAxis.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AutoFormatStatisticalCategoryToolTipGenerator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.eclipse.jfreechart.BoundsFixedDefaultStatisticalCategoryDataset;
import be.altara.eclipse.jfreechart.StatisticalBarRenderer;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.statistics.StatisticalCategoryDataset;

/**
 * Used to build histogram charts.
 */
public class CopyNumberChartBuilder extends
		HistogramChartBuilder {

	@Override
	protected String getXAxisTitle() {
		return "";
	}

	/**
	 * Returns an empty dataset if any argument is null. The combinations are sorted in a copy, so
	 * the sample's own list keeps its order. Each value uses the sample name as row key and the
	 * target name as column key.
	 */
	private StatisticalCategoryDataset buildDataset(
			Experiment experiment, Sample sample,
			Comparator<TargetSampleCombination> combinationComparator) {

		BoundsFixedDefaultStatisticalCategoryDataset result =
			new BoundsFixedDefaultStatisticalCategoryDataset();

		if (experiment != null && sample != null && combinationComparator != null) {
			List<TargetSampleCombination> combinationsCopy =
				new ArrayList<TargetSampleCombination>(sample.getTargetSampleCombinations());
			Collections.sort(combinationsCopy, combinationComparator);
			for (TargetSampleCombination tsc : combinationsCopy) {
				Target target = tsc.getTarget();
				// Filter out references.
				if (target != null && target.targetType.get() == TargetType.TARGET_OF_INTEREST) {
					result.add(
							tsc.scaledCnrq.getDouble(),
							tsc.scaledSECnrq.getDouble(),
							sample.name.get(),
							target.name.get());
				}
			}
		}
		return result;
	}

	public JFreeChart buildChart(
			Experiment experiment,
			Sample sample,
			Comparator<TargetSampleCombination> combinationComparator) {
		final StatisticalCategoryDataset dataset = buildDataset(experiment, sample, combinationComparator);
		// The renderer keeps the experiment and dataset so that getItemPaint can colour each bar
		// by its value.
		final StatisticalBarRenderer renderer = new Renderer(experiment, dataset);
		renderer.setErrorIndicatorPaint(Colors.ERROR_COLOR);
		renderer.setMaximumBarWidth(0.15);
		// The value range is not forced to include the bar base, so the Y axis can fit closely
		// around the copy numbers.
		renderer.setIncludeBaseInRange(false);
		renderer.setBaseToolTipGenerator(
				new AutoFormatStatisticalCategoryToolTipGenerator("{1} ({2} ± {3})"));

		CategoryAxis xAxis = getXAxis();
		// Above 100 target columns the tick labels are hidden. For example, 101 targets show no
		// labels, while 100 still do.
		if (dataset.getColumnCount() > 100) {
			xAxis.setTickLabelsVisible(false);
		} else {
			xAxis.setTickLabelsVisible(true);
		}

		ValueAxis yAxis = getYAxis();
        yAxis.setLabel("copy number");
        CategoryPlot plot = new CategoryPlot(dataset, xAxis, yAxis, renderer);
        LegendItemCollection items = new LegendItemCollection();
        items.add(new LegendItem("normal", Colors.GREY_COLOR));
        items.add(new LegendItem("gain", Colors.FIRST_COLOR));
        items.add(new LegendItem("loss", Colors.RED));

		// The fixed items replace the legend JFreeChart would build from the series. The legend
		// therefore explains the three bar colours instead of showing the sample name.
		plot.setFixedLegendItems(items);

		final JFreeChart chart = new JFreeChart(plot);
		chart.setBackgroundPaint(Color.WHITE);
		chart.getLegend().setFrame(BlockBorder.NONE);

		return chart;
	}

	private class Renderer extends StatisticalBarRenderer {

		private static final long serialVersionUID = 320412062165046197L;

		private Experiment experiment;
		private StatisticalCategoryDataset dataset;

		public Renderer(Experiment experiment, StatisticalCategoryDataset dataset) {
			super();
			this.experiment = experiment;
			this.dataset = dataset;
		}

		/**
		 * Overridden method.
		 * @see org.jfree.chart.renderer.category.BarRenderer#getItemPaint(int, int)
		 */
		@Override
        public Paint getItemPaint(int row, int column) {
			// Both comparisons are strict. With a lower boundary of 1.5 and an upper of 2.5, a
			// value of 1.2 is red, 3.0 is FIRST_COLOR, and 2.0 or exactly 2.5 is grey.
			Number value = dataset.getValue(row, column);
			if (value.doubleValue() < experiment.qcSettings.lowerBoundaryNormalCopy.getdouble()) {
				return Colors.RED;
			} else if (value.doubleValue() > experiment.qcSettings.upperBoundaryNormalCopy.getdouble()) {
				return Colors.FIRST_COLOR;
			}
			return Colors.GREY_COLOR;
		}
	}
}
