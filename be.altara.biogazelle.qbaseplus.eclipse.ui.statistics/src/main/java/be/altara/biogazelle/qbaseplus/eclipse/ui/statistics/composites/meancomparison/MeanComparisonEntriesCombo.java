package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.MeanComparisonEntry;
import be.altara.eclipse.ui.customcontrol.CustomCombo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.string.StringEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * This composite extends the {@link CustomCombo} such that it can take in a
 * given list of meantestEntries.
 */
public class MeanComparisonEntriesCombo extends CustomCombo {

  /**
   * Backing structure for the mean comparison entries taken to display.
   * <p>
   * This structure will only contain a non-<code>null</code> target name as key.
   * </p>
   */
  private Map<String, MeanComparisonEntry> meanComparisonEntries;

  private Listener<StringEvent> targetNameListener;

  /**
   * Constructs an instance of this {@link MeanComparisonEntriesCombo}, placed onto
   * the given parent {@link Composite}.
   * 
   * @param parent
   *        The parent {@link Composite} on which this combo will be placed.
   */
  public MeanComparisonEntriesCombo(Composite parent) {
    super(parent);

    meanComparisonEntries = new LinkedHashMap<String, MeanComparisonEntry>();

    // One listener instance is registered on the name of every entry. It keeps the map keyed by
    // each target's current name.
    targetNameListener = new Listener<StringEvent>() {

      @Override
      public void beedChanged(StringEvent event) {
        // update internal structure: map
        String oldKey = event.getOldValue();
        String newKey = event.getNewValue();
        // Removing and re-putting moves the renamed entry to the end of the insertion order. If
        // the new name is already a key, the entry stored under it is replaced.
        MeanComparisonEntry entry = meanComparisonEntries.remove(oldKey);
        if (entry != null) {
          meanComparisonEntries.put(newKey, entry);
        }

        // tell the UI about it
        handleTargetNameChanged();
      }
    };

    buildCombo();
  }

  @Override
  protected void handleCustomControlDisposed() {
    // Listeners are removed before clearCombo, because removeTargetNameListeners walks the map
    // that clearCombo empties.
    removeListeners();
    clearCombo();
    super.handleCustomControlDisposed();
  }

  /**
   * Builds our combo with the contents of the internal backing structure, without
   * clearing first.
   */
  protected void buildCombo() {
    // Items appear in map insertion order, because the map is a LinkedHashMap.
    Set<String> values = getMeanComparisonEntries().keySet();
    String[] options = new String[values.size()];
    values.toArray(options);
    getCombo().setItems(options);
  }

  /**
   * Removes all items from our combo and cleans our internal backing structure.
   */
  protected void clearCombo() {
    meanComparisonEntries.clear();
    getCombo().deselectAll();
    getCombo().setText("");
    getCombo().setItems(new String[0]);
  }

  /**
   * @return Returns the mean comparison entries.
   */
  protected Map<String, MeanComparisonEntry> getMeanComparisonEntries() {
    return meanComparisonEntries;
  }

  /**
   * @param entries
   *        The total list of mean comparison entries to be shown
   */
  public void setMeanComparisonEntries(Collection<? extends MeanComparisonEntry> entries) {
    MeanComparisonEntry entry;
    // Iterates over a snapshot of the given collection. Earlier entries are kept; an entry with
    // the same name replaces the earlier one.
    Iterator<? extends MeanComparisonEntry> iterator = new ArrayList<MeanComparisonEntry>(
        entries).iterator();
    while (iterator.hasNext()) {
      entry = iterator.next();

      String globalName = entry.getTarget().name.get();
      // An entry whose name is null is not added and does not get the name listener.
      if (globalName != null) {
        meanComparisonEntries.put(globalName, entry);
        entry.getTarget().name.addListener(targetNameListener);
      }
    }
    buildCombo();
  }

  /**
   * @return Returns the selected mean comparison entry or <code>null</code> if
   *         nothing is selected.
   */
  public final MeanComparisonEntry getMeanComparisonEntrySelection() {
    // A combo text that matches no key gives null, including an empty text.
    if (getMeanComparisonEntries().containsKey(getText())) {
      return (MeanComparisonEntry) getMeanComparisonEntries().get(getText());
    } else {
      return null;
    }
  }

  /**
   * Sets the given mean comparison entry as selection. If the given entry is not
   * already visualized in the combo, the selection will be empty.
   * 
   * @param entry
   *        The mean comparison entry which has to be the selection.
   */
  public final void setMeanComparisonEntrySelection(MeanComparisonEntry entry) {
    // A null entry, or one not in the map, clears the combo text.
    if (getMeanComparisonEntries().containsValue(entry)) {
      if (entry != null) {
        setText((String) entry.getTarget().name.get());
        return;
      }
    }
    setText("");
  }

  private void handleTargetNameChanged() {
    Runnable runnable = new Runnable() {

      public void run() {
        // The runnable runs later, so the widget may have been disposed by then.
        if (!isDisposed()) {
          MeanComparisonEntry selectedMeanComparisonEntry = getMeanComparisonEntrySelection();
          getCombo().deselectAll();
          getCombo().setText("");
          buildCombo();
          setMeanComparisonEntrySelection(selectedMeanComparisonEntry);
        }
      }
    };
    // Rebuild the combo on the UI thread
    Display.getDefault().asyncExec(runnable);
  }

  private void removeTargetNameListeners() {
    for (MeanComparisonEntry entry : meanComparisonEntries.values()) {
      entry.getTarget().name.removeListener(targetNameListener);
    }
  }

  /**
   * Removes all listeners added by this {@link MeanComparisonEntriesCombo}.
   */
  protected void removeListeners() {
    removeTargetNameListeners();
  }

}
