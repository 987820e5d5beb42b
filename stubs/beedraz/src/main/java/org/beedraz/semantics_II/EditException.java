// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

/**
 * Something went wrong with an edit. Unchecked: the woven model code performs edits without declaring it.
 */
public abstract class EditException extends RuntimeException {

  private final transient Edit<?> edit;

  protected EditException(Edit<?> edit, String message) {
    super(message);
    this.edit = edit;
  }

  public final Edit<?> getEdit() {
    return edit;
  }

}
