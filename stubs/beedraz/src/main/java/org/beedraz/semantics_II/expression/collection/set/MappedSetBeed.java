// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.set;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.path.Path;
import org.beedraz.semantics_II.path.PathFactory;

/**
 * The set of beeds found by following, for each element of a source set, the path the factory
 * makes for it. Follows every change of the source set.
 */
public class MappedSetBeed<From, To extends Beed<?>> extends AbstractSetBeed<To> {

  private final PathFactory<From, To> pathFactory;

  private SetBeed<From, ?> source;

  private final Listener<Event> sourceListener = new Listener<Event>() {
    public void beedChanged(Event event) {
      recalculate(event);
    }
  };

  public MappedSetBeed(PathFactory<From, To> pathFactory) {
    this.pathFactory = pathFactory;
  }

  public final void setSourcePath(Path<? extends SetBeed<From, ?>> sourcePath) {
    if (source != null) {
      source.removeListener(sourceListener);
    }
    source = sourcePath == null ? null : sourcePath.get();
    if (source != null) {
      source.addListener(sourceListener);
    }
    recalculate(null);
  }

  @Override
  public int getMaximumRootUpdateSourceDistance() {
    return maximumRootUpdateSourceDistance(Collections.singleton(source));
  }

  private void recalculate(Event cause) {
    Set<To> newValue = new LinkedHashSet<To>();
    if (source != null) {
      for (From from : source.get()) {
        To to = pathFactory.createPath(from).get();
        if (to != null) {
          newValue.add(to);
        }
      }
    }
    recalculated(newValue, cause == null ? null : cause.getEdit());
  }

}
