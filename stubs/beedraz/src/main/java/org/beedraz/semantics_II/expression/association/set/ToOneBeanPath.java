// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.association.set;

import org.beedraz.semantics_II.bean.BeanBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;
import org.beedraz.semantics_II.path.Path;

/**
 * Leads from a to-one end of a bidirectional association to the bean at the one end (null when
 * the to-one end is null).
 */
public class ToOneBeanPath<_One_ extends BeanBeed> implements Path<_One_> {

  private final Path<? extends EditableSimpleExpressionBeed<? extends BidirToManyBeed<_One_, ?>, ?>> toOnePath;

  public ToOneBeanPath(Path<? extends EditableSimpleExpressionBeed<? extends BidirToManyBeed<_One_, ?>, ?>> toOnePath) {
    this.toOnePath = toOnePath;
  }

  public _One_ get() {
    EditableSimpleExpressionBeed<? extends BidirToManyBeed<_One_, ?>, ?> toOne = toOnePath.get();
    BidirToManyBeed<_One_, ?> toMany = toOne == null ? null : toOne.get();
    return toMany == null ? null : toMany.getOwner();
  }

}
