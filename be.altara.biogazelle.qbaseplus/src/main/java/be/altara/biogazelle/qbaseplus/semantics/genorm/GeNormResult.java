package be.altara.biogazelle.qbaseplus.semantics.genorm;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import java.util.Collection;
import java.util.List;

/**
 * The result of the geNorm computation.
 */
public class GeNormResult {
  /**
   * The targets ordered according to their stability measure.
   */
  protected final List<Target> orderedTargets;
  /**
   * All values are stored as given, without copying.
   */
  private final List<Double> mValues;
  private final List<Double> vValues;
  private final Collection<Target> bestReferenceTargets;
  /**
   * -1 when no V value fell below GENORM_V_THRESHOLD.
   */
  private final int optimalReferenceCount;
  private final Double meanMForReferenceTargets;
  private final int nonOptimalReferenceCount;
  private final int numberOfSamples;
  private final int numberOfTargets;
  private final Collection<Sample> removedSamples;
  private final Collection<Target> removedTargets;

  /**
   * mValues has the same index order as orderedTargets.
   */
  public GeNormResult(List<Target> orderedTargets, List<Double> mValues, List<Double> vValues, Collection<Target> bestReferenceTargets, int optimalReferenceCount, Double meanMForReferenceTargets, int nonOptimalReferenceCount, int numberOfSamples, int numberOfTargets, Collection<Sample> removedSamples, Collection<Target> removedTargets) {
    this.orderedTargets = orderedTargets;
    this.mValues = mValues;
    this.vValues = vValues;
    this.bestReferenceTargets = bestReferenceTargets;
    this.optimalReferenceCount = optimalReferenceCount;
    this.meanMForReferenceTargets = meanMForReferenceTargets;
    this.nonOptimalReferenceCount = nonOptimalReferenceCount;
    this.numberOfSamples = numberOfSamples;
    this.numberOfTargets = numberOfTargets;
    this.removedSamples = removedSamples;
    this.removedTargets = removedTargets;
  }

  /**
   * @return The targets ordered from least- to most-stable
   */
  public List<Target> getOrderedTargets() {
    return orderedTargets;
  }

  /**
   * @return The stability measures for each target using the standard geNorm
   *         definition
   */
  public List<Double> getmValues() {
    return mValues;
  }

  /**
   * @return The pairwise V values for every normalization factor
   */
  public List<Double> getvValues() {
    return vValues;
  }

  /**
   * @return The best reference targets using the standard geNorm definition
   */
  public Collection<Target> getBestReferenceTargets() {
    return bestReferenceTargets;
  }

  /**
   * @return The number of optimal reference targets using the standard geNorm
   *         definition
   */
  public int getOptimalReferenceCount() {
    return optimalReferenceCount;
  }

  /**
   * @return The mean of the M values of the best reference targets using the
   *         standard geNorm definition. If no optimal reference count was found
   *         the mean will be based on the non-optimal reference count
   */
  public Double getMeanMForReferenceTargets() {
    return meanMForReferenceTargets;
  }

  /**
   * @return The non-optimal reference target count, based on the best
   *         normalization factor value found in vValues
   */
  public int getNonOptimalReferenceCount() {
    return nonOptimalReferenceCount;
  }

  /**
   * Counts samples left after filtering, not the experiment's full set.
   */
  public int getNumberOfSamples() {
    return numberOfSamples;
  }

  public int getNumberOfTargets() {
    return numberOfTargets;
  }

  /**
   * @return True if the calculation was possible based on number of samples and
   *         targets in the dataset
   */
  public boolean wasCalculationPossible() {
    // Needs at least 2 samples and 3 targets after filtering. For example, 2 samples and 3 targets
    // pass, but a single sample does not.
    if (getNumberOfSamples() < 2 || getNumberOfTargets() < 3) {
      return false;
    }
    return true;
  }

  /**
   * @return Prefiltered samples that are removed before the geNorm computation
   */
  public Collection<Sample> getRemovedSamples() {
    return removedSamples;
  }

  /**
   * @return Prefiltered targets that are removed before the geNorm computation
   */
  public Collection<Target> getRemovedTargets() {
    return removedTargets;
  }
}
