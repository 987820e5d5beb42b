package be.altara.eclipse.jfreechart;

/**
 * Base of the data sets that chart builders collect from the model before they build a JFreeChart
 * dataset from them.
 */
public abstract class ChartDataSet {

	protected ChartDataSet() {
		super();
	}
}
