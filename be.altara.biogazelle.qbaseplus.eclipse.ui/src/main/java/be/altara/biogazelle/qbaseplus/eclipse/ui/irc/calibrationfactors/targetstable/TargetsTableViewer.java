/*
 * Shows the targets of one experiment as a single-column table sorted by TargetComparator, and
 * tracks which target the user has selected. setExperiment moves a listener from the old
 * experiment's target set to the new one and rebuilds the rows. When that set changes, the
 * listener queues a full rebuild on the display thread. Selecting a row stores its target, read
 * through getSelectedTarget; disposing the widget sets the experiment to null, which detaches the
 * listener and clears the table.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.targetstable;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public final class TargetsTableViewer extends CustomTableViewer {

    public TargetsTableViewer(Composite parent) {
        super(parent, SWT.NONE);
    }

    @Override
    protected void initCustomTableViewer() {
        super.initCustomTableViewer();
        // Only the first element of a structured selection counts; an empty selection or an
        // element that is not a TargetRow stores null as the selected target.
        getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent e) {
                TargetRow row = null;
                if (e.getSelection() instanceof StructuredSelection) {
                    StructuredSelection structuredSelection = (StructuredSelection)e.getSelection();
                    if (structuredSelection.getFirstElement() instanceof TargetRow) {
                        row = (TargetRow)structuredSelection.getFirstElement();
                    }
                }
                handleTargetRowSelectionChanged(row);
            }
        });

    }

    @Override
    public void widgetDisposed() {
        // Detaches the target-set listener and clears the rows before the base disposal runs.
        setExperiment(null);
        super.widgetDisposed();
    }

    public final Experiment getExperiment() {
        return $experiment;
    }

    public final void setExperiment(Experiment newExperiment) {
        // Listeners and rows are torn down while $experiment still names the old experiment, which
        // removeListeners reads; passing the same experiment again still tears down and rebuilds
        // everything.
        if ($experiment != null) {
            removeListeners();
            setInput(null);
            clearTargetsTable();
        }
        $experiment = newExperiment;
        if ($experiment != null) {
            addListeners();
            createTargetsTable();
            setInput((Row[])getRowsArray());
            // Adjust the column widths
            pack();
        }
    }

    private Experiment $experiment = null;

    private void setSelectedTarget(Target newTarget) {
        // Assigns only when the target differs; no notification follows, so callers read the value
        // through getSelectedTarget.
        if ($selectedTarget != newTarget) {
            $selectedTarget = newTarget;
        }
    }

    public final Target getSelectedTarget() {
        return $selectedTarget;
    }

    private Target $selectedTarget = null;

    /**
     * Rebuilds every column and row from the current experiment instead of patching single rows,
     * so additions and removals both end up in sorted order.
     */
    private void refresh() {
        clearTargetsTable();
        createTargetsTable();
        setInput((Row[])getRowsArray());
        // Adjust the column widths
        pack();
    }

    private void handleTargetRowSelectionChanged(TargetRow selectedRow) {
        setSelectedTarget((selectedRow != null) ? selectedRow.getTarget() : null);
    }

    private void createTargetsTable() {
        createColumns();
        createRows();
    }

    @SuppressWarnings("unchecked")
    private void createRows() {
        // The target set is copied into a list so it can be sorted without touching the
        // experiment's own collection; an empty set yields a table with no rows.
        List<Target> targets = new ArrayList<Target>(getExperiment().allTargets.get());
        Collections.sort(targets, new TargetComparator());
        Iterator<Target> targetIterator = targets.iterator();
        for (Target target = null; targetIterator.hasNext();) {
            target = targetIterator.next();
            TargetRow row = new TargetRow(this);
            row.setTarget(target);
            addRow(row);
        }
    }

    private void createColumns() {
        addColumn(new TargetColumn(this));
    }

    private void clearTargetsTable() {
        clearTable();
    }

    private void addListeners() {
        getExperiment().allTargets.addListener($targetsListener);
    }

    private void removeListeners() {
        getExperiment().allTargets.removeListener($targetsListener);
    }

    private Listener<SetEvent<Target>> $targetsListener = new Listener<SetEvent<Target>>() {

        public void beedChanged(SetEvent<Target> event) {
            // The rebuild is posted through asyncExec so it runs later on the display thread,
            // after the notifying call has returned.
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    // Disposal clears the experiment, so a refresh queued before that is skipped.
                    if (getExperiment() != null) {
                        refresh();
                    }
                }

            });
        }

    };

}
