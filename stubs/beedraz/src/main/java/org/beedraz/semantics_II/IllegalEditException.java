// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

/**
 * The edit is not acceptable: its target refuses the goal.
 */
public class IllegalEditException extends EditException {

  public IllegalEditException(Edit<?> edit, String message) {
    super(edit, message);
  }

}
