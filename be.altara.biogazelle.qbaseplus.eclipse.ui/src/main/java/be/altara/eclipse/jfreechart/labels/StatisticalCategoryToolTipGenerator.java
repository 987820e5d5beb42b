package be.altara.eclipse.jfreechart.labels;

import java.text.NumberFormat;

import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.statistics.StatisticalCategoryDataset;

/**
 * Tool tips for items of a StatisticalCategoryDataset. In the label format {0} is the series
 * (row) key, {1} the category (column) key, {2} the mean and {3} the standard deviation; numbers
 * go through {@link #format(Number)}, a missing one shows as "-".
 */
public class StatisticalCategoryToolTipGenerator extends StandardCategoryToolTipGenerator {

	private static final long serialVersionUID = 1L;

	private static final String MISSING = "-";

	public StatisticalCategoryToolTipGenerator(String labelFormat) {
		super(labelFormat, NumberFormat.getInstance());
	}

	/**
	 * @return the number as shown in the tool tip; subclasses choose the format
	 */
	public String format(Number number) {
		return getNumberFormat().format(number);
	}

	@Override
	protected Object[] createItemArray(CategoryDataset dataset, int row, int column) {
		Number stdDev = null;
		if (dataset instanceof StatisticalCategoryDataset) {
			stdDev = ((StatisticalCategoryDataset) dataset).getStdDevValue(row, column);
		}
		return new Object[] { dataset.getRowKey(row).toString(), dataset.getColumnKey(column).toString(),
				formatOrMissing(dataset.getValue(row, column)), formatOrMissing(stdDev) };
	}

	/**
	 * @return the formatted number, or "-" for null
	 */
	protected final String formatOrMissing(Number number) {
		return number == null ? MISSING : format(number);
	}
}
