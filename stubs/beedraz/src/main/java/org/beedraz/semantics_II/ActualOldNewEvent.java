// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

/**
 * The value of a beed changed from an old value to a new value.
 */
public class ActualOldNewEvent<T> extends Event {

  private final T oldValue;
  private final T newValue;

  public ActualOldNewEvent(Beed<?> source, T oldValue, T newValue, Edit<?> edit) {
    super(source, edit);
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public final T getOldValue() {
    return oldValue;
  }

  public final T getNewValue() {
    return newValue;
  }

}
