// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.expression.collection.set;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.beedraz.semantics_II.AbstractBeed;
import org.beedraz.semantics_II.Edit;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.Event;

/**
 * Removes elements from and adds elements to an {@link EditableSetBeed} in one change: the new
 * value is the old value without the elements to remove, plus the elements to add.
 */
public class SetEdit<E> extends Edit<EditableSetBeed<E>> {

  private final Set<E> elementsToAdd = new LinkedHashSet<E>();
  private final Set<E> elementsToRemove = new LinkedHashSet<E>();

  private Set<E> initial;
  private Set<E> result;

  public SetEdit(EditableSetBeed<E> target) {
    super(target);
  }

  public final void addElementToAdd(E element) throws EditStateException {
    checkState(State.NOT_YET_PERFORMED);
    elementsToAdd.add(element);
  }

  public final void addElementToRemove(E element) throws EditStateException {
    checkState(State.NOT_YET_PERFORMED);
    elementsToRemove.add(element);
  }

  @Override
  public boolean isAcceptable() {
    return getTarget().isAcceptable(Collections.unmodifiableSet(elementsToAdd),
                                    Collections.unmodifiableSet(elementsToRemove));
  }

  @Override
  protected boolean isUndoAcceptable() {
    return getTarget().get().equals(result);
  }

  @Override
  protected void storeInitialState() {
    initial = getTarget().get();
    result = new LinkedHashSet<E>(initial);
    result.removeAll(elementsToRemove);
    result.addAll(elementsToAdd);
  }

  @Override
  protected void performance() {
    getTarget().assign(result);
  }

  @Override
  protected void unperformance() {
    getTarget().assign(initial);
  }

  @Override
  protected Map<AbstractBeed<?>, ? extends Event> createEvents() {
    Set<E> oldValue = getState() == State.UNDONE ? result : initial;
    Set<E> newValue = getState() == State.UNDONE ? initial : result;
    return singletonEventMap(new SetEvent<E>(getTarget(),
                                             AbstractSetBeed.difference(newValue, oldValue),
                                             AbstractSetBeed.difference(oldValue, newValue),
                                             this));
  }

}
