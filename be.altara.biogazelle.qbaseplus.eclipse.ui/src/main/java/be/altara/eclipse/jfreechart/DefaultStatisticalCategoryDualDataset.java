package be.altara.eclipse.jfreechart;

import java.util.List;

import org.jfree.data.KeyedObjects2D;
import org.jfree.data.Range;
import org.jfree.data.RangeInfo;
import org.jfree.data.category.CategoryRangeInfo;
import org.jfree.data.category.IntervalCategoryDataset;
import org.jfree.data.general.AbstractDataset;
import org.jfree.data.general.DatasetUtilities;

/**
 * A category dataset of means with an error below and an error above each mean (for example a
 * mean and its asymmetric confidence interval), drawn by {@link StatisticalBarDualRenderer}. The
 * interval of an item runs from mean - lower error to mean + upper error.
 * <p>
 * As in JFreeChart's DefaultStatisticalCategoryDataset, the range bounds with interval count only
 * the items whose interval is defined; {@link BoundsFixedDefaultStatisticalCategoryDualDataset}
 * counts every item.
 */
public class DefaultStatisticalCategoryDualDataset extends AbstractDataset implements IntervalCategoryDataset,
		RangeInfo, CategoryRangeInfo {

	private static final long serialVersionUID = 1L;

	/** One item: the mean and its two errors. */
	private static final class Item implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		final double mean;
		final double lowerError;
		final double upperError;

		Item(double mean, double lowerError, double upperError) {
			this.mean = mean;
			this.lowerError = lowerError;
			this.upperError = upperError;
		}
	}

	private final KeyedObjects2D data = new KeyedObjects2D();

	/**
	 * Adds (or replaces) an item and notifies the listeners.
	 *
	 * @param mean the mean
	 * @param lowerError the distance from the mean down to the lower end of the interval
	 * @param upperError the distance from the mean up to the upper end of the interval
	 */
	public void add(double mean, double lowerError, double upperError, Comparable<?> rowKey,
			Comparable<?> columnKey) {
		data.setObject(new Item(mean, lowerError, upperError), rowKey, columnKey);
		fireDatasetChanged();
	}

	private Item item(int row, int column) {
		return (Item) data.getObject(row, column);
	}

	/** @return the mean, or null when the item is missing */
	public Number getMeanValue(int row, int column) {
		Item item = item(row, column);
		return item == null ? null : Double.valueOf(item.mean);
	}

	/** @return the distance from the mean down to the lower end, or null when the item is missing */
	public Number getLowerErrorValue(int row, int column) {
		Item item = item(row, column);
		return item == null ? null : Double.valueOf(item.lowerError);
	}

	/** @return the distance from the mean up to the upper end, or null when the item is missing */
	public Number getUpperErrorValue(int row, int column) {
		Item item = item(row, column);
		return item == null ? null : Double.valueOf(item.upperError);
	}

	// --- CategoryDataset ---------------------------------------------------------------------

	@Override
	public Number getValue(int row, int column) {
		return getMeanValue(row, column);
	}

	@Override
	public Number getValue(Comparable rowKey, Comparable columnKey) {
		return getValue(data.getRowIndex(rowKey), data.getColumnIndex(columnKey));
	}

	@Override
	public Comparable getRowKey(int row) {
		return data.getRowKey(row);
	}

	@Override
	public int getRowIndex(Comparable key) {
		return data.getRowIndex(key);
	}

	@Override
	public List getRowKeys() {
		return data.getRowKeys();
	}

	@Override
	public Comparable getColumnKey(int column) {
		return data.getColumnKey(column);
	}

	@Override
	public int getColumnIndex(Comparable key) {
		return data.getColumnIndex(key);
	}

	@Override
	public List getColumnKeys() {
		return data.getColumnKeys();
	}

	@Override
	public int getRowCount() {
		return data.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return data.getColumnCount();
	}

	// --- IntervalCategoryDataset: the interval around the mean --------------------------------

	@Override
	public Number getStartValue(int series, int category) {
		Item item = item(series, category);
		return item == null ? null : Double.valueOf(item.mean - item.lowerError);
	}

	@Override
	public Number getStartValue(Comparable series, Comparable category) {
		return getStartValue(data.getRowIndex(series), data.getColumnIndex(category));
	}

	@Override
	public Number getEndValue(int series, int category) {
		Item item = item(series, category);
		return item == null ? null : Double.valueOf(item.mean + item.upperError);
	}

	@Override
	public Number getEndValue(Comparable series, Comparable category) {
		return getEndValue(data.getRowIndex(series), data.getColumnIndex(category));
	}

	// --- RangeInfo ----------------------------------------------------------------------------

	@Override
	public double getRangeLowerBound(boolean includeInterval) {
		return bound(includeInterval, true, false);
	}

	@Override
	public double getRangeUpperBound(boolean includeInterval) {
		return bound(includeInterval, false, false);
	}

	@Override
	public Range getRangeBounds(boolean includeInterval) {
		double lower = getRangeLowerBound(includeInterval);
		double upper = getRangeUpperBound(includeInterval);
		if (Double.isNaN(lower) || Double.isNaN(upper)) {
			return null;
		}
		return new Range(lower, upper);
	}

	/**
	 * The bounds a renderer asks for (of its visible series): those of {@link #getRangeBounds(boolean)}
	 * when every series is visible, else JFreeChart's over the visible ones.
	 */
	@Override
	public Range getRangeBounds(List visibleSeriesKeys, boolean includeInterval) {
		if (visibleSeriesKeys.containsAll(getRowKeys())) {
			return getRangeBounds(includeInterval);
		}
		return DatasetUtilities.iterateToFindRangeBounds(this, visibleSeriesKeys, includeInterval);
	}

	/**
	 * @param includeInterval whether the ends of the intervals count rather than the means
	 * @param lower the lowest value rather than the highest
	 * @param undefinedErrorAsZero whether an item with an undefined (NaN) error counts with its mean
	 *        alone; otherwise it does not count when the interval is included
	 * @return the bound, or NaN when no item counts (with the interval included, the bound of the
	 *         means then)
	 */
	protected double bound(boolean includeInterval, boolean lower, boolean undefinedErrorAsZero) {
		double result = Double.NaN;
		for (int row = 0; row < getRowCount(); row++) {
			for (int column = 0; column < getColumnCount(); column++) {
				Item item = item(row, column);
				if (item == null || Double.isNaN(item.mean)) {
					continue;
				}
				double value = item.mean;
				if (includeInterval) {
					double error = lower ? -item.lowerError : item.upperError;
					if (!Double.isNaN(error)) {
						value += error;
					} else if (!undefinedErrorAsZero) {
						continue;
					}
				}
				if (Double.isNaN(result) || (lower ? value < result : value > result)) {
					result = value;
				}
			}
		}
		if (Double.isNaN(result) && includeInterval && !undefinedErrorAsZero) {
			return bound(false, lower, false);
		}
		return result;
	}
}
