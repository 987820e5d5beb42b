package be.altara.eclipse.jfreechart;

import org.jfree.data.statistics.DefaultStatisticalCategoryDataset;

/**
 * A DefaultStatisticalCategoryDataset whose range bounds are worked out from all its items. The
 * parent keeps running bounds that leave out every item whose standard deviation is undefined (NaN)
 * from the bounds with interval, and that are not updated correctly when an item is replaced; here
 * every defined mean counts, with its standard deviation where that is defined.
 */
public class BoundsFixedDefaultStatisticalCategoryDataset extends DefaultStatisticalCategoryDataset {

	private static final long serialVersionUID = 1L;

	@Override
	public double getRangeLowerBound(boolean includeInterval) {
		return bound(includeInterval, true);
	}

	@Override
	public double getRangeUpperBound(boolean includeInterval) {
		return bound(includeInterval, false);
	}

	/**
	 * @return the lowest (or highest) mean, less (or plus) its standard deviation when the interval is
	 *         included; NaN when no item has a defined mean
	 */
	private double bound(boolean includeInterval, boolean lower) {
		double result = Double.NaN;
		for (int row = 0; row < getRowCount(); row++) {
			for (int column = 0; column < getColumnCount(); column++) {
				Number mean = getMeanValue(row, column);
				if (mean == null || Double.isNaN(mean.doubleValue())) {
					continue;
				}
				double error = 0.0;
				Number stdDev = getStdDevValue(row, column);
				if (includeInterval && stdDev != null && !Double.isNaN(stdDev.doubleValue())) {
					error = stdDev.doubleValue();
				}
				double value = lower ? mean.doubleValue() - error : mean.doubleValue() + error;
				if (Double.isNaN(result) || (lower ? value < result : value > result)) {
					result = value;
				}
			}
		}
		return result;
	}
}
