/*
 * Drop-down that lists target-pair correlation entries under the label "X name - Y name" and maps
 * the chosen text back to its entry. Entries sit in an insertion-ordered map keyed by that label,
 * which also sets the item order. The combo listens to the name properties of both targets. When a
 * name changes, the map is re-keyed at once, and the items and selection are rebuilt later on the
 * UI thread. On disposal the name listeners are removed from every mapped entry before the map is
 * emptied.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.correlation;

import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.CorrelationEntriesCalculator.TargetCorrelationEntry;
import be.altara.eclipse.ui.customcontrol.CustomCombo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.string.StringEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class TargetCorrelationEntriesCombo extends CustomCombo {


  // ============================================================ CONTROLS CACHE =====
  private Map<String, TargetCorrelationEntry> $targetCorrelationEntries;


  // ========================================================== LISTENERS CACHE =====
  private Listener<StringEvent> $targetNameListener;


  // =========================================================== CONSTRUCT ===========
  public TargetCorrelationEntriesCombo(Composite parent) {
    super(parent);

    // The map's insertion order is the display order of the items. Two entries with the same label
    // share one key, so the later one replaces the earlier.
    $targetCorrelationEntries = new LinkedHashMap<String, TargetCorrelationEntry>();
    $targetNameListener = new Listener<StringEvent>(){
      public void beedChanged(StringEvent e) {
        // The values are copied before the clear because the same map is refilled from them, with
        // keys rebuilt from the current names.
        Collection<TargetCorrelationEntry> correlationEntryValues = new ArrayList<TargetCorrelationEntry>($targetCorrelationEntries.values());
        $targetCorrelationEntries.clear();
        mapTargetCorrelationEntries(correlationEntryValues);
        handleTargetNameChanged();
      }
    };

    // The map is still empty here, so the combo starts with no items.
    buildCombo();

  }


  // ======================================================= DISPOSE OPERATIONS =====
  protected void handleCustomControlDisposed() {
    // Listeners are removed first, because removeTargetNameListeners walks the map that clearCombo
    // empties.
    removeListeners();
    clearCombo();
    super.handleCustomControlDisposed();
  }


  // ========================================================== INTERNAL OPERATIONS =====
  protected void buildCombo() {
    Set<String> targetCorrelationEntryNames = getTargetCorrelationEntries().keySet();
    String[] items = new String[targetCorrelationEntryNames.size()];
    targetCorrelationEntryNames.toArray(items);
    getCombo().setItems(items);
  }

  protected void clearCombo() {
    $targetCorrelationEntries.clear();
    getCombo().deselectAll();
    getCombo().setText("");
    getCombo().setItems(new String[0]);
  }

  protected Map<String, TargetCorrelationEntry> getTargetCorrelationEntries() {
    return $targetCorrelationEntries;
  }

  public void setTargetCorrelationEntries(Collection<? extends TargetCorrelationEntry> targetCorrelationEntries) {
    mapTargetCorrelationEntries(new ArrayList<TargetCorrelationEntry>(targetCorrelationEntries));
    buildCombo();
  }

  private void mapTargetCorrelationEntries(Collection<TargetCorrelationEntry> targetCorrelationEntries) {
    for(TargetCorrelationEntry entry : targetCorrelationEntries) {
      // The key is the X name, " - ", then the Y name, so names A and B give "A - B".
      // setTargetCorrelationEntrySelection builds the same string, so the two must change
      // together.
      String entryName = new StringBuilder(String.valueOf(entry.targetX.name.get()))
          .append(" - ")
          .append(entry.targetY.name.get())
          .toString();
      $targetCorrelationEntries.put(entryName,entry);
      // Every mapped entry adds this one shared listener to both name properties.
      // removeTargetNameListeners takes it off only for entries still in the map.
      entry.targetX.name.addListener($targetNameListener);
      entry.targetY.name.addListener($targetNameListener);
    }
  }

  public final TargetCorrelationEntry getTargetCorrelationEntrySelection() {
    // The lookup uses the combo's current text, so any text equal to a key resolves to that entry
    // and any other text gives null.
    if (getTargetCorrelationEntries().containsKey(getText())) {
      return getTargetCorrelationEntries().get(getText());
    } else {
      return null;
    }
  }

  public final void setTargetCorrelationEntrySelection(TargetCorrelationEntry targetCorrelationEntry) {
    // Only an entry already in the map gets its label shown; a null or unknown entry clears the
    // text.
    if(getTargetCorrelationEntries().containsValue(targetCorrelationEntry)) {
      if(targetCorrelationEntry!=null) {
        setText(new StringBuilder(String.valueOf(targetCorrelationEntry.targetX.name.get()))
            .append(" - ")
            .append(targetCorrelationEntry.targetY.name.get())
            .toString());
      } else { // null entry
        setText("");
      }
    } else {
      setText("");
    }
  }

  private void handleTargetNameChanged() {
    // The rebuild is posted with asyncExec to run later on the UI thread. By then the control may
    // be disposed, which is why it is checked.
    Display.getDefault().asyncExec(
        new Runnable(){
          public void run() {
            if(!isDisposed()) {
              // Read before the text is cleared; the name listener has already re-keyed the map.
              TargetCorrelationEntry targetCorrelationEntrySelection = getTargetCorrelationEntrySelection();
              getCombo().deselectAll();
              getCombo().setText("");
              buildCombo();
              // Re-applying the old entry shows its label under the new names, because the text is
              // rebuilt from the entry's targets and not from the old key.
              setTargetCorrelationEntrySelection(targetCorrelationEntrySelection);
            }
          }
        }
    );
  }

  private void removeTargetNameListeners() {
    for (TargetCorrelationEntry entry : $targetCorrelationEntries.values()) {
      entry.targetX.name.removeListener($targetNameListener);
      entry.targetY.name.removeListener($targetNameListener);
    }
  }

  protected void removeListeners() {
    removeTargetNameListeners();
  }

}
