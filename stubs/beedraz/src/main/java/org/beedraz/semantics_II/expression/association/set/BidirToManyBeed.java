// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.association.set;

import java.util.LinkedHashSet;
import java.util.Set;

import org.beedraz.semantics_II.bean.BeanBeed;
import org.beedraz.semantics_II.expression.collection.set.AbstractSetBeed;

/**
 * The to-many end of a bidirectional association: the set of beans whose
 * {@link EditableBidirToOneBeed} points at this beed. It changes only through a
 * {@link BidirToOneEdit} on the to-one end.
 */
public class BidirToManyBeed<_One_ extends BeanBeed, _Many_ extends BeanBeed> extends AbstractSetBeed<_Many_> {

  private final _One_ owner;

  public BidirToManyBeed(_One_ owner) {
    this.owner = owner;
    owner.registerAggregateElement(this);
  }

  /**
   * The bean at the one end of the association.
   */
  public final _One_ getOwner() {
    return owner;
  }

  /**
   * Whether the bean may join this set. Every bean may by default.
   */
  public boolean isAcceptable(_Many_ many) {
    return true;
  }

  final void add(_Many_ many) {
    Set<_Many_> newValue = new LinkedHashSet<_Many_>(get());
    newValue.add(many);
    assign(newValue);
  }

  final void remove(_Many_ many) {
    Set<_Many_> newValue = new LinkedHashSet<_Many_>(get());
    newValue.remove(many);
    assign(newValue);
  }

}
