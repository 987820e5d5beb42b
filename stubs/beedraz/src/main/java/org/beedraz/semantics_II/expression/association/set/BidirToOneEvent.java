// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.association.set;

import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Edit;
import org.beedraz.semantics_II.bean.BeanBeed;

/**
 * The to-one end of a bidirectional association changed.
 */
public class BidirToOneEvent<_One_ extends BeanBeed, _Many_ extends BeanBeed>
    extends ActualOldNewEvent<BidirToManyBeed<_One_, _Many_>> {

  public BidirToOneEvent(EditableBidirToOneBeed<_One_, _Many_> source, BidirToManyBeed<_One_, _Many_> oldValue,
                         BidirToManyBeed<_One_, _Many_> newValue, Edit<?> edit) {
    super(source, oldValue, newValue, edit);
  }

  public final _One_ getOldOne() {
    return getOldValue() == null ? null : getOldValue().getOwner();
  }

  public final _One_ getNewOne() {
    return getNewValue() == null ? null : getNewValue().getOwner();
  }

}
