// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.association.set;

import org.beedraz.semantics_II.bean.BeanBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;

/**
 * The to-one end of a bidirectional association, owned by a bean of type _Many_: its value is
 * the {@link BidirToManyBeed} of the _One_ bean it belongs to, or null. A {@link BidirToOneEdit}
 * changes both ends together.
 */
public class EditableBidirToOneBeed<_One_ extends BeanBeed, _Many_ extends BeanBeed>
    extends EditableSimpleExpressionBeed<BidirToManyBeed<_One_, _Many_>, BidirToOneEvent<_One_, _Many_>> {

  private final _Many_ owner;

  public EditableBidirToOneBeed(_Many_ owner) {
    super(owner);
    this.owner = owner;
  }

  final _Many_ getOwner() {
    return owner;
  }

  /**
   * The bean at the one end, or null.
   */
  public final _One_ getOne() {
    BidirToManyBeed<_One_, _Many_> toMany = get();
    return toMany == null ? null : toMany.getOwner();
  }

}
