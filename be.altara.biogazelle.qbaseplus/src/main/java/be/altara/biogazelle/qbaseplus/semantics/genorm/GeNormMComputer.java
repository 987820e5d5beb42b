package be.altara.biogazelle.qbaseplus.semantics.genorm;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.genorm.util.KeyValuePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;

/**
 * This class calculates the M values according to GeNorm.
 */
public class GeNormMComputer {

  /**
   * Calculate the geNorm M values for the given samples and targets. The
   * M-values per normalisation gene and the average standard deviation of the
   * M-value per ranked normalisation gene are calculated according to the
   * geNorm principles.
   *
   * @param samples
   *          The samples
   * @param targets
   *          The targets
   *
   * @return The ordered M values for every reference target (Ordered from most
   *         unstable to most stable)
   */
  public static List<KeyValuePair<Target, Double>> computeGeNormM(List<Sample> samples, Collection<Target> targets) {
    // The sample list is fixed per instance, so log-ratio array index i is always sample i.
    return new GeNormMComputer(samples).computeGenormM(targets);
  }

  private List<Sample> samples;

  private GeNormMComputer(List<Sample> samples) {
    this.samples = samples;
  }

  /**
   * Compute the geNorm M value, ranked from large (unstable) to small (stable)
   * values.
   * The standard deviation between the targets is taken as indicator, giving
   * equal weight to all data points.
   *
   * @param allTargets
   *          The targets
   *
   * @return The (ranked) geNorm M values
   */
  private List<KeyValuePair<Target, Double>> computeGenormM(Collection<Target> allTargets) {
    // Works on a copy, so the caller's collection is never changed.
    Collection<Target> targets = new ArrayList<Target>(allTargets);
    // There is one result per input target. Removed targets come in removal order, then the final
    // three from high to low M. With 5 targets, 2 are removed and 3 are sorted.
    List<KeyValuePair<Target, Double>> result = new ArrayList<KeyValuePair<Target, Double>>();

    // Calculate M for every target and remove most unstable target until 3
    // targets left
    while (targets.size() > 3) {
      // Get the least stable target
      KeyValuePair<Target, Double> entry = computeTargetStabilityMeasures(targets).get(0);

      // Add it to the result
      result.add(entry);

      // Calculate again for next round without the most unstable target
      targets.remove(entry.getKey());
    }

    // Calculate for last targets
    result.addAll(computeTargetStabilityMeasures(targets));
    return result;
  }

  private List<KeyValuePair<Target, Double>> computeTargetStabilityMeasures(Collection<Target> targets) {
    List<KeyValuePair<Target, Double>> result = new ArrayList<KeyValuePair<Target, Double>>();

    // Collect the average standard deviation of all log_2 transformed
    // expression ratios per gene for every target
    for (Target target : targets) {
      // The target itself is removed, because computeTargetStabilityMeasure requires a list
      // without it.
      List<Target> otherTargets = new ArrayList<Target>(targets);
      otherTargets.remove(target);
      double m = computeTargetStabilityMeasure(target, otherTargets);

      result.add(new KeyValuePair<Target, Double>(target, Double.valueOf(m)));
    }

    // Sort the targets (from high- to low-M)
    Collections.sort(result, new Comparator<KeyValuePair<Target, Double>>() {
      @Override
      public int compare(KeyValuePair<Target, Double> entry1, KeyValuePair<Target, Double> entry2) {
        // Arguments are swapped to sort descending. Double.compare places NaN above every number,
        // so a NaN value sorts first.
        return Double.compare(entry2.getValue(), entry1.getValue());
      }
    });

    // Calculate mean for every target
    for (int i = 0; i < result.size(); i++) {
      KeyValuePair<Target, Double> pair = result.get(i);
      pair.value = getMean(result.subList(i, result.size()));
    }

    return result;
  }

  private double getMean(List<KeyValuePair<Target, Double>> pairs) {
    Mean mean = new Mean();
    for (KeyValuePair<Target, Double> pair : pairs) {
      mean.increment(pair.getValue());
    }
    return mean.getResult();
  }

  /**
   * Calculates the stability measure (M) for the given target. The
   * stability measure is the average standard deviation of the given
   * target compared to all other targets. The <code>targets</code> list
   * should not contain the given <code>target</code> itself.
   *
   * @param target
   *          The target
   * @param targets
   *          The list of other targets
   *
   * @return The M value (the stability measure)
   */
  private double computeTargetStabilityMeasure(Target target,
    List<Target> targets) {

    Mean mean = new Mean();

    mean.incrementAll(computeStandardDeviationsOfLogRatios(target, targets));

    return mean.getResult();

  }

  /**
   * For every other target in targets, calculates the log ratios and its
   * standard deviation between the given <code>target</code> and that other
   * target (for every sample).
   *
   * @param target
   *          The target
   * @param targets
   *          The list of other targets (should not contain the given
   *          <code>target</code>)
   *
   * @return The list of standard deviations of the log ratios
   *
   * @see #computeLogRatios(Target, Target)
   */
  private double[] computeStandardDeviationsOfLogRatios(Target target, List<Target> targets) {
    double[] result = new double[targets.size()];

    // true selects the bias-corrected form, which divides by n - 1. Ratios [1, 3] give sqrt(2),
    // about 1.414.
    StandardDeviation std = new StandardDeviation(true);

    for (int i = 0; i < targets.size(); i++) {
      // Calculates the log ratios for the given targets
      std.clear();
      std.incrementAll(computeLogRatios(target, targets.get(i)));
      result[i] = std.getResult();
      std.clear();
    }
    return result;
  }

  /**
   * Calculates for each sample the base 2 log ratio between the relative
   * quantities ({@link Sample#getTargetSampleCombination(Target)}
   * .relativeQuantity) of the given <code>target</code> and the given
   * <code>otherTarget</code>. If one of both target sample combinations is
   * missing, the result for the log ratio will be NaN indicating an empty
   * value.
   *
   * @param target
   *          The target to use as numerator
   * @param otherTarget
   *          The target to use as denominator
   *
   * @return The array with the log ratios for the different samples (the index
   *         of the array is the index of the sample in the list of samples)
   */
  private double[] computeLogRatios(Target target, Target otherTarget) {
    double[] result = new double[samples.size()];

    for (int i = 0; i < samples.size(); i++) {
      Sample sample = samples.get(i);
      TargetSampleCombination tsc_this = sample.getTargetSampleCombination(target);
      TargetSampleCombination tsc_other = sample.getTargetSampleCombination(otherTarget);
      if (tsc_this != null && tsc_other != null) {
        // Base-2 log by change of base. Relative quantities 4 and 1 give 2.
        result[i] = Math.log(tsc_this.relativeQuantity.getdouble() / tsc_other.relativeQuantity.getdouble()) / Math.log(2);
      }
      else {
        // return NaN in case a target sample combination is missing
        result[i] = Double.NaN;
      }
    }
    return result;
  }

}
