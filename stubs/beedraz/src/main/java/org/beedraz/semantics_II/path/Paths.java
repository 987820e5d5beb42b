// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.path;

import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;

/**
 * Paths that always lead to the same beed.
 */
public final class Paths {

  private Paths() {
    // no instances
  }

  public static <B extends Beed<?>> Path<B> path(final B beed) {
    return new Path<B>() {
      public B get() {
        return beed;
      }
    };
  }

  /**
   * A path to a beed holding values of type T.
   */
  public static <T> Path<EditableSimpleExpressionBeed<T, ?>> path(final EditableSimpleExpressionBeed<T, ?> beed) {
    return new Path<EditableSimpleExpressionBeed<T, ?>>() {
      public EditableSimpleExpressionBeed<T, ?> get() {
        return beed;
      }
    };
  }

}
