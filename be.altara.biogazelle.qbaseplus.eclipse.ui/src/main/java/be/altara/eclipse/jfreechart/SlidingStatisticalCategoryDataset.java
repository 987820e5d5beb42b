package be.altara.eclipse.jfreechart;

import java.util.Collections;
import java.util.List;

import org.jfree.data.UnknownKeyException;
import org.jfree.data.general.AbstractDataset;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.statistics.DefaultStatisticalCategoryDataset;
import org.jfree.data.statistics.StatisticalCategoryDataset;

/**
 * A statistical category dataset that shows a window on the categories (columns) of an underlying
 * dataset: at most {@link #getMaximumCategoryCount()} of them, from
 * {@link #getFirstCategoryIndex()} on. Moving or resizing the window, or adding data, notifies the
 * listeners, so a chart on it scrolls and zooms through the categories.
 */
public class SlidingStatisticalCategoryDataset extends AbstractDataset implements StatisticalCategoryDataset,
		DatasetChangeListener {

	private static final long serialVersionUID = 1L;

	private final DefaultStatisticalCategoryDataset underlying = new BoundsFixedDefaultStatisticalCategoryDataset();

	private int firstCategoryIndex = 0;

	private int maximumCategoryCount = Integer.MAX_VALUE;

	public SlidingStatisticalCategoryDataset() {
		underlying.addChangeListener(this);
	}

	/**
	 * Adds (or replaces) a mean and its standard deviation in the underlying dataset.
	 */
	public void add(Number mean, Number standardDeviation, Comparable<?> rowKey, Comparable<?> columnKey) {
		underlying.add(mean, standardDeviation, rowKey, columnKey);
	}

	/** @return the dataset holding all categories */
	public DefaultStatisticalCategoryDataset getUnderlyingDataset() {
		return underlying;
	}

	public int getFirstCategoryIndex() {
		return firstCategoryIndex;
	}

	/**
	 * @param first the index, in the underlying dataset, of the first category shown
	 */
	public void setFirstCategoryIndex(int first) {
		if (first < 0) {
			throw new IllegalArgumentException("Negative first category index: " + first);
		}
		firstCategoryIndex = first;
		fireDatasetChanged();
	}

	public int getMaximumCategoryCount() {
		return maximumCategoryCount;
	}

	/**
	 * @param max the largest number of categories shown
	 */
	public void setMaximumCategoryCount(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("Negative maximum category count: " + max);
		}
		maximumCategoryCount = max;
		fireDatasetChanged();
	}

	@Override
	public void datasetChanged(DatasetChangeEvent event) {
		fireDatasetChanged();
	}

	/** @return the index in the underlying dataset of the visible column */
	private int underlyingColumn(int column) {
		if (column < 0 || column >= getColumnCount()) {
			throw new IndexOutOfBoundsException("Column " + column + " not visible");
		}
		return firstCategoryIndex + column;
	}

	private int column(Comparable<?> columnKey) {
		int index = getColumnIndex(columnKey);
		if (index < 0) {
			throw new UnknownKeyException("Column key not visible: " + columnKey);
		}
		return index;
	}

	private int row(Comparable<?> rowKey) {
		int index = getRowIndex(rowKey);
		if (index < 0) {
			throw new UnknownKeyException("Unknown row key: " + rowKey);
		}
		return index;
	}

	// --- the visible window --------------------------------------------------------------------

	@Override
	public int getColumnCount() {
		int remaining = underlying.getColumnCount() - firstCategoryIndex;
		return Math.max(0, Math.min(remaining, maximumCategoryCount));
	}

	@Override
	public Comparable getColumnKey(int column) {
		return underlying.getColumnKey(underlyingColumn(column));
	}

	@Override
	public int getColumnIndex(Comparable key) {
		int index = underlying.getColumnIndex(key) - firstCategoryIndex;
		return index >= 0 && index < getColumnCount() ? index : -1;
	}

	@Override
	public List getColumnKeys() {
		int count = getColumnCount();
		if (count == 0) {
			return Collections.emptyList();
		}
		return underlying.getColumnKeys().subList(firstCategoryIndex, firstCategoryIndex + count);
	}

	@Override
	public int getRowCount() {
		return underlying.getRowCount();
	}

	@Override
	public Comparable getRowKey(int row) {
		return underlying.getRowKey(row);
	}

	@Override
	public int getRowIndex(Comparable key) {
		return underlying.getRowIndex(key);
	}

	@Override
	public List getRowKeys() {
		return underlying.getRowKeys();
	}

	@Override
	public Number getValue(int row, int column) {
		return underlying.getValue(row, underlyingColumn(column));
	}

	@Override
	public Number getValue(Comparable rowKey, Comparable columnKey) {
		return getValue(row(rowKey), column(columnKey));
	}

	@Override
	public Number getMeanValue(int row, int column) {
		return underlying.getMeanValue(row, underlyingColumn(column));
	}

	@Override
	public Number getMeanValue(Comparable rowKey, Comparable columnKey) {
		return getMeanValue(row(rowKey), column(columnKey));
	}

	@Override
	public Number getStdDevValue(int row, int column) {
		return underlying.getStdDevValue(row, underlyingColumn(column));
	}

	@Override
	public Number getStdDevValue(Comparable rowKey, Comparable columnKey) {
		return getStdDevValue(row(rowKey), column(columnKey));
	}
}
