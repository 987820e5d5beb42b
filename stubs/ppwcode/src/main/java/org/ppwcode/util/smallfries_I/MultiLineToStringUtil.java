// Stand-in for org.ppwcode.util.smallfries_I.MultiLineToStringUtil, written from the project's callers.
package org.ppwcode.util.smallfries_I;

/**
 * Helpers for multi-line {@code toString} output, where each nesting level is indented further.
 */
public final class MultiLineToStringUtil {

  /** The indentation of one nesting level. */
  private static final String INDENT = "  ";

  private MultiLineToStringUtil() {
  }

  /**
   * The indentation for the given nesting level: two spaces repeated {@code level} times; empty
   * for level 0 or less.
   */
  public static String indent(int level) {
    return INDENT.repeat(Math.max(level, 0));
  }

}
