// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.aggregate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;

/**
 * Passes on every change of its update sources to its own listeners, as an aggregate event.
 */
public abstract class AbstractAggregateBeed extends AbstractBeed<AggregateEvent> implements AggregateBeed {

  private final List<Beed<?>> updateSources = new CopyOnWriteArrayList<Beed<?>>();

  private final Listener<Event> updateSourceListener = new Listener<Event>() {
    public void beedChanged(Event event) {
      updateDependents(new AggregateEvent(AbstractAggregateBeed.this, event));
    }
  };

  /**
   * From now on, a change of source is a change of this beed.
   */
  protected final void addUpdateSource(Beed<?> source) {
    source.addListener(updateSourceListener);
    updateSources.add(source);
  }

  @Override
  public int getMaximumRootUpdateSourceDistance() {
    return maximumRootUpdateSourceDistance(updateSources);
  }

  public void registerAggregateElement(Beed<?> element) {
    addUpdateSource(element);
  }

}
