// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.aggregate;

import org.beedraz.semantics_II.Beed;

/**
 * A beed made of other beeds: every change of one of them is a change of the aggregate.
 */
public interface AggregateBeed extends Beed<AggregateEvent> {

  /**
   * Makes the element part of this aggregate: its changes are passed on to the listeners of this
   * aggregate as aggregate events. Beeds created with this aggregate as owner call this themselves.
   */
  void registerAggregateElement(Beed<?> element);

}
