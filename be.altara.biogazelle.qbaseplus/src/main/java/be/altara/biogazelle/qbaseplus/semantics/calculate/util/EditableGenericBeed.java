package be.altara.biogazelle.qbaseplus.semantics.calculate.util;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;

   /**
    * An EditableGenericBeed is the writable representation of a SimpleExpression of type T
    * It provides a setter and getter method.
    */
   public class EditableGenericBeed<T> extends EditableSimpleExpressionBeed<T, ActualGenericEvent<T>> {

      /**
       * Create a new EditableGenericBeed of Object type T
       * belonging to the given owner.
       *
       * @param owner The owner of the new EditableGenericBeed.
       * @post This EditableGenericBeed refers to a type Object T.
       * @post This EditableGenericBeed has the given owner as our owner.
       */
      public EditableGenericBeed(AggregateBeed owner) {
         // Only hands the owner to the superclass; the value type T is fixed by the type
         // parameter, not checked at run time.
         super(owner);
      }

}
