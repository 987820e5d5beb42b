// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

/**
 * The edit was asked to do something its current state does not allow (for example, to change
 * its goal, or to be performed a second time).
 */
public class EditStateException extends EditException {

  public EditStateException(Edit<?> edit, Edit.State currentState, Edit.State expectedState) {
    super(edit, "edit is " + currentState + ", expected " + expectedState);
  }

}
