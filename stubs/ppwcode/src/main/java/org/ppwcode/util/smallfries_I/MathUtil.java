// Stand-in for org.ppwcode.util.smallfries_I.MathUtil, written from the project's callers.
package org.ppwcode.util.smallfries_I;

/**
 * Small numeric helpers.
 */
public final class MathUtil {

  private MathUtil() {
  }

  /**
   * True when both values are equal, or both are NaN.
   */
  public static boolean equalValue(double d1, double d2) {
    return d1 == d2 || (Double.isNaN(d1) && Double.isNaN(d2));
  }

  /**
   * The arithmetic mean of {@code values}; NaN for an empty array or when a value is NaN.
   */
  public static double arithmeticMean(double... values) {
    double sum = 0;
    for (double value : values) {
      sum += value;
    }
    return sum / values.length;
  }

}
