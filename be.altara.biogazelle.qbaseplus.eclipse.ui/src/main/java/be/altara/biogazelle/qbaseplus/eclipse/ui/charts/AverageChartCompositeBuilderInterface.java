package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

/**
 * 
 *         Interface to abstract between average chart composte builders
 */
public interface AverageChartCompositeBuilderInterface extends ChartBuilder {

	/**
	 * Change the type of the y axis
	 * 
	 * @param type
	 */
	void changeYAxisType(NumericAxisType type);

}
