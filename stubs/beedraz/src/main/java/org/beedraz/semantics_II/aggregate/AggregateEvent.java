// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.aggregate;

import org.beedraz.semantics_II.Event;

/**
 * One of the beeds an aggregate is made of changed; the edit is the one behind that change.
 */
public class AggregateEvent extends Event {

  public AggregateEvent(AggregateBeed source, Event componentEvent) {
    super(source, componentEvent.getEdit());
  }

}
