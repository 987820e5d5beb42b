// Stand-in for com.imsl.stat.WilcoxonRankSum, written from the project's callers.
package com.imsl.stat;

import com.imsl.Warning;

import java.util.Arrays;

/**
 * Wilcoxon rank sum test of two samples x and y. All observations are ranked together, tied
 * observations getting the mean of their ranks.
 */
public class WilcoxonRankSum {

  private final double[] x;

  private final double[] y;

  private double[] statistics;

  /** @throws IllegalArgumentException when a sample is empty */
  public WilcoxonRankSum(double[] x, double[] y) {
    if (x.length == 0 || y.length == 0) {
      throw new IllegalArgumentException("both samples need observations");
    }
    this.x = x.clone();
    this.y = y.clone();
  }

  /** Ranks the observations and computes the statistics; ties are reported to {@link Warning}. */
  public void compute() {
    int n1 = x.length;
    int n = n1 + y.length;
    double[] all = new double[n];
    System.arraycopy(x, 0, all, 0, n1);
    System.arraycopy(y, 0, all, n1, y.length);
    double[] sorted = all.clone();
    Arrays.sort(sorted);
    double w = 0;
    for (double value : x) {
      // 1-based ranks first..last of the tie group holding value; its mean rank is their average.
      int first = lowerBound(sorted, value) + 1;
      int last = lowerBound(sorted, Math.nextUp(value));
      w += (first + last) / 2.0;
    }
    // Tie correction sum(t^3 - t) over the tie groups.
    double ties = 0;
    for (int start = 0; start < n;) {
      int end = lowerBound(sorted, Math.nextUp(sorted[start]));
      double t = end - start;
      ties += t * t * t - t;
      start = end;
    }
    if (ties > 0) {
      Warning.print(this, "ties among the observations; tied observations get their mean rank");
    }
    double n2 = y.length;
    double expected = n1 * (n + 1) / 2.0;
    double variance = n1 * n2 / 12.0 * ((n + 1) - ties / ((double) n * (n - 1)));
    double z = (w - expected) / Math.sqrt(variance);
    double lower = Cdf.normal(z);
    double upper = Cdf.normal(-z);
    statistics = new double[] { w, expected, variance, z, lower, upper, w - n1 * (n1 + 1) / 2.0, ties,
      Double.NaN, Math.min(1, 2 * Math.min(lower, upper)) };
  }

  /**
   * The statistics of the last {@link #compute()}:
   * <ol start="0">
   * <li>W, the rank sum of x</li>
   * <li>the expected W when both samples come from one distribution, n1 (n + 1) / 2</li>
   * <li>the variance of W, corrected for ties</li>
   * <li>z = (W - expected) / sqrt(variance), without continuity correction</li>
   * <li>the normal approximation of P(W &lt;= observed)</li>
   * <li>the normal approximation of P(W &gt;= observed)</li>
   * <li>the Mann-Whitney U of x, W - n1 (n1 + 1) / 2</li>
   * <li>the tie correction sum(t^3 - t) over the groups of t tied observations</li>
   * <li>not used (NaN)</li>
   * <li>the two-sided p value of the normal approximation</li>
   * </ol>
   */
  public double[] getStatistics() {
    return statistics.clone();
  }

  /** The index of the first element of {@code sorted} that is not below {@code value}. */
  private static int lowerBound(double[] sorted, double value) {
    int low = 0;
    int high = sorted.length;
    while (low < high) {
      int mid = (low + high) >>> 1;
      if (sorted[mid] < value) {
        low = mid + 1;
      } else {
        high = mid;
      }
    }
    return low;
  }

}
