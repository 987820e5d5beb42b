// Stand-in for com.imsl.stat.Cdf, written from the project's callers.
package com.imsl.stat;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ContinuousDistribution;
import org.apache.commons.math.distribution.FDistributionImpl;
import org.apache.commons.math.distribution.NormalDistributionImpl;
import org.apache.commons.math.distribution.TDistributionImpl;

/**
 * Cumulative distribution functions, computed by commons-math. The t and F functions serve the
 * other classes of this package; they give NaN when the degrees of freedom are not positive.
 */
public final class Cdf {

  private static final NormalDistributionImpl STANDARD_NORMAL = new NormalDistributionImpl(0, 1);

  private Cdf() {
  }

  /** P(Z &lt;= x) for a standard normal Z. */
  public static double normal(double x) {
    return cumulative(STANDARD_NORMAL, x);
  }

  /** P(T &lt;= x) for Student's t with {@code df} degrees of freedom. */
  static double t(double x, double df) {
    return df > 0 ? cumulative(new TDistributionImpl(df), x) : Double.NaN;
  }

  /** The x with P(T &lt;= x) = p, for Student's t with {@code df} degrees of freedom. */
  static double inverseT(double p, double df) {
    if (!(df > 0)) {
      return Double.NaN;
    }
    try {
      return new TDistributionImpl(df).inverseCumulativeProbability(p);
    } catch (MathException e) {
      throw new IllegalStateException(e);
    }
  }

  /** P(F &lt;= x) for the F distribution with {@code df1} and {@code df2} degrees of freedom. */
  static double f(double x, double df1, double df2) {
    if (!(df1 > 0 && df2 > 0)) {
      return Double.NaN;
    }
    // commons-math gives NaN at infinity (inf / inf inside), where the answer is 1.
    return x == Double.POSITIVE_INFINITY ? 1 : cumulative(new FDistributionImpl(df1, df2), x);
  }

  private static double cumulative(ContinuousDistribution distribution, double x) {
    if (Double.isNaN(x)) {
      return Double.NaN;
    }
    try {
      return distribution.cumulativeProbability(x);
    } catch (MathException e) {
      throw new IllegalStateException(e);
    }
  }

}
