/*
 * Orders target-run combinations by the name of their target, for sorting lists of such
 * combinations.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

import java.util.Comparator;

/**
 * Comparator for TargetRunCombination and Target
 * 
 */
public final class TargetRunComparator implements Comparator<TargetRunCombination> {

  @Override
  public int compare(TargetRunCombination targetRun0, TargetRunCombination targetRun1) {
    assert targetRun0 != null : "targetRun0 is null";
    assert targetRun1 != null : "targetRun1 is null";
    int result;
    Target target0 = targetRun0.getTarget();
    Target target1 = targetRun1.getTarget();
    String targetName0;
    String targetName1;
    // Null targets sort after non-null ones, then null names after non-null names; two nulls at
    // the same level compare as equal.
    if ((target0 == null) && (target1 == null)) {
      result = 0;
    }
    else if (target1 == null) {
      result = -1;
    }
    else if (target0 == null) {
      result = 1;
    }
    else {
      if ((target0.name.get() == null) && (target1.name.get() == null)) {
        result = 0;
      }
      else if (target1.name.get() == null) {
        result = -1;
      }
      else if (target0.name.get() == null) {
        result = 1;
      }
      else {
        targetName0 = target0.name.get();
        targetName1 = target1.name.get();
        // Case-sensitive lexicographic comparison by character code; for example "Target10" sorts
        // before "Target2" because '1' precedes '2'.
        result = targetName0.compareTo(targetName1);
      }
    }
    
    return result;
  }
}
