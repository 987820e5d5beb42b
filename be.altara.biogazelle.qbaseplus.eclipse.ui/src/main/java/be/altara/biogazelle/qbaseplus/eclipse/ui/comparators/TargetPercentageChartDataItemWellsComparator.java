/*
 * Orders chart data items by their total well count, which is valid plus non-valid wells. Equal
 * totals are broken on the valid count, and then on the non-valid count. The direction is fixed
 * when the comparator is built: smallest-first keeps the ascending result, and otherwise the sign
 * is flipped.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol.TargetPercentageChartDataItem;

import java.util.Comparator;

import org.ppwcode.util.smallfries_I.MathUtil;

/**
 * Compares 2 TargetPercentageChartDataItems with each other on the basis of the wells count
 */
public class TargetPercentageChartDataItemWellsComparator implements Comparator<TargetPercentageChartDataItem> {

  /**
   * Set once in the constructor; false negates every result of compare, including the tie-break
   * results.
   */
  private final boolean smallestFirst;

  /**
   * TargetPercentageChartDataItemWellsComparator.
   * 
   * @param smallestFirst
   *          boolean
   */
  public TargetPercentageChartDataItemWellsComparator(boolean smallestFirst) {
    this.smallestFirst = smallestFirst;
  }

  /**
   * @return the smallestFirst
   */
  public boolean isSmallestFirst() {
    return this.smallestFirst;
  }

  @Override
  public int compare(TargetPercentageChartDataItem targetPercentageItem0, TargetPercentageChartDataItem targetPercentageItem1) {
    assert targetPercentageItem0 != null : "targetPercentageItem1 is null";
    assert targetPercentageItem1 != null : "targetPercentageItem1 is null";
    int result;
    // Summed as doubles and boxed so the totals can go through MathUtil.equalValue and
    // Double.compareTo.
    Double wellCountItem0 = targetPercentageItem0.getValidWellsCount() + targetPercentageItem0.getNonValidWellsCount();
    Double wellCountItem1 = targetPercentageItem1.getValidWellsCount() + targetPercentageItem1.getNonValidWellsCount();
    // Example: valid 3 plus non-valid 1 against valid 2 plus non-valid 2 gives equal totals of 4,
    // so the valid counts decide; 3 against 2 gives 1, which becomes -1 when smallestFirst is
    // false.
    if (MathUtil.equalValue(wellCountItem0, wellCountItem1)) {
      // check on valid wells
      if (MathUtil.equalValue(targetPercentageItem0.getValidWellsCount(), targetPercentageItem1.getValidWellsCount())) {
        // check on non valid wells
        result = Double.valueOf(targetPercentageItem0.getNonValidWellsCount()).compareTo(Double.valueOf(targetPercentageItem1.getNonValidWellsCount()));
      }
      else {
        result = Double.valueOf(targetPercentageItem0.getValidWellsCount()).compareTo(Double.valueOf(targetPercentageItem1.getValidWellsCount()));
      }
    }
    else {
      result = wellCountItem0.compareTo(wellCountItem1);
    }
    return isSmallestFirst() ? result : result * -1;
  }
}
