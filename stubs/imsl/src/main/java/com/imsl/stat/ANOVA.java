// Stand-in for com.imsl.stat.ANOVA, written from the project's callers.
package com.imsl.stat;

import org.apache.commons.math.stat.StatUtils;

/**
 * One-way analysis of variance of groups of observations. Empty groups take no part; results that
 * the data cannot give (fewer than two groups with data, no degrees of freedom within groups) are
 * NaN.
 */
public class ANOVA {

  private final double[] means;

  private final int[] sizes;

  /** Number of groups with data. */
  private int groups;

  private final double ssBetween;

  private final double ssWithin;

  private final double dfWithin;

  /** @param y one array of observations per group */
  public ANOVA(double[][] y) {
    means = new double[y.length];
    sizes = new int[y.length];
    int n = 0;
    double sum = 0;
    for (int i = 0; i < y.length; i++) {
      sizes[i] = y[i].length;
      means[i] = StatUtils.mean(y[i]);
      if (sizes[i] > 0) {
        groups++;
        n += sizes[i];
        sum += StatUtils.sum(y[i]);
      }
    }
    double grandMean = sum / n;
    double between = 0;
    double within = 0;
    for (int i = 0; i < y.length; i++) {
      if (sizes[i] > 0) {
        between += sizes[i] * (means[i] - grandMean) * (means[i] - grandMean);
        within += StatUtils.variance(y[i]) * (sizes[i] - 1);
      }
    }
    ssBetween = between;
    ssWithin = within;
    dfWithin = n - groups;
  }

  /** The p value of the F test that all group means are equal. */
  public double getP() {
    if (groups < 2 || dfWithin <= 0) {
      return Double.NaN;
    }
    double f = (ssBetween / (groups - 1)) / (ssWithin / dfWithin);
    return 1 - Cdf.f(f, groups - 1, dfWithin);
  }

  /** The share of the total sum of squares explained by the groups, in percent. */
  public double getRSquared() {
    return 100 * ssBetween / (ssBetween + ssWithin);
  }

  /**
   * The confidence interval of the difference mean(group i) - mean(group j), using the pooled
   * within-group variance.
   *
   * @param confidence the confidence level in percent, e.g. 95.0
   * @param method 0: a single interval on its own (t); 1: Bonferroni, simultaneous over all pairs of
   *          groups with data
   * @return {i, j, difference, lower bound, upper bound}
   */
  public double[] getConfidenceInterval(double confidence, int i, int j, int method) {
    if (method != 0 && method != 1) {
      throw new IllegalArgumentException("unknown method: " + method);
    }
    double alpha = 1 - confidence / 100;
    if (method == 1) {
      alpha /= Math.max(groups * (groups - 1) / 2, 1);
    }
    double difference = means[i] - means[j];
    double halfWidth = Cdf.inverseT(1 - alpha / 2, dfWithin)
      * Math.sqrt(ssWithin / dfWithin * (1.0 / sizes[i] + 1.0 / sizes[j]));
    return new double[] { i, j, difference, difference - halfWidth, difference + halfWidth };
  }

}
