/*
 * Orders target-sample combinations by the name of their sample, for sorting lists of these
 * combinations.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import java.util.Comparator;

/**
 * Comparator for TargetSampleCombination and Sample
 * 
 */
public final class TargetSampleCombinationSampleComparator implements Comparator<TargetSampleCombination> {

  @Override
  public int compare(TargetSampleCombination tsc0, TargetSampleCombination tsc1) {
    assert tsc0 != null : "tsc1 is null";
    assert tsc1 != null : "tsc2 is null";
    int result;
    Sample sample0 = tsc0.getSample();
    Sample sample1 = tsc1.getSample();
    String sampleName0;
    String sampleName1;
    // Combinations without a sample go after those with one, and samples without a name go after
    // named ones; two missing values at the same level tie.
    if ((sample0 == null) && (sample1 == null)) {
      result = 0;
    }
    else if (sample1 == null) {
      result = -1;
    }
    else if (sample0 == null) {
      result = 1;
    }
    else {
      if ((sample0.name.get() == null) && (sample1.name.get() == null)) {
        result = 0;
      }
      else if (sample1.name.get() == null) {
        result = -1;
      }
      else if (sample0.name.get() == null) {
        result = 1;
      }
      else {
        sampleName0 = sample0.name.get();
        sampleName1 = sample1.name.get();
        // Case-sensitive comparison on character codes, so "Sample10" precedes "Sample2" and
        // uppercase letters precede lowercase ones.
        result = sampleName0.compareTo(sampleName1);
      }
    }
    
    return result;
  }
}
