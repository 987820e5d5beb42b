/*
 * Builds a black line chart of geNorm M values, with one point per reference target in the
 * result's target order, tooltips and no legend. Both axes are fields created once, so every chart
 * from the same builder shares them. The x-axis tick-label visibility is reset on each build. A
 * null experiment gives a null chart.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.genorm.GeNormResult;

import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class GeNormMChartBuilder implements GeNormChartBuilder {

	private static final String CHART_TITLE =
	  "Average expression stability of remaining reference targets";

	private static final String Y_AXIS_TITLE = "geNorm M";

	private final CategoryAxis xAxis = new CategoryAxis();
	private final NumberAxis yAxis;

	public GeNormMChartBuilder() {
		xAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

		yAxis = new NumberAxis(Y_AXIS_TITLE);
		yAxis.setAutoRange(true);
		// Zero is not forced into the range, so the y-axis fits tightly around the M values.
		yAxis.setAutoRangeIncludesZero(false);
	}

	private CategoryDataset buildDataset(GeNormResult geNormResult) {
	  DefaultCategoryDataset dataset = new DefaultCategoryDataset();

    List<Target> orderedTargets = geNormResult.getOrderedTargets();
		List<Double> mValues = geNormResult.getmValues();

		// Targets and M values are paired by index, so both lists must have the same length.
		assert orderedTargets.size() == mValues.size();

    // Each target name becomes a category on one series; for example, three targets give three
    // points joined by one line.
    for (int i = 0; i < orderedTargets.size(); i++) {
      dataset.addValue(mValues.get(i),
          Y_AXIS_TITLE,
          orderedTargets.get(i).name.get());
    }
    return dataset;

	}
	/**
	 * {@inheritDoc}
	 */
	public JFreeChart buildChart(Experiment experiment) {
	  if (experiment == null) {
	    return null;
	  }

		CategoryDataset dataset = buildDataset(experiment.geNormResult);

		CategoryPlot plot = new CategoryPlot();
		//renderer
		LineAndShapeRenderer renderer = new LineAndShapeRenderer();
		renderer.setSeriesPaint(0, Colors.BLACK);
	  renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());

		plot.setDataset(0, dataset);
		// Above 100 targets the tick labels are hidden; at 100 or fewer they are shown.
		if(dataset.getColumnCount() > 100) {
			xAxis.setTickLabelsVisible(false);
		} else {
			xAxis.setTickLabelsVisible(true);
		}
		plot.setDomainAxis(  0, xAxis);
		plot.setRangeAxis(0, yAxis);
		plot.setRenderer(0, renderer);

		JFreeChart chart = new JFreeChart(CHART_TITLE, plot);
		chart.setBackgroundPaint(java.awt.Color.WHITE);
		chart.removeLegend();

		return chart;
	}
}
