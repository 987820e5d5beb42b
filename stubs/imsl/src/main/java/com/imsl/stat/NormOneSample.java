// Stand-in for com.imsl.stat.NormOneSample, written from the project's callers.
package com.imsl.stat;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.StatUtils;
import org.apache.commons.math.stat.inference.TestUtils;

/**
 * One-sample inference on the mean of a normal sample: a t-test of mean 0 and a 95% confidence
 * interval. Results that need more observations than given (p and interval: two) are NaN.
 */
public class NormOneSample {

  private final double[] x;

  private final double[] ci;

  public NormOneSample(double[] x) {
    this.x = x.clone();
    Summary summary = new Summary();
    summary.update(x);
    ci = summary.confidenceMean(0.95);
  }

  /** The sample mean; NaN for an empty sample. */
  public double getMean() {
    return StatUtils.mean(x);
  }

  /** The two-sided p value of the t-test of mean 0. */
  public double getTTestP() {
    if (x.length < 2) {
      return Double.NaN;
    }
    try {
      return TestUtils.tTest(0, x);
    } catch (MathException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The lower bound of the 95% confidence interval of the mean. */
  public double getLowerCIMean() {
    return ci[0];
  }

  /** The upper bound of the 95% confidence interval of the mean. */
  public double getUpperCIMean() {
    return ci[1];
  }

}
