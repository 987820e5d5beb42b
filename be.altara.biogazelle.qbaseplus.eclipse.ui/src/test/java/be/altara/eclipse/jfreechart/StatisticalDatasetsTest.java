/*
 * Checks the range bounds of the bounds-fixed statistical datasets, which count items whose error
 * is NaN, against the plain dual dataset. It also checks the column window a
 * SlidingStatisticalCategoryDataset shows.
 */
package be.altara.eclipse.jfreechart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jfree.data.Range;
import org.junit.jupiter.api.Test;

/**
 * The range bounds and the sliding window the bar charts rely on.
 */
class StatisticalDatasetsTest {

	@Test
	void boundsCountAnItemWhoseErrorIsUndefined() {
		BoundsFixedDefaultStatisticalCategoryDataset dataset = new BoundsFixedDefaultStatisticalCategoryDataset();
		dataset.add(5.0, 1.0, "s", "a");
		dataset.add(9.0, Double.NaN, "s", "b");
		// Item a spans 5 plus or minus 1, so 4 is the lowest; item b has no error, yet its mean of
		// 9 still sets the upper bound.
		assertEquals(4.0, dataset.getRangeLowerBound(true));
		assertEquals(9.0, dataset.getRangeUpperBound(true));
	}

	@Test
	void dualBoundsFollowTheAsymmetricErrors() {
		DefaultStatisticalCategoryDualDataset plain = new DefaultStatisticalCategoryDualDataset();
		DefaultStatisticalCategoryDualDataset fixed = new BoundsFixedDefaultStatisticalCategoryDualDataset();
		for (DefaultStatisticalCategoryDualDataset dataset : new DefaultStatisticalCategoryDualDataset[] { plain, fixed }) {
			dataset.add(4.0, 1.0, 2.0, "foo", "a");
			dataset.add(10.0, Double.NaN, Double.NaN, "foo", "b");
		}
		// In the plain dataset, a spans 4 - 1 = 3 to 4 + 2 = 6, and b, with NaN errors, is left
		// out, which gives 3 to 6.
		assertEquals(new Range(3.0, 6.0), plain.getRangeBounds(true));
		// The fixed dataset counts b's mean of 10, giving 3 to 10; without the interval flag only
		// means count, giving 4 to 10.
		assertEquals(new Range(3.0, 10.0), fixed.getRangeBounds(true));
		assertEquals(new Range(4.0, 10.0), fixed.getRangeBounds(false));
		// the axis asks the renderer, as the average bar charts set it up
		StatisticalBarDualRenderer renderer = new StatisticalBarDualRenderer();
		// Excluding the base keeps the renderer's zero base from widening the range, so the result
		// matches the dataset's own interval bounds.
		renderer.setIncludeBaseInRange(false);
		assertEquals(new Range(3.0, 10.0), renderer.findRangeBounds(fixed));
	}

	@Test
	void slidingDatasetShowsTheWindow() {
		SlidingStatisticalCategoryDataset dataset = new SlidingStatisticalCategoryDataset();
		for (int i = 0; i < 5; i++) {
			dataset.add(Double.valueOf(i), Double.valueOf(0.1), "target", "sample" + i);
		}
		// Columns 3 to 6 are asked for, but only 3 and 4 exist among sample0 to sample4, so two
		// columns show, starting at sample3.
		dataset.setFirstCategoryIndex(3);
		dataset.setMaximumCategoryCount(4);
		assertEquals(2, dataset.getColumnCount());
		assertEquals("sample3", dataset.getColumnKey(0));
		assertEquals(4.0, dataset.getMeanValue("target", "sample4").doubleValue());
		// sample1 lies before the window, so it has no column index.
		assertEquals(-1, dataset.getColumnIndex("sample1"));
		// A start past the last category leaves an empty window and throws nothing.
		dataset.setFirstCategoryIndex(7);
		assertEquals(0, dataset.getColumnCount());
		assertEquals(0, dataset.getColumnKeys().size());
	}
}
