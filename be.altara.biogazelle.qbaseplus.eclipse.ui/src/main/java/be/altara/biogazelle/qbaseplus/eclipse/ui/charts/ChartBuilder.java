package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import org.jfree.chart.JFreeChart;

/**
 * 
 *         Interface to abstract between ChartComposite builders
 */
public interface ChartBuilder {

	/***
	 * <p/>
	 * Generate a JFreeChart with the user data and preferences.
	 * 
	 * @return A new <code>JFreeChart</code> with axis and tool tips
	 */
	JFreeChart buildChart();

}
