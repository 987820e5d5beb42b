package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;

/**
 * 
 *         Base class for histogram chart composites
 */
public abstract class HistogramChartBuilder {

	/**
	 * Plus minus character
	 */
	private static char plusMinus = 177;

	/**
	 * Y axis title
	 */
	private final static String Y_AXIS_TITLE =
			"relative quantities (" + Character.toString(plusMinus) + " SEM)";

	/**
	 * Both axes live for the builder's lifetime, so switching type returns the same instance with
	 * its earlier settings.
	 */
	private final ValueAxis yAxisLinear;
	private final LogarithmicAxis yAxisLogarithmic;
	private final CategoryAxis xAxis;

	private NumericAxisType yAxisType = NumericAxisType.LINEAR;

	public HistogramChartBuilder() {

		// Calls overridable title methods from the constructor, before subclass fields are set.
		xAxis = new CategoryAxis(getXAxisTitle());
		xAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		xAxis.setUpperMargin(0.015);
		xAxis.setLowerMargin(0.015);

		yAxisLinear = new NumberAxis(getYAxisTitle());

		yAxisLogarithmic = new LogarithmicAxis(getYAxisTitle());
		// Non-strict, so values at or below zero do not throw when drawn on the log axis.
		yAxisLogarithmic.setStrictValuesFlag(false);

	}

	/**
	 * @return the title of the x axis
	 */
	protected abstract String getXAxisTitle();

	/**
	 * @return the title of the y axis
	 */
	protected String getYAxisTitle() {
		return Y_AXIS_TITLE;
	}

	/**
	 * Change the type of the y axis
	 * 
	 * @param type
	 */
	public void changeYAxisType(NumericAxisType type) {
		this.yAxisType = type;
	}

	/**
	 * Provide access to the y axis to be used in the (sub) chart
	 * 
	 * @return value axis
	 */
	protected ValueAxis getYAxis() {
		if (yAxisType == NumericAxisType.LINEAR) {
			return this.yAxisLinear;
		}

		if (yAxisType == NumericAxisType.LOGARITHMIC) {
			return this.yAxisLogarithmic;
		}

		// Reached only for a null type, leaving the plot without a y axis.
		return null;
	}

	/**
	 * Provide access to the x axis to be used in the (sub) chart
	 * 
	 * @return category axis
	 */
	protected CategoryAxis getXAxis() {
		return this.xAxis;
	}

	/**
	 * reset axis
	 */
	public void resetAxis() {

		// Resets both axes so that either type starts auto-ranged after a switch.
		yAxisLinear.setAutoRange(true);
		yAxisLogarithmic.setAutoRange(true);
	}
}
