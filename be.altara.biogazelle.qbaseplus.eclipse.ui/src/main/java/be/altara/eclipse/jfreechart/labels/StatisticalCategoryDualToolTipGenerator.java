package be.altara.eclipse.jfreechart.labels;

import be.altara.eclipse.jfreechart.DefaultStatisticalCategoryDualDataset;

import org.jfree.data.category.CategoryDataset;

/**
 * Tool tips for items of a {@link DefaultStatisticalCategoryDualDataset}. In the label format {0}
 * is the series (row) key, {1} the category (column) key, {2} the mean, {3} the lower end of the
 * interval (mean - lower error) and {4} its upper end (mean + upper error); numbers go through
 * {@link #format(Number)}, a missing one shows as "-".
 */
public class StatisticalCategoryDualToolTipGenerator extends StatisticalCategoryToolTipGenerator {

	private static final long serialVersionUID = 1L;

	public StatisticalCategoryDualToolTipGenerator(String labelFormat) {
		super(labelFormat);
	}

	@Override
	protected Object[] createItemArray(CategoryDataset dataset, int row, int column) {
		Number lower = null;
		Number upper = null;
		if (dataset instanceof DefaultStatisticalCategoryDualDataset) {
			DefaultStatisticalCategoryDualDataset dual = (DefaultStatisticalCategoryDualDataset) dataset;
			lower = dual.getStartValue(row, column);
			upper = dual.getEndValue(row, column);
		}
		return new Object[] { dataset.getRowKey(row).toString(), dataset.getColumnKey(column).toString(),
				formatOrMissing(dataset.getValue(row, column)), formatOrMissing(lower), formatOrMissing(upper) };
	}
}
