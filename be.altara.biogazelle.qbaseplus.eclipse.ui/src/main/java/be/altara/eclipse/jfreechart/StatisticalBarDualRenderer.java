package be.altara.eclipse.jfreechart;

import org.jfree.data.category.CategoryDataset;

/**
 * Draws the items of a {@link DefaultStatisticalCategoryDualDataset} as bars with an error bar
 * that reaches the lower error below the mean and the upper error above it. The range the axis
 * needs follows from the intervals of the dataset.
 */
public class StatisticalBarDualRenderer extends StatisticalBarRenderer {

	private static final long serialVersionUID = 1L;

	public StatisticalBarDualRenderer() {
		super();
	}

	@Override
	protected double[] getErrors(CategoryDataset dataset, int row, int column) {
		if (dataset instanceof DefaultStatisticalCategoryDualDataset) {
			DefaultStatisticalCategoryDualDataset dual = (DefaultStatisticalCategoryDualDataset) dataset;
			Number lower = dual.getLowerErrorValue(row, column);
			Number upper = dual.getUpperErrorValue(row, column);
			if (lower != null && upper != null) {
				return new double[] { lower.doubleValue(), upper.doubleValue() };
			}
			return null;
		}
		return super.getErrors(dataset, row, column);
	}
}
