/*
 * Builds a bar chart of geNorm V values, one bar per consecutive pairwise step, with a green line
 * at V = 0.15 behind the bars. Unlike the M builder, each build creates fresh axes, so charts
 * share no axis state. A null experiment gives a null chart.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.genorm.GeNormResult;

import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.Layer;

public class GeNormVChartBuilder implements GeNormChartBuilder {

	private static final String CHART_TITLE = "Determination of the optimal number of reference targets";
	private static final String Y_AXIS_TITLE = "geNorm V";

	private CategoryDataset buildDataset(GeNormResult geNormResult) {
	  DefaultCategoryDataset dataset = new DefaultCategoryDataset();

    List<Double> vValues = geNormResult.getvValues();

    for (int i = 0; i < vValues.size(); i++) {
      // Index i labels the pair (i+2)/(i+3): the first value is V2/3 and the second is V3/4, so n
      // values give columns V2/3 through V(n+1)/(n+2).
      dataset.addValue(vValues.get(i), Y_AXIS_TITLE, "V" + (i + 2) + "/" + (i + 1 + 2));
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
		BarRenderer renderer = new BarRenderer();
		renderer.setSeriesPaint(0, Colors.FIRST_COLOR);
		renderer.setBarPainter(new StandardBarPainter());
		// Limits each bar to 15% of the plot width so that a few values do not give very wide
		// bars.
		renderer.setMaximumBarWidth(.15);
		renderer.setShadowVisible(false);
	  renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());

		plot.setDataset(0, dataset);
		CategoryAxis xAxis = new CategoryAxis();
		// With more than 100 columns the tick labels are hidden; at 100 or fewer they are shown.
		if(dataset.getColumnCount() > 100) {
			xAxis.setTickLabelsVisible(false);
		} else {
			xAxis.setTickLabelsVisible(true);
		}
		plot.setDomainAxis(0, xAxis);
		plot.setRangeAxis(0, new NumberAxis(Y_AXIS_TITLE));
		plot.setRenderer(0, renderer);

		//draw a line at V = 0.15
		ValueMarker marker = new ValueMarker(0.15);
		marker.setPaint(Colors.GREEN_COLOR);
		// The marker goes in the background layer so the bars are painted over it.
		plot.addRangeMarker(0, marker, Layer.BACKGROUND);

		JFreeChart chart = new JFreeChart(CHART_TITLE, plot);
		chart.setBackgroundPaint(java.awt.Color.WHITE);
		chart.removeLegend();

		return chart;
	}
}
