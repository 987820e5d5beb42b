package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetRunCombinationRunComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.TargetRunCombinationComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.targetstable.TargetsTableViewer;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

/**
 * Widget to display the calibration factors.
 * <p>
 * This is a sash form in horizontal direction containing a {@link TargetsTableViewer} on the left side and a
 * target - run combination pane on the right side.
 * The right pane is configured via a {@link StackLayout} that has three children:
 * <ul>
 * <li>the selection information composite</li>
 * <li>the target information composite</li>
 * <li>the target-run composites sash composite</li>
 * </ul>
 * The target-run composites sash composite contains a composite with a grid layout containing the composites
 * for the target-run combinations of the currently selected target.
 * Selecting another target than before in the left table viewer forces NEW target-run combination composites to
 * be created from scratch, disposing the old composites.
 * </p>
 */
public final class InterrunCalibrationCompositeInterrunCalibratonFactorsPart implements ExperimentProvider {

  /**
   * The experiment must be non-null because a listener is added to it at once. The parent is
   * checked only when assertions are enabled.
   */
  public InterrunCalibrationCompositeInterrunCalibratonFactorsPart(final Composite parent,
                                                                   final Experiment experiment) {
    super();
    assert parent != null;
    this.$parent = parent;

    $experiment = experiment;
    $experiment.addListener($experimentListener);

    // The order matters: the sash form must exist before both panes are created inside it, and
    // initSashForms needs both panes present.
    createInterrunCalibratorsSashForm(parent);
    createTargetsTableViewerPart($mainSashForm);
    createTargetRunCombinationsPart($mainSashForm);
    initSashForms();
  }

  /**
   * Removing the listener stops experiment events from queuing rebuilds. Afterwards getExperiment
   * returns null. Widgets are left for the parent to dispose.
   */
  public void dispose() {
    $experiment.removeListener($experimentListener);
    $experiment = null;

    $targetTableViewer.setExperiment(null);
  }


  /**
   * register all beedcontrols of this composite to the BeedControlEditor composed upon.
   * @param beedControlEditor BeedControlEditor to use.
   */
  public final void registerBeedControls(final BeedControlEditor beedControlEditor) {
    // nothing to register here
  }

  /**
   * unregister all beedcontrols of this composite from the BeedControlEditor composed upon.
   * Should match the call to {@link #registerBeedControls(BeedControlEditor)}.
   */
  public final void unregisterBeedControls(final BeedControlEditor beedControlEditor) {
    // nothing to unregister here
  }

  @Override
  public final Experiment getExperiment() {
    return $experiment;
  }

  public Composite getParent() {
    return $parent;
  }


  /////////////
  // private //
  /////////////

  private Experiment $experiment;

  /** the parent control */
  private Composite $parent;

  /**
   * null means no target is selected; changes are detected by identity, not equals.
   */
  private Target $selectedTarget = null;
  /** top level structure is this sash composite */
  private SashForm $mainSashForm;
  /** left hand side has the table viewer of targets */
  private TargetsTableViewer $targetTableViewer;
  /** right hand side has the target run combination top composite */
  private Composite $targetRunCombinationsPartComposite;
  /** stack layout for the target run combination top composite */
  private StackLayout $stackLayout;
  /** first child of stack layout target run combination top composite */
  private Composite $selectionInformationComposite;
  /** second child of stack layout target run combination top composite */
  private Composite $targetInformationComposite;
  /** as third child of stack layout target run combination top composite */
  private ScrolledComposite $trcsSashComposite; // MUST be this type because otherwise 'setMinSize' does not exist
  /** content of the scrolled target run combinations composite */
  private Composite $trcsParentComposite = null;

  /**
   * Selecting the same target again does nothing. The stack switch and the rebuild are both posted
   * to the UI queue. They are queued in that order, so the pane is switched before its composites
   * are created.
   */
  private void setSelectedTarget(final Target target) {
    if ($selectedTarget != target) {
      $selectedTarget = target;
      updateTargetRunCombinationsPart();
      if ($selectedTarget != null) {
        // A rebuild is queued only for a non-null target; clearing the selection leaves the old
        // composites until the next rebuild.
        Display.getDefault().asyncExec(new Runnable() {
          @Override
          public void run() {
            // Skip the rebuild if the widgets are gone or the selection was cleared meanwhile.
            if (!$trcsSashComposite.isDisposed() && getSelectedTarget() != null) {
              createTargetRunComposites();
            }
          }
        });
      }
    }
  }

  private Target getSelectedTarget() {
    return $selectedTarget;
  }

  private void createInterrunCalibratorsSashForm(final Composite parent) {
    $mainSashForm = new SashForm(parent, SWT.HORIZONTAL);
  }

  private void createTargetsTableViewerPart(final Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout();
    composite.setLayout(gl);

    $targetTableViewer = new TargetsTableViewer(composite);
    $targetTableViewer.setLayout(new FillLayout());
    $targetTableViewer.setExperiment($experiment);
    $targetTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      @Override
      public void selectionChanged(final SelectionChangedEvent event) {
        handleTargetRowSelectionChanged();
      }
    });
  }

  /**
   * Creates the target-run combination top composite and hooks the stack layout to it.
   * @param parent parent composite
   */
  private void createTargetRunCombinationsPart(final Composite parent) {
    $targetRunCombinationsPartComposite = new Composite(parent, SWT.NONE);
    $stackLayout = new StackLayout();
    $targetRunCombinationsPartComposite.setLayout($stackLayout);
    // selection information composite
    createSelectionInformationComposite($targetRunCombinationsPartComposite);
    // target information composite
    createTargetInformationComposite($targetRunCombinationsPartComposite);
    // sash composite
    createTrcsSashComposite($targetRunCombinationsPartComposite);

    // initial selection for stack layout
    $stackLayout.topControl = $selectionInformationComposite;
  }

  private Composite createTargetInformationComposite(final Composite parent) {
    $targetInformationComposite = new Composite(parent, SWT.NONE);
    $targetInformationComposite.setLayout(new GridLayout(1, false));

    Group group = new Group($targetInformationComposite, SWT.NONE);
    group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    group.setLayout(new GridLayout(1, false));
    group.setText("Information");
    CLabel label = new CLabel(group, SWT.NONE);
    label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    label.setText("Target belongs to just one run. No interrun calibration necessary.");


    return $targetInformationComposite;
  }

  private Composite createSelectionInformationComposite(final Composite parent) {
    $selectionInformationComposite = new Composite(parent, SWT.NONE);
    $selectionInformationComposite.setLayout(new GridLayout(1, false));

    Group group = new Group($selectionInformationComposite, SWT.NONE);
    group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    group.setLayout(new GridLayout(1, false));
    group.setText("Information");
    CLabel label = new CLabel(group, SWT.NONE);
    label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    label.setText("No target selected. Select a target.");


    return $selectionInformationComposite;
  }

  private Composite createTrcsSashComposite(final Composite parent) {
    // Only a horizontal scrollbar, because the combination composites sit side by side in one row.
    $trcsSashComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.BORDER);
    $trcsSashComposite.setLayout(new FillLayout());
    // With both expansions the content stretches to fill the viewport whenever the viewport is
    // larger than the minimum size.
    $trcsSashComposite.setExpandHorizontal(true);
    $trcsSashComposite.setExpandVertical(true);

    return $trcsSashComposite;
  }

  private void createTargetRunComposites() {
    ConsoleLogger.logStart(LogLevel.DETAIL,
        "InterrunCalibrationFactorsComposite.createTargetRunComposites()");

    // The content is detached before it is disposed, so the scrolled composite never holds a
    // disposed control.
    if ($trcsParentComposite != null) {
      // detach the content of $trcsSashComposite
      $trcsSashComposite.setContent(null);
      // dispose the old content composite
      $trcsParentComposite.dispose();
      $trcsParentComposite = null;
    }

    int size = getSelectedTarget().getTargetRunCombinations().size();
    ConsoleLogger.log(LogLevel.DETAIL, "  size: " + size);

    // With 0 or 1 combination nothing is created and the scrolled composite stays empty.
    if (size > 1) {
      $trcsParentComposite = new Composite($trcsSashComposite, SWT.NONE);
      // One column per combination, so all combinations share a single row; for example, 3 runs
      // give 3 columns.
      GridLayout gl = new GridLayout(size, false);
      $trcsParentComposite.setLayout(gl);

      // Sorting a copy leaves the target's own collection in its original order; the composites
      // appear ordered by run.
      List<TargetRunCombination> sortedList = new ArrayList<>(
          getSelectedTarget().getTargetRunCombinations());
      Collections.sort(sortedList, new TargetRunCombinationRunComparator());
      for (TargetRunCombination trc : sortedList) {
        TargetRunCombinationComposite c = new TargetRunCombinationComposite($trcsParentComposite);
        c.setTargetRunCombination(trc);
        c.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, true));
      }
      $trcsParentComposite.layout(true);
      $trcsSashComposite.setContent($trcsParentComposite);
      // The minimum size is the content's natural size, so a scrollbar appears once the viewport
      // is narrower than all the columns.
      $trcsSashComposite.setMinSize($trcsParentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }
    $trcsSashComposite.layout(true);

    ConsoleLogger.logEnd(LogLevel.DETAIL,
        "InterrunCalibrationFactorsComposite.createTargetRunComposites()");
  }


  private void initSashForms() {
    // The number of weights must equal the number of sash children, which is two. A 1:5 split
    // gives the table a sixth of the width, e.g. 100 of 600 pixels.
    $mainSashForm.setWeights(new int[] {1, 5});
  }

  private void handleTargetRowSelectionChanged() {
    setSelectedTarget($targetTableViewer.getSelectedTarget());
  }

  private void updateTargetRunCombinationsPart() {
    Display.getDefault().asyncExec(new Runnable() {
      @Override
      public void run() {
        // The runnable can run after the widgets have been disposed, so it stops here rather than
        // touch them.
        if (getParent().isDisposed()) {
          return;
        }
        // No selection shows the hint, a single-run target shows the information pane, and
        // otherwise the combinations are shown.
        if (getSelectedTarget() == null) {
          $stackLayout.topControl = $selectionInformationComposite;
        } else if (!getSelectedTarget().multipleRuns()) {
          $stackLayout.topControl = $targetInformationComposite;
        } else {
          $stackLayout.topControl = $trcsSashComposite;
        }
        $targetRunCombinationsPartComposite.layout();
      }
    });
  }


  /**
   * the experiment listener.
   */
  private Listener<Event> $experimentListener = new Listener<Event>() {
    @Override
    public void beedChanged(final Event event) {
      handleExperimentChanged();
    }
  };

  /**
   * handles the firing of an {@link Event} fired by the experiment
   */
  private void handleExperimentChanged() {
    Target t = getSelectedTarget();
    // reselect the current target so its composites are rebuilt
    setSelectedTarget(null);
    setSelectedTarget(t);
  }

}
