// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.enumeration;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.EditableSimpleExpressionBeed;

/**
 * Holds a constant of the enum E, changed through an {@link EnumEdit}.
 */
public class EditableEnumBeed<E extends Enum<E>> extends EditableSimpleExpressionBeed<E, EnumEvent<E>>
    implements EnumBeed<E> {

  public EditableEnumBeed(AggregateBeed owner) {
    super(owner);
  }

}
