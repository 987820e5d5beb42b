package be.altara.biogazelle.qbaseplus.semantics.calculate.util;

import org.beedraz.semantics_II.ActualOldNewEvent;
import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.Edit;

/**
 * An <code>ActualGenericEvent</code> indicates that a change of the new value of a
 * {@link EditableGenericBeed} (the {@link #getNewValue() new value}) occurred
 * from the old value of the {@link EditableGenericBeed} (the {@link #getOldValue() old value}),
 * because of a {@link GenericEdit}.
 *
 */
public class ActualGenericEvent<T> extends ActualOldNewEvent<T> {

   /**
    * Create a new <code>ActualGenericEvent</code> with the given
    * old value, new value and edit.
    *
    * @param source The source of the <code>ActualEvent</code>.
    * @param oldValue The old value.
    * @param newValue The new value.
    * @param edit The edit that caused this <code>ActualEvent</code>.
    */
   public ActualGenericEvent(
      Beed<?> source,
      T oldValue,
      T newValue,
      Edit<?> edit) {
      // Only forwards to ActualOldNewEvent. The type parameter keeps old and new value of the same
      // type T, so GenericEdit can build events for any value type.
      super(source, oldValue, newValue, edit);
   }

}
