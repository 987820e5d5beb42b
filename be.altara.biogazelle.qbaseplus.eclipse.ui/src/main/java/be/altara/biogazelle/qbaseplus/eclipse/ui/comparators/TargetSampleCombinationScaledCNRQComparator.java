/*
 * Orders target-sample combinations by their scaled CNRQ value, in a direction chosen at
 * construction. In both directions numbers come before NaN values, and NaN values come before
 * missing ones.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import java.util.Comparator;

/**
 * Comparator for TargetSampleCombination and ScaledCNRQ
 * 
 */
public final class TargetSampleCombinationScaledCNRQComparator implements Comparator<TargetSampleCombination> {

  /**
   * Only affects how two actual numbers are ordered; the placement of null and NaN values stays
   * the same in both directions.
   */
  private final boolean smallestFirst;

  /**
   * TargetSampleCombinationScaledCNRQComparator.
   * 
   * @param smallestFirst
   *          boolean
   */
  public TargetSampleCombinationScaledCNRQComparator(boolean smallestFirst) {
    super();
    this.smallestFirst = smallestFirst;
  }

  /**
   * @return the smallestFirst
   */
  public final boolean getSmallestFirst() {
    return this.smallestFirst;
  }

  @Override
  public int compare(TargetSampleCombination tsc0, TargetSampleCombination tsc1) {
    assert tsc0 != null : "tsc1 is null";
    assert tsc1 != null : "tsc2 is null";
    int result;
    Double diffScaledCnrq0 = tsc0.scaledCnrq.getDouble();
    Double diffScaledCnrq1 = tsc1.scaledCnrq.getDouble();
    if ((diffScaledCnrq0 == null) && (diffScaledCnrq1 == null)) {
      result = 0;
    }
    else if (diffScaledCnrq1 == null) {
      result = -1;
    }
    else if (diffScaledCnrq0 == null) {
      result = 1;
    }
    else {
      if (Double.isNaN(diffScaledCnrq1)) {
        result = Double.isNaN(diffScaledCnrq0) ? 0 : -1;
      }
      else if (Double.isNaN(diffScaledCnrq0)) {
        // return 1 if scaledCnrq1 has a value and not scaledCnrq0 because NaN distorts the comparison
        result = 1;
      }
      else {
        // Example: 2.0 against 5.0 gives -1 when smallestFirst is true and 1 when it is false.
        // Double.compareTo also places -0.0 before 0.0.
        result = getSmallestFirst() ? diffScaledCnrq0.compareTo(diffScaledCnrq1) : diffScaledCnrq1.compareTo(diffScaledCnrq0);
      }
    }
    return result;
  }
}
