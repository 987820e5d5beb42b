// Stand-in for com.imsl.stat.NormTwoSample, written from the project's callers.
package com.imsl.stat;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.StatUtils;
import org.apache.commons.math.stat.inference.TestUtils;

/**
 * Inference on the difference of the means of two normal samples x and y: a t-test of equal means
 * and a 95% confidence interval of mean(x) - mean(y). By default the samples are taken to share
 * one variance (pooled); {@link #setUnequalVariances(boolean)} switches both the test and the
 * interval to Welch's form with Satterthwaite's degrees of freedom. Results that need more
 * observations than given are NaN.
 */
public class NormTwoSample {

  private final double[] x;

  private final double[] y;

  private boolean unequalVariances;

  public NormTwoSample(double[] x, double[] y) {
    this.x = x.clone();
    this.y = y.clone();
  }

  public void setUnequalVariances(boolean unequalVariances) {
    this.unequalVariances = unequalVariances;
  }

  public double getMeanX() {
    return StatUtils.mean(x);
  }

  public double getMeanY() {
    return StatUtils.mean(y);
  }

  /** mean(x) - mean(y). */
  public double getDiffMean() {
    return getMeanX() - getMeanY();
  }

  /** The two-sided p value of the t-test of equal means; NaN unless both samples have two values. */
  public double getTTestP() {
    if (x.length < 2 || y.length < 2) {
      return Double.NaN;
    }
    try {
      return unequalVariances ? TestUtils.tTest(x, y) : TestUtils.homoscedasticTTest(x, y);
    } catch (MathException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The lower bound of the 95% confidence interval of mean(x) - mean(y). */
  public double getLowerCIDiff() {
    return getDiffMean() - halfWidthCIDiff();
  }

  /** The upper bound of the 95% confidence interval of mean(x) - mean(y). */
  public double getUpperCIDiff() {
    return getDiffMean() + halfWidthCIDiff();
  }

  private double halfWidthCIDiff() {
    int nx = x.length;
    int ny = y.length;
    double vx = StatUtils.variance(x);
    double vy = StatUtils.variance(y);
    double standardError;
    double df;
    if (unequalVariances) {
      double ax = vx / nx;
      double ay = vy / ny;
      standardError = Math.sqrt(ax + ay);
      df = (ax + ay) * (ax + ay) / (ax * ax / (nx - 1) + ay * ay / (ny - 1));
    } else {
      df = nx + ny - 2;
      standardError = Math.sqrt(((nx - 1) * vx + (ny - 1) * vy) / df * (1.0 / nx + 1.0 / ny));
    }
    return Cdf.inverseT(0.975, df) * standardError;
  }

}
