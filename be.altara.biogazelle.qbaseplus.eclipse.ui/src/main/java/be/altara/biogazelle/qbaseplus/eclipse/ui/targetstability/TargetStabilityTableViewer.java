/*
 * Shows an experiment's reference targets in a three-column table: one row per target sorted with
 * TargetComparator, then a separator row and an average row. The constructor builds the columns,
 * attaches a context menu, subscribes to the experiment, and only then fills the rows and sets the
 * input. Changes to the stability-measure or coefficient-of-variation settings rebuild every row.
 * Changes to the reference-target set either drop just the affected rows or rebuild them all. Each
 * row update is queued with Display.asyncExec so it runs on the UI thread, and widgetDisposed
 * unsubscribes the listeners the constructor added.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;
import be.altara.eclipse.ui.customtableviewer.model.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPartSite;

public class TargetStabilityTableViewer extends CustomTableViewer {

    /**
     * Used both to create the MenuManager and to register it with the workbench site, so menu
     * contributions declared for this id land in this table's popup.
     */
    public static final String POPUP_MENU_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.referenceTargetsControlEditor";

    public TargetStabilityTableViewer(final Composite parentComposite, final Experiment experiment) {
        super(parentComposite, SWT.NONE);
        // Must be set before createColumns, addListeners and createRows, which all read the
        // experiment.
        this.$experiment = experiment;
        createColumns();
        $menuManager = new MenuManager(null, POPUP_MENU_ID);
        // The menu is emptied every time it opens, so the listener has to re-add both group
        // markers each time for contributions to find their anchors.
        $menuManager.setRemoveAllWhenShown(true);
        $menuManager.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(final IMenuManager manager) {
                manager.add(new GroupMarker("export.ext"));
                manager.add(new GroupMarker("additions"));
            }
        });
        final Table table = getTableViewer().getTable();
        final Menu menu = $menuManager.createContextMenu(table);
        table.setMenu(menu);
        // Listeners are added before the first createRows, so a change arriving during setup still
        // queues a rebuild.
        addListeners();
        createRows();
        setInput(getRowsArray());
        // Column 0 holds the target names; it is sized only after the rows are in place so the
        // width fits them.
        getTableViewer().getTable().getColumn(0).pack();
    }

    @Override
    protected void initCustomTableViewer() {
        super.initCustomTableViewer();
    }

    @Override
    public void widgetDisposed() {
        // Unsubscribing before super disposal keeps the experiment from calling back into a
        // disposed table.
        removeListeners();
        super.widgetDisposed();
    }

    public void setSite(final IWorkbenchPartSite site) {
        // With a null site the menu shows only its own group markers, because no workbench
        // contributions are registered.
        if (site != null) {
            site.registerContextMenu(POPUP_MENU_ID, getMenuManager(), getTableViewer());
        }
    }

    public final MenuManager getMenuManager() {
        return $menuManager;
    }

    private MenuManager $menuManager;

    public final Experiment getExperiment() {
        return $experiment;
    }

    private Experiment $experiment;

    private void createRows() {
        // The set is copied into a list so it can be sorted without touching the experiment's own
        // collection.
        final List<Target> targets = new ArrayList<Target>(getExperiment().referenceTargets.get());
        Collections.sort(targets, new TargetComparator());
        for (final Target target : targets) {
            final ReferenceTargetRow row = new ReferenceTargetRow(this);
            row.setTarget(target);
            addRow(row);
        }
        // The separator and average rows are always appended, so an experiment with no reference
        // targets still yields two rows.
        addRow(new SeparatorRow(this));
        final AverageRow row = new AverageRow(this);
        row.setExperiment(getExperiment());
        addRow(row);
    }

    private void createColumns() {
        // Column order matters: index 0 is the one packed in the constructor.
        addColumn(new ReferenceTargetColumn(this)); // 0
        addColumn(new MeasureColumn(this)); // 1
        addColumn(new CoefficientOfVariationColumn(this)); // 2
    }

    private Listener<SetEvent<Target>> $referenceTargetListener = new Listener<SetEvent<Target>>() {
        @SuppressWarnings("unchecked")
        @Override
        public void beedChanged(final SetEvent<Target> event) {
            final Collection<Target> addedReferenceGenes = event.getAddedElements();
            final Collection<Target> removedReferenceGenes = event.getRemovedElements();
            // If nothing was added, only rows of removed targets are dropped; removing one of
            // three targets leaves two target rows, the separator and the average row. Any
            // addition rebuilds all rows so the new target lands in sorted order.
            if (addedReferenceGenes.size() <= 0) {//there are no genes which has been added
                // so only the removed ones need to be taken out
                final Collection<CustomTableViewerRow> rowsToRemove = new ArrayList<CustomTableViewerRow>();
                // Rows to drop are gathered on the notifying thread; the actual removal waits for
                // the UI thread.
                for (final CustomTableViewerRow row : getRowsArray()) {//loop all rows to check which have been removed
                    //only need to remove the reference target rows
                    if (row instanceof ReferenceTargetRow) {
                        final ReferenceTargetRow referenceTargetRow = (ReferenceTargetRow) row;
                        if (removedReferenceGenes.contains(referenceTargetRow.getTarget())) {
                            rowsToRemove.add(referenceTargetRow);
                        }
                    }
                }
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        for (final CustomTableViewerRow rowToRemove : rowsToRemove) {
                            removeRow(rowToRemove);
                        }
                        // The input is reset so the viewer shows the shortened row list; unlike a
                        // full rebuild, no pack follows.
                        setInput(getRowsArray());
                    }
                });
            } else { //add all the current genes
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        clearRows();
                        createRows();
                        setInput(getRowsArray());
                        pack();
                    }
                });
            }
        }
    };

    /**
     * One listener object is registered on both settings, so removeListeners must pass this same
     * instance to unsubscribe.
     */
    private Listener<Event> $calculationListener = new Listener<Event>() {
        @Override
        public void beedChanged(final Event event) {
            handleContentChanged();
        }
    };

    private void addListeners() {
        $experiment.qcSettings.targetStabilityMeasure.addListener($calculationListener);
        $experiment.qcSettings.coefficientOfVariation.addListener($calculationListener);
        $experiment.referenceTargets.addListener($referenceTargetListener);
    }

    private void removeListeners() {
        $experiment.qcSettings.targetStabilityMeasure.removeListener($calculationListener);
        $experiment.qcSettings.coefficientOfVariation.removeListener($calculationListener);
        $experiment.referenceTargets.removeListener($referenceTargetListener);
    }

    /**
     * A setting change can alter every row's computed values, so the whole table is rebuilt rather
     * than patched.
     */
    private void handleContentChanged() {
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                clearRows();
                createRows();
                setInput(getRowsArray());
                pack();
            }
        });
    }
}
