// Stand-in for org.ppwcode.util.smallfries_I.ComparisonUtil, written from the project's callers.
package org.ppwcode.util.smallfries_I;

/**
 * Comparisons that accept null.
 */
public final class ComparisonUtil {

  private ComparisonUtil() {
  }

  /**
   * True when both are null, or when {@code o1} is not null and equals {@code o2}.
   */
  public static boolean equalsWithNull(Object o1, Object o2) {
    return o1 == null ? o2 == null : o1.equals(o2);
  }

}
