// Stand-in for com.imsl.stat.Summary, written from the project's callers.
package com.imsl.stat;

import org.apache.commons.math.stat.descriptive.SummaryStatistics;

/**
 * Summary statistics of the observations added so far.
 */
public class Summary {

  private final SummaryStatistics statistics = new SummaryStatistics();

  /** Adds the observations in {@code x}. */
  public void update(double[] x) {
    for (double value : x) {
      statistics.addValue(value);
    }
  }

  /**
   * The two-sided t confidence interval {lower, upper} of the mean, for a confidence level given as
   * a fraction (0.95 for 95%). Both bounds are NaN with fewer than two observations.
   */
  public double[] confidenceMean(double level) {
    long n = statistics.getN();
    double halfWidth = Cdf.inverseT(0.5 + level / 2, n - 1) * statistics.getStandardDeviation() / Math.sqrt(n);
    double mean = statistics.getMean();
    return new double[] { mean - halfWidth, mean + halfWidth };
  }

}
