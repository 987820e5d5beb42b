// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.set;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.aggregate.AggregateBeed;

/**
 * The union of the sets held by the set beeds of a source; follows every change of the source and
 * of those set beeds.
 */
public class UnionBeed<E> extends AbstractSetBeed<E> {

  private MappedSetBeed<?, ? extends SetBeed<E, ?>> source;

  private final Set<SetBeed<E, ?>> followed = new HashSet<SetBeed<E, ?>>();

  private final Listener<Event> listener = new Listener<Event>() {
    public void beedChanged(Event event) {
      recalculate(event);
    }
  };

  public UnionBeed(AggregateBeed owner) {
    owner.registerAggregateElement(this);
  }

  public final synchronized void setSource(MappedSetBeed<?, ? extends SetBeed<E, ?>> source) {
    if (this.source != null) {
      this.source.removeListener(listener);
    }
    this.source = source;
    if (source != null) {
      source.addListener(listener);
    }
    recalculate(null);
  }

  @Override
  public synchronized int getMaximumRootUpdateSourceDistance() {
    Set<Beed<?>> sources = new HashSet<Beed<?>>(followed);
    sources.add(source);
    return maximumRootUpdateSourceDistance(sources);
  }

  private synchronized void recalculate(Event cause) {
    Set<SetBeed<E, ?>> members = new HashSet<SetBeed<E, ?>>();
    if (source != null) {
      members.addAll(source.get());
    }
    for (SetBeed<E, ?> gone : difference(followed, members)) {
      gone.removeListener(listener);
    }
    for (SetBeed<E, ?> come : difference(members, followed)) {
      come.addListener(listener);
    }
    followed.clear();
    followed.addAll(members);
    Set<E> newValue = new LinkedHashSet<E>();
    for (SetBeed<E, ?> member : members) {
      newValue.addAll(member.get());
    }
    recalculated(newValue, cause == null ? null : cause.getEdit());
  }

}
