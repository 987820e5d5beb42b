// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.association.set;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.bean.BeanBeed;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;

/**
 * Points the to-one end of a bidirectional association at a to-many end (or at null), and
 * updates the to-many ends: the owner of the to-one end leaves the old set and joins the new one.
 * Acceptable when the to-one end accepts the goal and the goal accepts the owner.
 */
public class BidirToOneEdit<_One_ extends BeanBeed, _Many_ extends BeanBeed>
    extends SimpleExpressionEdit<BidirToManyBeed<_One_, _Many_>, EditableBidirToOneBeed<_One_, _Many_>,
                                 BidirToOneEvent<_One_, _Many_>> {

  public BidirToOneEdit(EditableBidirToOneBeed<_One_, _Many_> target) {
    super(target);
  }

  @Override
  public boolean isAcceptable() {
    return super.isAcceptable() && (getGoal() == null || getGoal().isAcceptable(getTarget().getOwner()));
  }

  @Override
  protected void performance() {
    BidirToManyBeed<_One_, _Many_> from = getTarget().get();
    super.performance();
    relink(from, getTarget().get());
  }

  @Override
  protected void unperformance() {
    BidirToManyBeed<_One_, _Many_> from = getTarget().get();
    super.unperformance();
    relink(from, getTarget().get());
  }

  private void relink(BidirToManyBeed<_One_, _Many_> from, BidirToManyBeed<_One_, _Many_> to) {
    if (from != to) {
      if (from != null) {
        from.remove(getTarget().getOwner());
      }
      if (to != null) {
        to.add(getTarget().getOwner());
      }
    }
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    Map<AbstractBeed<?>, Event> result = new LinkedHashMap<AbstractBeed<?>, Event>();
    BidirToManyBeed<_One_, _Many_> oldValue = getOldValue();
    BidirToManyBeed<_One_, _Many_> newValue = getNewValue();
    result.put(getTarget(), new BidirToOneEvent<_One_, _Many_>(getTarget(), oldValue, newValue, this));
    if (oldValue != newValue) {
      Set<_Many_> none = Collections.emptySet();
      Set<_Many_> owner = Collections.singleton(getTarget().getOwner());
      if (oldValue != null) {
        result.put(oldValue, new SetEvent<_Many_>(oldValue, none, owner, this));
      }
      if (newValue != null) {
        result.put(newValue, new SetEvent<_Many_>(newValue, owner, none, this));
      }
    }
    return result;
  }

}
