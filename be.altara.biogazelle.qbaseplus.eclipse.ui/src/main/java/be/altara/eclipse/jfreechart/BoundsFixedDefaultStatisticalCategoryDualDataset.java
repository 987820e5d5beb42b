package be.altara.eclipse.jfreechart;

/**
 * A {@link DefaultStatisticalCategoryDualDataset} whose range bounds count every item with a
 * defined mean: an item whose error is undefined (NaN) counts with its mean alone instead of being
 * left out, so no bar falls outside the bounds.
 */
public class BoundsFixedDefaultStatisticalCategoryDualDataset extends DefaultStatisticalCategoryDualDataset {

	private static final long serialVersionUID = 1L;

	@Override
	public double getRangeLowerBound(boolean includeInterval) {
		return bound(includeInterval, true, true);
	}

	@Override
	public double getRangeUpperBound(boolean includeInterval) {
		return bound(includeInterval, false, true);
	}
}
