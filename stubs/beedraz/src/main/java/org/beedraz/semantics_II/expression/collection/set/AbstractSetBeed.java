// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.set;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Edit;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.number.real.RealEvent;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleBeed;

/**
 * Holds the value of a set beed: a new unmodifiable set replaces the old one on each change, so
 * callers may iterate over a value while the beed changes. Elements keep the order in which they
 * were added.
 */
public abstract class AbstractSetBeed<E> extends AbstractBeed<SetEvent<E>> implements SetBeed<E, SetEvent<E>> {

  private volatile Set<E> value = Collections.emptySet();

  private SizeBeed size;

  public final Set<E> get() {
    return value;
  }

  /**
   * Changes the value without telling anybody.
   */
  protected final void assign(Set<E> newValue) {
    value = Collections.unmodifiableSet(new LinkedHashSet<E>(newValue));
  }

  /**
   * Changes the value and, when elements were added or removed, sends a set event.
   */
  protected final void recalculated(Set<E> newValue, Edit<?> edit) {
    Set<E> oldValue = value;
    assign(newValue);
    Set<E> added = difference(value, oldValue);
    Set<E> removed = difference(oldValue, value);
    if (!added.isEmpty() || !removed.isEmpty()) {
      updateDependents(new SetEvent<E>(this, added, removed, edit));
    }
  }

  protected static <E> Set<E> difference(Set<E> a, Set<E> b) {
    Set<E> result = new LinkedHashSet<E>(a);
    result.removeAll(b);
    return result;
  }

  /**
   * A beed holding the number of elements, told about every change of this set.
   */
  public final synchronized DoubleBeed getSize() {
    if (size == null) {
      size = new SizeBeed();
      addListener(size);
    }
    return size;
  }

  @Override
  public void toString(StringBuffer sb, int level) {
    super.toString(sb, level);
    for (E element : value) {
      if (element instanceof AbstractBeed) {
        ((AbstractBeed<?>) element).toString(sb, level + 1);
      }
      else {
        sb.append(indent(level + 1)).append(element).append("\n");
      }
    }
  }

  private final class SizeBeed extends AbstractBeed<RealEvent> implements DoubleBeed, Listener<SetEvent<E>> {

    private double current = value.size();

    public void beedChanged(SetEvent<E> event) {
      double old = current;
      current = value.size();
      if (old != current) {
        updateDependents(new RealEvent(this, old, current, event.getEdit()));
      }
    }

    public Double getDouble() {
      return current;
    }

    public double getdouble() {
      return current;
    }

    public boolean isEffective() {
      return true;
    }

  }

}
