// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A sequence of component edits done as one: performed in the order they were added, undone in
 * reverse order. When a component fails, the components already done are undone again and the
 * failure is passed on, so either all or none of them take effect.
 */
public class CompoundEdit<B extends Beed<?>, E extends Event> extends Edit<B> {

  private final List<Edit<?>> componentEdits = new ArrayList<Edit<?>>();

  public CompoundEdit(B target) {
    super(target);
  }

  public final void addComponentEdit(Edit<?> edit) throws EditStateException {
    checkState(State.NOT_YET_PERFORMED);
    componentEdits.add(edit);
  }

  @Override
  public boolean isAcceptable() {
    for (Edit<?> edit : componentEdits) {
      if (!edit.isAcceptable()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void perform() throws EditStateException, IllegalEditException {
    checkState(State.NOT_YET_PERFORMED);
    doAll(true);
  }

  @Override
  public void redo() throws EditStateException, IllegalEditException {
    checkState(State.UNDONE);
    doAll(false);
  }

  private void doAll(boolean first) throws EditStateException, IllegalEditException {
    List<Edit<?>> done = new ArrayList<Edit<?>>();
    try {
      for (Edit<?> edit : componentEdits) {
        if (first) {
          edit.perform();
        }
        else {
          edit.redo();
        }
        done.add(edit);
      }
    }
    catch (EditException exc) {
      Collections.reverse(done);
      for (Edit<?> edit : done) {
        edit.undo();
      }
      rethrow(exc);
    }
    setState(State.DONE);
  }

  @Override
  public void undo() throws EditStateException, IllegalEditException {
    checkState(State.DONE);
    List<Edit<?>> reversed = new ArrayList<Edit<?>>(componentEdits);
    Collections.reverse(reversed);
    List<Edit<?>> undone = new ArrayList<Edit<?>>();
    try {
      for (Edit<?> edit : reversed) {
        edit.undo();
        undone.add(edit);
      }
    }
    catch (EditException exc) {
      Collections.reverse(undone);
      for (Edit<?> edit : undone) {
        edit.redo();
      }
      rethrow(exc);
    }
    setState(State.UNDONE);
  }

  private static void rethrow(EditException exc) throws EditStateException, IllegalEditException {
    if (exc instanceof IllegalEditException) {
      throw (IllegalEditException) exc;
    }
    throw (EditStateException) exc;
  }

  // the components change the beeds and send the events themselves

  @Override
  protected void storeInitialState() {
    // NOP
  }

  @Override
  protected void performance() {
    // NOP
  }

  @Override
  protected void unperformance() {
    // NOP
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    return Collections.emptyMap();
  }

}
