package be.altara.biogazelle.qbaseplus.semantics.calculate.util;

import java.util.Map;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.expression.SimpleExpressionEdit;

/**
 * A GenericEdit is a SimpleExpressionEdit for EditableGenericBeeds. It is used to
 * change the value of an EditableGenericBeed.
 *
 */
public class GenericEdit<T> extends SimpleExpressionEdit<T, EditableGenericBeed<T>,
                                                               ActualGenericEvent<T>> {

   /**
    * Create a new GenericEdit for the given EditableGenericBeed.
    *
    * @param target The EditableGenericBeed to be changed.
    * @post The target of this GenericEdit is target.
    */
   public GenericEdit(EditableGenericBeed<T> target) {
      super(target);
   }

   @Override
   protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
      // Reports the change as one ActualGenericEvent on the target, carrying old value, new value
      // and this edit as cause.
      return singletonEventMap(new ActualGenericEvent<T>(getTarget(),
                                                         getOldValue(),
                                                         getNewValue(),
                                                         this));
   }

}
