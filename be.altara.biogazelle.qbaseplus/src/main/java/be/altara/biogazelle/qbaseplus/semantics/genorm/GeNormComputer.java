package be.altara.biogazelle.qbaseplus.semantics.genorm;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.genorm.util.KeyValuePair;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math.stat.descriptive.moment.Mean;

/**
 * Calculate the geNorm stability measure for a experiment.
 */
public class GeNormComputer {
  /**
   * The geNorm v-threshold: the first number of reference targets whose
   * pairwise variation is below this value is the optimal reference count.
   */
  public static final double GENORM_V_THRESHOLD = 0.15;

  /**
   * Calculate the geNorm computations for the given experiment. Only the
   * reference targets and the samples of type unknown are used. Empty targets
   * and samples are removed from the geNorm calculation and a filtered geNorm
   * calculation is conducted, see {@link GeNormFilter#filterImprovedGeNorm(java.util.Collection,
   * java.util.Collection, java.util.Collection, java.util.Collection)}.
   *
   * @param experiment
   *          The experiment
   *
   * @return The GeNormResult object containing all computation results, or
   *         null if the experiment is null
   */
  public static GeNormResult compute(Experiment experiment) {
    if (experiment == null) {
      return null;
    }

    List<Target> targets = new ArrayList<Target>();
    List<Sample> samples = new ArrayList<Sample>();
    List<Target> removedTargets = new ArrayList<Target>();
    List<Sample> removedSamples = new ArrayList<Sample>();
    List<Target> orderedTargets = new ArrayList<Target>();
    List<Double> mValues = new ArrayList<Double>();
    List<Double> vValues = new ArrayList<Double>();

    // Filter the targets and samples
    targets.addAll(experiment.referenceTargets.get());
    for (Sample sample : experiment.samples.get()) {
      // Only UNKNOWN samples enter the calculation; all other sample types are ignored.
      if (sample.sampleType.get() == SampleType.UNKNOWN) {
        samples.add(sample);
      }
    }

    // Wholly empty rows and columns go first. The improved filter then removes until no value is
    // missing.
    GeNormFilter.filterEmpty(targets, samples, removedTargets, removedSamples);
    GeNormFilter.filterImprovedGeNorm(targets, samples, removedTargets, removedSamples);

    // Compute GeNorm M values and v values
    List<KeyValuePair<Target, Double>> mPairs = GeNormMComputer.computeGeNormM(Collections.unmodifiableList(samples), Collections.unmodifiableList(targets));

    // mPairs runs from least to most stable. orderedTargets and mValues share indices.
    for (KeyValuePair<Target, Double> entry : mPairs) {
      orderedTargets.add(entry.getKey());
      mValues.add(entry.getValue());
    }
    // getOptimalReferenceCount reads vValues index i as the value for i + 2 reference targets.
    vValues.addAll(GeNormVComputer.computeGenormV(Collections.unmodifiableList(orderedTargets), Collections.unmodifiableList(samples)));

    // Find optimal reference number
    int optimalReferenceCount = getOptimalReferenceCount(vValues);

    // With a count of -1 the list is empty.
    List<Target> bestReferenceTargets = getReferenceTargets(orderedTargets, optimalReferenceCount);
    Double meanMForBestReferenceTargets = getMeanMForReferenceTargets(bestReferenceTargets, mValues, orderedTargets);

    // Find non-optimal reference number
    int nonOptimalReferenceCount = getNonOptimalReferenceCount(vValues);
    // The cap keeps the count within the available targets. A count of 3 with 2 targets gives 2;
    // without the cap, getReferenceTargets would index below zero.
    Double meanMForNonOptimalReferenceTargets =
      getMeanMForReferenceTargets(getReferenceTargets(orderedTargets, Math.min(nonOptimalReferenceCount, orderedTargets.size())),
        mValues, orderedTargets);

    // Make final calculation
    Double meanM = optimalReferenceCount != -1 ? meanMForBestReferenceTargets : meanMForNonOptimalReferenceTargets;
    return new GeNormResult(orderedTargets, mValues, vValues, bestReferenceTargets, optimalReferenceCount, meanM, nonOptimalReferenceCount, samples.size(), targets.size(), removedSamples, removedTargets);
  }

  /**
   * Returns the last referenceCount targets, which are the most stable. With size 5 and count 2 it
   * returns indices 3 and 4. The count must not exceed the size; a count of zero or less gives an
   * empty list.
   */
  private static List<Target> getReferenceTargets(List<Target> orderedTargets, int referenceCount) {
    List<Target> result = new ArrayList<Target>();
    for (int i = 0; i < referenceCount; i++) {
      result.add(orderedTargets.get(orderedTargets.size() - referenceCount + i));
    }
    return result;
  }

  /**
   * Returns the first index below the threshold, counted from 2. For vValues [0.20, 0.12, 0.10] it
   * returns 3. It returns -1 when no value is below the threshold, including for an empty list.
   */
  private static int getOptimalReferenceCount(List<Double> vValues) {
    int count = 2;
    for (Double value : vValues) {
      if (value < GENORM_V_THRESHOLD) {
        return count;
      }
      count++;
    }
    return -1;
  }

  private static Double getMeanMForReferenceTargets(List<Target> referenceTargets, List<Double> mValues, List<Target> orderedTargets) {
    Mean mean = new Mean();
    for (Target target : referenceTargets) {
      // Relies on each target being in orderedTargets, with mValues at the same index.
      mean.increment(mValues.get(orderedTargets.indexOf(target)));
    }
    return mean.getResult();
  }

  /**
   * Index 0 is never considered. Fewer than 3 values gives 3. For [0.30, 0.25, 0.18, 0.20] the
   * lowest from index 1 is at index 2, giving 4. On ties the earliest index is kept.
   */
  private static int getNonOptimalReferenceCount(List<Double> vValues) {
    if (vValues.size() < 3) {
      return 3;
    }
    int position = 1;
    double lowestValue = vValues.get(1);
    for (int i = 2; i < vValues.size(); i++) {
      if (vValues.get(i) < lowestValue) {
        lowestValue = vValues.get(i);
        position = i;
      }
    }
    return position + 2;
  }
}
