/*
 * Provides a two-list picker. The left list shows the chosen targets in their chosen order, and
 * the right list shows the experiment's remaining targets sorted by TargetComparator. Arrow
 * buttons and double-clicks move targets between the lists or shift chosen targets up and down.
 * Each change is written into a collection handed in through setSelectedTargetsList, which is
 * changed in place rather than replaced. Both lists display names, and a selection is turned back
 * into targets by a name lookup in the experiment. A listener on the experiment drops vanished
 * targets and redraws both lists on the UI thread.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.eclipse.debug.ConsoleLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class SelectTargetsComposite extends ExperimentComposite {

  /**
   * Pixel size hints applied to both lists alike.
   */
  private static final int WIDTH_HINT = 200;
  private static final int HEIGHT_HINT = 300;

  private static final String SELECTED_TARGETS = "Selected Targets:";
  private static final String EXPERIMENT_TARGETS = "Available Targets:";

  private List $selectedTargetsList;
  private List $experimentTargetsList;

  /**
   * Caller-owned collection that stays null until setSelectedTargetsList. Every edit clears,
   * refills or trims it in place, so whoever holds the same reference sees the new contents and
   * order.
   */
  private Collection<Target> $selectedTargets;

  private Listener<Event> $experimentListener = new Listener<Event>() {
    public void beedChanged(Event event) {
      // Experiment events are passed to the display thread with asyncExec, because the refresh
      // touches SWT widgets, which may only be used from the UI thread.
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS,
              "SelectTargetsComposite.$experimentListener: " + event);
          fireExperimentChanged();
          ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS,
              "SelectTargetsComposite.$experimentListener");
        }
      });
    }
  };

  public SelectTargetsComposite(Composite parent, int style, Experiment experiment) {
    super(parent, style, experiment);
    // Registers the experiment listener after the available list is filled; the selected list
    // stays empty until setSelectedTargetsList supplies the collection.
    populate();
  }

  @Override
  protected void createControls() {
    // Four columns, left to right: the up/down buttons, the selected list, the add/remove buttons
    // and the available list.
    setLayout(new GridLayout(4, false));

    final Composite upDownMoveButtonsComposite = new Composite(this, SWT.NONE);
    {
      upDownMoveButtonsComposite.setLayout(new GridLayout(1, false));
    }

    final Button upButton = new Button(upDownMoveButtonsComposite, SWT.UP | SWT.ARROW);

    final Button downButton = new Button(upDownMoveButtonsComposite, SWT.DOWN | SWT.ARROW);

    final Composite selectedTargetsComposite = new Composite(this, SWT.NONE);
    {
      selectedTargetsComposite.setLayout(new GridLayout(1, false));

      final Label label = new Label(selectedTargetsComposite, SWT.NONE);
      label.setText(SELECTED_TARGETS);

      createSelectedTargetsList(selectedTargetsComposite);
    }

    final Composite upDownButtonsComposite = new Composite(this, SWT.NONE);
    {
      upDownButtonsComposite.setLayout(new GridLayout(1, false));
    }

    // The left arrow adds because the selected list sits to the left of the available one; the
    // right arrow removes.
    final Button addButton = new Button(upDownButtonsComposite, SWT.LEFT | SWT.ARROW);

    final Button removeButton = new Button(upDownButtonsComposite, SWT.RIGHT | SWT.ARROW);

    final Composite availableTargetsComposite = new Composite(this, SWT.NONE);
    {
      availableTargetsComposite.setLayout(new GridLayout(1, false));

      final Label label = new Label(availableTargetsComposite, SWT.NONE);
      label.setText(EXPERIMENT_TARGETS);

      createExperimentTargetsList(availableTargetsComposite);
    }

    upButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Swaps happen on a copy and are written back only if every selected row could move, so a
        // selection that includes the top row leaves everything unchanged.
        ArrayList<Target> selectedTargetsList = new ArrayList<Target>($selectedTargets);

        int[] selectionIndices = $selectedTargetsList.getSelectionIndices();
        // Ascending order moves each row before the one below it. For example, rows 1 and 2 of [A,
        // B, C] give [B, A, C] and then [B, C, A], which keeps B ahead of C.
        Arrays.sort(selectionIndices);

        for (int index : selectionIndices) {
          if (index == 0) {
            return;
          }
          Target selectedTarget = selectedTargetsList.get(index - 1);
          selectedTargetsList.set(index - 1, selectedTargetsList.get(index));
          selectedTargetsList.set(index, selectedTarget);
        }

        $selectedTargets.clear();
        $selectedTargets.addAll(selectedTargetsList);

        fireSelectedListOrderChanged();

        // Moves the selection up by one so it follows the moved rows, e.g. {1, 2} becomes {0, 1}.
        // This runs after the rebuild, because rebuilding the widget removes its items and their
        // selection.
        for (int i = 0; i < selectionIndices.length; i++) {
          selectionIndices[i]--;
        }
        $selectedTargetsList.setSelection(selectionIndices);
      }
    });

    downButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        ArrayList<Target> selectedTargetsList = new ArrayList<Target>($selectedTargets);

        int[] selectionIndices = $selectedTargetsList.getSelectionIndices();
        Arrays.sort(selectionIndices);

        // walk from the bottom up so adjacent selected items keep their order
        for (int j = selectionIndices.length - 1; j >= 0; j--) {
          int index = selectionIndices[j];
          // A selected last row aborts the whole move, and since the copy is not yet written back,
          // nothing changes.
          if (index == selectedTargetsList.size() - 1) {
            return;
          }
          Target selectedTarget = selectedTargetsList.get(index + 1);
          selectedTargetsList.set(index + 1, selectedTargetsList.get(index));
          selectedTargetsList.set(index, selectedTarget);
        }

        $selectedTargets.clear();
        $selectedTargets.addAll(selectedTargetsList);

        fireSelectedListOrderChanged();

        // The selection follows the moved rows; e.g. {0, 1} in [A, B, C] gives [C, A, B] and the
        // new selection {1, 2}.
        for (int i = 0; i < selectionIndices.length; i++) {
          selectionIndices[i]++;
        }
        $selectedTargetsList.setSelection(selectionIndices);
      }
    });

    addButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        moveItemsToSelectedTargetsList();
      }
    });

    removeButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        moveItemsToExperimentTargetsList();
      }
    });

    // A double-click behaves the same as the remove arrow.
    $selectedTargetsList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseDoubleClick(MouseEvent e) {
        moveItemsToExperimentTargetsList();
      }
    });

    $experimentTargetsList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseDoubleClick(MouseEvent e) {
        moveItemsToSelectedTargetsList();

      }
    });

    if (getExperiment() != null) {
      populateExperimentTargetsList();
    }
  }

  private void moveItemsToExperimentTargetsList() {
    Collection<Target> selectedTargetsList = null;
    // The items are names, so each one is resolved back to a Target of the experiment, and names
    // without a match are skipped. An empty selection changes nothing.
    String[] selection = $selectedTargetsList.getSelection();
    if (selection.length > 0) {

      selectedTargetsList = new ArrayList<Target>(selection.length);
      for (String selectedItemString : selection) {
        Target selectedTarget = ExperimentUtil.findTarget(selectedItemString, getExperiment());
        if (selectedTarget != null) {
          selectedTargetsList.add(selectedTarget);
        }
      }

      // Removing by target keeps the remaining chosen targets in their existing relative order.
      $selectedTargets.removeAll(selectedTargetsList);

      fireSelectedListChanged();
    }
  }

  private void moveItemsToSelectedTargetsList() {
    Collection<Target> selectedTargetsList = null;
    String[] selection = $experimentTargetsList.getSelection();
    if (selection.length > 0) {
      selectedTargetsList = new ArrayList<Target>(selection.length);
      for (String selectedItemString : selection) {
        Target selectedTarget = ExperimentUtil.findTarget(selectedItemString, getExperiment());
        if (selectedTarget != null) {
          selectedTargetsList.add(selectedTarget);
        }
      }

      // New targets are appended after the current choices. The available list shows only unchosen
      // targets, so names picked there normally map to targets not yet in the collection.
      $selectedTargets.addAll(selectedTargetsList);

      fireSelectedListChanged();
    }
  }

  /**
   * Multi-select so several targets can be moved or reordered in one step.
   */
  private void createSelectedTargetsList(Composite parent) {
    $selectedTargetsList = new List(parent, SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);

    final GridData layoutData = new GridData();
    layoutData.widthHint = WIDTH_HINT;
    layoutData.heightHint = HEIGHT_HINT;
    $selectedTargetsList.setLayoutData(layoutData);
  }

  private void createExperimentTargetsList(Composite parent) {
    $experimentTargetsList = new List(parent, SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);

    final GridData layoutData = new GridData();
    layoutData.widthHint = WIDTH_HINT;
    layoutData.heightHint = HEIGHT_HINT;
    $experimentTargetsList.setLayoutData(layoutData);
  }

  private void populate() {
    populateExperimentTargetsList();
    addListeners();
  }

  @Override
  public void widgetDisposed(DisposeEvent e) {
    // Detaches the listener added in populate, so the experiment stops scheduling refreshes for
    // this disposed composite.
    removeListeners();
  }

  private void addListeners() {
    if (getExperiment() != null) {
      getExperiment().addListener($experimentListener);
    }
  }

  private void removeListeners() {
    if (getExperiment() != null) {
      getExperiment().removeListener($experimentListener);
    }
  }

  private void populateExperimentTargetsList() {
    // Rebuilt from scratch as all experiment targets minus the chosen ones. The null check covers
    // calls made before setSelectedTargetsList, when every target is listed.
    $experimentTargetsList.removeAll();
    if (getExperiment() != null) {
      final ArrayList<Target> arrayList = new ArrayList<Target>(getExperiment().allTargets.get());
      if ($selectedTargets != null) {
        arrayList.removeAll($selectedTargets);
      }
      // sort by name
      Collections.sort(arrayList, new TargetComparator());

      for (Target target : arrayList) {
        $experimentTargetsList.add(target.name.get());
      }
    }
  }

  private void populateSelectedTargetsList() {
    $selectedTargetsList.removeAll();
    // Shown in the collection's own iteration order, which is the order the up and down buttons
    // maintain.
    for (Target target : $selectedTargets) {
      $selectedTargetsList.add(target.name.get());
    }
  }

  /**
   * Membership changed, so both lists are rebuilt: a target that leaves one list has to appear in
   * the other.
   */
  private void fireSelectedListChanged() {
    // TODO fire a selected list changed event
    populateSelectedTargetsList();
    populateExperimentTargetsList();
  }

  /**
   * Only the order changed, so the available list, which depends only on which targets are chosen,
   * is left as it is.
   */
  private void fireSelectedListOrderChanged() {
    // TODO fire a selected list changed event
    populateSelectedTargetsList();
  }

  public void setSelectedTargetsList(Collection<Target> selectedList) {
    // Only one collection may be attached; the assert checks this when assertions are enabled.
    assert ($selectedTargets == null);
    $selectedTargets = selectedList;
    // Rebuilding both lists shows any targets already in the collection and hides them from the
    // available list.
    fireSelectedListChanged();
  }

  private void fireExperimentChanged() {
    // TODO
    // populating and filtering would be more efficient
    ArrayList<Target> removeList = new ArrayList<Target>();
    // Removals are gathered first, because removing from $selectedTargets while iterating over it
    // would break the iteration.
    for (Target target : $selectedTargets) {
      if (!getExperiment().allTargets.get().contains(target))
        removeList.add(target);
    }

    $selectedTargets.removeAll(removeList);

    // The redraw also lets the available list pick up targets that were added to or removed from
    // the experiment.
    populateSelectedTargetsList();
    populateExperimentTargetsList();
  }
}
