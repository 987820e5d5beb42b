/*
 * Orders target-sample combinations by the magnitude of their diffCq value: NaN values first, then
 * numbers by ascending absolute value, then missing values last.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import java.util.Comparator;

/**
 * Comparator for TargetSampleCombination and diffCq
 * 
 */
public class TargetSampleCombinationDiffCqComparator implements Comparator<TargetSampleCombination> {

  @Override
  public int compare(TargetSampleCombination tsc0, TargetSampleCombination tsc1) {
    assert tsc0 != null : "tsc1 is null";
    assert tsc1 != null : "tsc2 is null";
    int result;
    Double diffCq0 = tsc0.diffCq.getDouble();
    Double diffCq1 = tsc1.diffCq.getDouble();
    if ((diffCq0 == null) && (diffCq1 == null)) {
      result = 0;
    }
    else if (diffCq1 == null) {
      result = -1;
    }
    else if (diffCq0 == null) {
      result = 1;
    }
    else {
      // A NaN counts as smaller than any number, so NaN entries lead an ascending sort, and two
      // NaNs tie. Because signs are dropped for numbers, -2.5 and 2.5 compare equal, and -0.5
      // sorts before 2.0.
      if (Double.isNaN(diffCq1)) {
        result = Double.isNaN(diffCq0) ? 0 : 1;
      }
      else if (Double.isNaN(diffCq0)) {
        result = -1;
      }
      else {
        // ABS to count negative CQ correctly
        result = Double.compare(Math.abs(diffCq0), Math.abs(diffCq1));
      }
    }
    
    return result;
  }
}
