package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.tables;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.WellSampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Table of wells sorted by sample. Any change to the well set rebuilds every row.
 */
public final class WellsTableViewer extends CustomTableViewer {

    /**
     * Set of wells for this table viewer.
     */
    private SetBeed<Well, SetEvent<Well>> wells = null;

    /**
     * Listener for changes to this well set.
     */
    private Listener<Event> wellListener = new Listener<Event>() {

        @Override
        public void beedChanged(Event event) {
            
            // Set events may arrive on any thread, and asyncExec runs the rebuild on the UI
            // thread.
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    
                    if (wells == null) {
                        return;
                    }

                    // The input is detached before the rows are cleared, so the viewer never shows
                    // rows that are being disposed.
                    setInput(null);
                    clearRows();

                    createRows();

                    setInput((Row[]) getRowsArray());

                    pack();
                }
            });
        }
    };

    /**
     * IUndoContext
     */
    private IUndoContext undoContext;

    /** Constructor for <code>WellsTableViewer</code>. */
    public WellsTableViewer(Composite parent, IUndoContext undoContext) {

        super(parent, SWT.NONE);

        // Set IUndoContext
        this.undoContext = undoContext;

        // Create columns
        createColumns();
    }

    /**
     * Dispose this table viewer.
     */
    @Override
    public void widgetDisposed() {

        // Stop listening to the well set and drop the rows before the widget goes away.
        setWells(null);

        super.widgetDisposed();
    }

    /**
     * @return the <code>Well</code> set of this table viewer.
     */
    public final SetBeed<Well, SetEvent<Well>> getWells() {

        return wells;
    }

    /**
     * Set the <code>Well</code> set of this table viewer.
     */
    public final void setWells(SetBeed<Well, SetEvent<Well>> newWells) {

        // Detach from the old set and clear its rows before switching. A null set leaves the table
        // empty.
        if (wells != null) {

            removeListeners();

            setInput(null);
            clearRows();
        }

        wells = newWells;

        if (wells != null) {

            addListeners();

            createRows();

            setInput((Row[]) getRowsArray());

            pack();
        }

    }

    /**
     * Helper method to create the rows.
     * 
     * @pre wells != null;
     */
    private void createRows() {

        // The set is copied into a list so it can be sorted. Sorting leaves the set itself
        // untouched.
        List<Well> sortedData = new ArrayList<Well>(getWells().get());
        Collections.sort(sortedData, new WellSampleComparator());

        for (Well target : sortedData) {

            WellRow row = new WellRow(this);
            row.setWell(target);
            addRow(row);
        }
    }

    /**
     * Helper method to create columns.
     */
    private void createColumns() {

        // Only the Included column edits the model, so only it needs the undo context.
        addColumn(new IncludedColumn(this, this.undoContext));
        addColumn(new RunColumn(this));
        addColumn(new WellIdColumn(this));
        addColumn(new SampleColumn(this));
        addColumn(new QuantityColumn(this));
        addColumn(new CqColumn(this));
    }

    /**
     * Helper method to add listeners.
     * 
     * @pre wells != null;
     * @pre wellListener != null;
     * @post wells != null;
     */
    private void addListeners() {

        this.wells.addListener(this.wellListener);
    }

    /**
     * Helper method to remove listeners.
     * 
     * @pre wells != null;
     * @pre wellListener != null;
     * @post wells != null;
     */
    private void removeListeners() {

        this.wells.removeListener(this.wellListener);
    }
}
