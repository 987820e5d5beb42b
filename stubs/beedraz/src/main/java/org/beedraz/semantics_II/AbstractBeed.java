// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a beed. A listener is held once, and listeners may be added or removed
 * while an event is being sent.
 */
public abstract class AbstractBeed<E extends Event> implements Beed<E> {

  private final CopyOnWriteArrayList<Listener<? super E>> listeners = new CopyOnWriteArrayList<Listener<? super E>>();

  public final void addListener(Listener<? super E> listener) {
    listeners.addIfAbsent(listener);
  }

  public final void removeListener(Listener<? super E> listener) {
    listeners.remove(listener);
  }

  /**
   * Sends the event to every listener, in the order they were added.
   */
  protected void updateDependents(E event) {
    for (Listener<? super E> listener : listeners) {
      listener.beedChanged(event);
    }
  }

  @SuppressWarnings("unchecked")
  final void fireEvent(Event event) {
    updateDependents((E) event);
  }

  public int getMaximumRootUpdateSourceDistance() {
    return 0;
  }

  /**
   * One more than the largest distance of the given sources (0 when there are none).
   */
  protected static int maximumRootUpdateSourceDistance(Iterable<? extends Beed<?>> sources) {
    int result = 0;
    for (Beed<?> source : sources) {
      if (source != null) {
        result = Math.max(result, source.getMaximumRootUpdateSourceDistance() + 1);
      }
    }
    return result;
  }

  protected String otherToStringInformation() {
    return "";
  }

  @Override
  public String toString() {
    return getClass().getName() + "@" + Integer.toHexString(hashCode()) + "[" + otherToStringInformation() + "]";
  }

  /**
   * Writes a line describing this beed, indented to the given level.
   */
  public void toString(StringBuffer sb, int level) {
    sb.append(indent(level)).append(toString()).append("\n");
  }

  protected static String indent(int level) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < level; i++) {
      result.append("  ");
    }
    return result.toString();
  }

}
