package be.altara.biogazelle.qbaseplus.semantics.genorm;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter the genorm calculation to eliminate the empty targets and samples.
 */
public class GeNormFilter {

  /**
   * Remove all targets and samples that won't be used in the geNorm calculation
   * because of missing data. If a whole row (target) or column (sample) have no
   * data they will be removed. The removed targets and samples will be added to
   * the removed lists.
   *
   * @param targets
   *          The targets that are part of the calculation
   * @param samples
   *          The samples that are part of the calculation
   * @param removedTargets
   *          The removed targets
   * @param removedSamples
   *          The removed samples
   */
  public static void filterEmpty(Collection<Target> targets, Collection<Sample> samples, Collection<Target> removedTargets, Collection<Sample> removedSamples) {
    // Both sizes and both maps are taken before any removal. Removing a sample therefore does not
    // change the counts used to judge targets.
    int numberOfTargets = targets.size();
    int numberOfSamples = samples.size();

    Map<Sample, Integer> missingTargets = findMissingTargets(targets, samples);
    Map<Target, Integer> missingSamples = findMissingSamples(targets, samples);

    for (Map.Entry<Sample, Integer> entry : missingTargets.entrySet()) {
      Sample sample = entry.getKey();
      // Integer compared with int unboxes, so the comparison is numeric. With zero targets every
      // count equals zero, so every sample is removed; likewise, with zero samples every target is
      // removed.
      if (entry.getValue() == numberOfTargets) {
        samples.remove(sample);
        removedSamples.add(sample);
      }
    }
    for (Map.Entry<Target, Integer> entry : missingSamples.entrySet()) {
      Target target = entry.getKey();
      if (entry.getValue() == numberOfSamples) {
        targets.remove(target);
        removedTargets.add(target);
      }
    }
  }

  /**
   * Finds the number of targets that are missing for every sample.
   *
   * @param targets
   *          The targets
   * @param samples
   *          The samples
   *
   * @return The samples as keys and the total of targets missing for the
   *         respective sample as value
   */
  public static Map<Sample, Integer> findMissingTargets(Collection<Target> targets, Collection<Sample> samples) {
    Map<Sample, Integer> missingTargets = new HashMap<Sample, Integer>();

    // Initialize map
    for (Sample sample : samples) {
      missingTargets.put(sample, 0);
    }

    for (Sample sample : samples) {
      for (Target target : targets) {
        // A value is missing when the combination is null, its relativeQuantity is not effective,
        // or it is NaN. findMissingSamples uses the same test; keep the two in step.
        if (sample.getTargetSampleCombination(target) == null ||
          !sample.getTargetSampleCombination(target).relativeQuantity.isEffective() ||
          Double.isNaN(sample.getTargetSampleCombination(target).relativeQuantity.getdouble())) {
          // Increase count
          missingTargets.put(sample, missingTargets.get(sample) + 1);
        }
      }
    }
    return missingTargets;
  }

  /**
   * Finds the number of samples that are missing for every target.
   *
   * @param targets
   *          The targets
   * @param samples
   *          The samples
   *
   * @return The targets as keys and the total number of samples missing for the
   *         respective target as value
   */
  public static Map<Target, Integer> findMissingSamples(Collection<Target> targets, Collection<Sample> samples) {
    Map<Target, Integer> missingSamples = new HashMap<Target, Integer>();

    // Initialize map
    for (Target target : targets) {
      missingSamples.put(target, 0);
    }

    for (Target target : targets) {
      for (Sample sample : samples) {
        if (sample.getTargetSampleCombination(target) == null ||
          !sample.getTargetSampleCombination(target).relativeQuantity.isEffective() ||
          Double.isNaN(sample.getTargetSampleCombination(target).relativeQuantity.getdouble())) {
          // Increase count
          missingSamples.put(target, missingSamples.get(target) + 1);
        }
      }
    }
    return missingSamples;
  }

  /**
   * Improved identification of the reference targets according to GeNorm
   * principles, in the context of a dataset where some target/sample
   * combinations are missing. The samples or the targets with the highest
   * number of missing values are removed, and this is repeated until all data
   * is available. When samples and targets have the same highest number of
   * missing values, targets are removed if that number is larger than 1,
   * samples otherwise.
   *
   * @param targets
   *          The targets
   * @param samples
   *          The samples
   * @param removedTargets
   *          The targets that were removed
   * @param removedSamples
   *          The samples that were removed
   */
  public static void filterImprovedGeNorm(Collection<Target> targets, Collection<Sample> samples, Collection<Target> removedTargets, Collection<Sample> removedSamples) {
    // Counts are recomputed on the reduced sets in every round.
    Map<Sample, Integer> missingTargets = findMissingTargets(targets, samples);
    Map<Target, Integer> missingSamples = findMissingSamples(targets, samples);

    // An empty map counts as a maximum of 0.
    int maxMissingTargets = !missingTargets.isEmpty() ? Collections.max(missingTargets.values()) : 0;
    int maxMissingSamples = !missingSamples.isEmpty() ? Collections.max(missingSamples.values()) : 0;

    if (maxMissingTargets == 0 && maxMissingSamples == 0) {
      // Exit the recursion when all data is available
      return;
    }

    // The side with the larger maximum loses all its entries at that maximum. On a tie above 1,
    // targets are removed; on a tie of 1, samples are removed. With both maxima at 2, every target
    // missing 2 samples goes.
    if (maxMissingTargets > maxMissingSamples) {
      for (Map.Entry<Sample, Integer> entry : missingTargets.entrySet()) {
        // Remove all samples that have an equal highest value for
        // missing targets
        if (entry.getValue().equals(maxMissingTargets)) {
          // Removal iterates the map rather than the collection being changed, so the collection
          // is not modified during its own iteration.
          samples.remove(entry.getKey());
          removedSamples.add(entry.getKey());
        }
      }
    }
    else if (maxMissingSamples > maxMissingTargets) {
      for (Map.Entry<Target, Integer> entry : missingSamples.entrySet()) {
        // Remove all targets that have an equal highest value for
        // missing samples
        if (entry.getValue().equals(maxMissingSamples)) {
          targets.remove(entry.getKey());
          removedTargets.add(entry.getKey());
        }
      }
    }
    else {
      if (maxMissingSamples > 1) {
        for (Map.Entry<Target, Integer> entry : missingSamples.entrySet()) {
          // Remove all targets that have an equal highest value for
          // missing samples
          if (entry.getValue().equals(maxMissingSamples)) {
            targets.remove(entry.getKey());
            removedTargets.add(entry.getKey());
          }
        }
      }
      else if (maxMissingTargets > 0) {
        for (Map.Entry<Sample, Integer> entry : missingTargets.entrySet()) {
          // Remove all samples that have an equal highest value for
          // missing targets
          if (entry.getValue().equals(maxMissingTargets)) {
            samples.remove(entry.getKey());
            removedSamples.add(entry.getKey());
          }
        }
      }
    }

    // Every round that gets here removes at least one entry, because an entry equal to the maximum
    // always exists. Recursion depth is therefore at most targets plus samples.
    filterImprovedGeNorm(targets, samples, removedTargets, removedSamples);
  }
}
