/*
 * Orders target-run combinations by the name of their run, for sorting lists of such combinations.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

import java.util.Comparator;

/**
 * Comparator for TargetRunCombination and Run
 * 
 */
public final class TargetRunCombinationRunComparator implements Comparator<TargetRunCombination> {

  @Override
  public int compare(TargetRunCombination targetRun0, TargetRunCombination targetRun1) {
    assert targetRun0 != null : "targetRun0 is null";
    assert targetRun1 != null : "targetRun1 is null";
    int result;
    Run run0 = targetRun0.getRun();
    Run run1 = targetRun1.getRun();
    String targetName0;
    String targetName1;
    // A missing run sorts after any present run, and two missing runs tie; the same rule then
    // applies to null names, so nulls end up at the end of an ascending sort.
    if ((run0 == null) && (run1 == null)) {
      result = 0;
    }
    else if (run1 == null) {
      result = -1;
    }
    else if (run0 == null) {
      result = 1;
    }
    else {
      if ((run0.name.get() == null) && (run1.name.get() == null)) {
        result = 0;
      }
      else if (run1.name.get() == null) {
        result = -1;
      }
      else if (run0.name.get() == null) {
        result = 1;
      }
      else {
        targetName0 = run0.name.get();
        targetName1 = run1.name.get();
        // Plain String.compareTo, so the order is case-sensitive by character code: "B" comes
        // before "a", and "Run10" before "Run2".
        result = targetName0.compareTo(targetName1);
      }
    }
    
    return result;
  }
}
