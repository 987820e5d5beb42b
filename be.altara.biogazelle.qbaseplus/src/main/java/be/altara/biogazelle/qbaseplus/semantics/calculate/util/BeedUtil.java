/*
 * Static helpers that change editable beeds only through edit objects: each builds an edit for its
 * target, sets a goal value or the elements to add and remove, and performs it. The value setters
 * skip the edit when the new value equals the current one, and the set helpers gather every change
 * into one SetEdit so it is performed once. Edit exceptions are caught and turned into assertion
 * failures, so with assertions disabled a rejected edit leaves the beed as it was without any
 * report.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.util;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.collection.set.EditableSetBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEdit;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.expression.string.StringEdit;

public class BeedUtil {

   private BeedUtil() {
      // Nobody instantiate me
   }
   
   /**
    * Performs a GenericEdit only when the value really changes, compared with equals and with null
    * allowed on either side; the other overloads repeat this logic for double, boolean, string and
    * enum beeds with their own edit types.
    */
   public static <T> void updateBeedValue(EditableGenericBeed<T> beed, T newValue) {
      // Both null counts as unchanged, so no edit is made.
      if (newValue == null && beed.get() == null) {
         return;
      }
      // True when either side is non-null and differs from the other; e.g. current 1.5 and new 1.5
      // make both halves false, current null and new 2.0 make the first half true, and current 2.0
      // and new null make the second half true.
      if (newValue != null && !newValue.equals(beed.get()) || beed.get() != null && !beed.get().equals(newValue)) {
         try {
            GenericEdit<T> edit = new GenericEdit<T>(beed);
            // The goal is set before perform so the edit applies the new value; GenericEdit
            // reports the change as an ActualGenericEvent carrying the old and new value.
            edit.setGoal(newValue);
            edit.perform();
         }
         catch (EditStateException e) {
            assert false : "Should not happen";
         }
         catch (IllegalEditException e) {
            assert false : "Should not happen";
         }
      }     
   }

   public static void updateBeedValue(EditableDoubleBeed beed, Double newValue) {
      if (newValue == null && beed.get() == null) {
         return;
      }
      if (newValue != null && !newValue.equals(beed.get()) || beed.get() != null && !beed.get().equals(newValue)) {
         try {
            DoubleEdit edit = new DoubleEdit(beed);
            edit.setGoal(newValue);
            edit.perform();
         }
         catch (EditStateException e) {
            assert false : "Should not happen";
         }
         catch (IllegalEditException e) {
            assert false : "Should not happen";
         }
      }     
   }
   
   public static void updateBeedValue(EditableBooleanBeed beed, Boolean newValue) {
      if (newValue == null && beed.get() == null) {
         return;
      }
      if (newValue != null && !newValue.equals(beed.get()) || beed.get() != null && !beed.get().equals(newValue)) {
         try {
            BooleanEdit edit = new BooleanEdit(beed);
            edit.setGoal(newValue);
            edit.perform();
         }
         catch (EditStateException e) {
            assert false : "Should not happen";
         }
         catch (IllegalEditException e) {
            assert false : "Should not happen";
         }
      }     
   }
   
   public static void updateBeedValue(EditableStringBeed beed, String newValue) {
      if (newValue == null && beed.get() == null) {
         return;
      }
      if (newValue != null && !newValue.equals(beed.get()) || beed.get() != null && !beed.get().equals(newValue)) {
         try {
            StringEdit edit = new StringEdit(beed);
            edit.setGoal(newValue);
            edit.perform();
         }
         catch (EditStateException e) {
            assert false : "Should not happen";
         }
         catch (IllegalEditException e) {
            assert false : "Should not happen";
         }
      }     
   }
   
   public static <E extends Enum<E>> void updateBeedValue(EditableEnumBeed<E> beed, E newValue) {
      if (newValue == null && beed.get() == null) {
         return;
      }
      if (newValue != null && !newValue.equals(beed.get()) || beed.get() != null && !beed.get().equals(newValue)) {
         try {
            EnumEdit<E> edit = new EnumEdit<E>(beed);
            edit.setGoal(newValue);
            edit.perform();
         }
         catch (EditStateException e) {
            assert false : "Should not happen";
         }
         catch (IllegalEditException e) {
            assert false : "Should not happen";
         }
      }     
   }
   
   /**
    * Removes every current element in one edit; the loop only collects the elements, and the set
    * itself changes at perform, after the loop has finished.
    */
   public static <T> void clearSetBeed(EditableSetBeed<T> setBeed) {
      try {
         SetEdit<T> edit = new SetEdit<T>(setBeed);
         for (T t : setBeed.get()) {
            edit.addElementToRemove(t);
         }
         edit.perform();
   }
   catch (EditStateException e) {
         assert false : "Should not happen";
   }
   catch (IllegalEditException e) {
         assert false : "Should not happen";
   }
   }

   /**
    * Adds all given elements in a single edit; an empty iterable still builds and performs an edit
    * with nothing to add.
    */
   public static <T> void addToSetBeed(EditableSetBeed<T> setBeed, Iterable<T> add) {
      try {
         SetEdit<T> edit = new SetEdit<T>(setBeed);
         for (T t : add) {
            edit.addElementToAdd(t);
         }
         edit.perform();
   }
   catch (EditStateException e) {
         assert false : "Should not happen";
   }
   catch (IllegalEditException e) {
         assert false : "Should not happen";
   }
   }

   /**
    * Applies the additions and removals as one combined edit, so the change is performed once
    * rather than in two separate steps.
    */
   public static <T> void addToRemoveFromSetBeed(EditableSetBeed<T> setBeed, Iterable<T> add, Iterable<T> remove) {
      try {
         SetEdit<T> edit = new SetEdit<T>(setBeed);
         for (T t : add) {
            edit.addElementToAdd(t);
         }
         for (T t : remove) {
            edit.addElementToRemove(t);
         }
         edit.perform();
   }
   catch (EditStateException e) {
         assert false : "Should not happen";
   }
   catch (IllegalEditException e) {
         assert false : "Should not happen";
   }
   }

}
