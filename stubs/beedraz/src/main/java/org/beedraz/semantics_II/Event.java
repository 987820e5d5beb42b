// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

/**
 * A change of a beed, caused by an edit (null when the change has no edit behind it).
 */
public abstract class Event {

  private final Beed<?> source;
  private final Edit<?> edit;

  protected Event(Beed<?> source, Edit<?> edit) {
    this.source = source;
    this.edit = edit;
  }

  public final Beed<?> getSource() {
    return source;
  }

  public final Edit<?> getEdit() {
    return edit;
  }

}
