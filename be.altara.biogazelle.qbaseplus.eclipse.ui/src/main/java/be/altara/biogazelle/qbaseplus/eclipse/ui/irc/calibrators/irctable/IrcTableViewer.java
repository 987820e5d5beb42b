/*
 * Shows the interrun calibrators of one experiment as a sorted single-column table with a context
 * menu to create or delete them, and tracks the selected calibrator. setExperiment moves a
 * listener between experiments' calibrator sets and rebuilds the rows. Any change to the set
 * rebuilds the table at once through refreshIrcTableViewer, which saves the selection in
 * $savedSection beforehand and restores it afterwards. Creation and deletion go through IrcUtils
 * and then set the selection, and disposal sets the experiment to null so the listener is
 * detached.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.irctable;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.InterrunCalibratorComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.IrcUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.eclipse.ui.DialogUtils;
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
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public final class IrcTableViewer extends CustomTableViewer {

    public IrcTableViewer(Composite parent) {
        super(parent, SWT.NONE);
    }

    @Override
    protected void initCustomTableViewer() {
        super.initCustomTableViewer();
        // The context menu built below is attached to the table's control, so it pops up over the
        // table.
        getTableViewer().getControl().setMenu(createContextMenu());
        // Stores the first selected row's calibrator, or null when the selection is empty or holds
        // something else; getSelectedIRC and the delete actions read that value.
        getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent e) {
                IrcRow row = null;
                if (e.getSelection() instanceof StructuredSelection) {
                    StructuredSelection structuredSelection = (StructuredSelection)e.getSelection();
                    if (structuredSelection.getFirstElement() instanceof IrcRow) {
                        row = (IrcRow)structuredSelection.getFirstElement();
                    }
                }
                handleIrcRowSelectionChanged(row);
            }
        });

    }

    @Override
    public void widgetDisposed() {
        // Detaches the calibrator-set listener and clears the rows before the base disposal runs.
        setExperiment(null);
        super.widgetDisposed();
    }

    public final void newInterrunCalibrator() {
        handleNewIRCAction();
    }

    public final void deleteInterrunCalibrator() {
        // Does nothing without a selection, so the confirmation dialog is shown only when there is
        // something to delete.
        if (getSelectedIRC() != null) {
            handleDeleteIRCAction();
        }
    }

    public final Experiment getExperiment() {
        return $experiment;
    }

    public final void setExperiment(Experiment newExperiment) {
        // Teardown happens while $experiment still refers to the old experiment, since
        // removeListeners reads it; refreshIrcTableViewer relies on a null-then-same cycle through
        // this method to rebuild the table.
        if ($experiment != null) {
            removeListeners();
            setInput(null);
            clearInterrunCalibratorsTable();
        }
        $experiment = newExperiment;
        if ($experiment != null) {
            addListeners();
            createInterrunCalibratorsTable();
            // Once the input is set, updateSelection selects row 0 unless a refresh has stored a
            // selection in $savedSection.
            setInput((Row[])getRowsArray());
            // Adjust the column widths
            pack();
            // Set the selection
            updateSelection();
        }
    }

    private Experiment $experiment = null;

    private void setSelectedIRC(InterrunCalibrator newInterrunCalibrator) {
        if ($selectedIRC != newInterrunCalibrator) {
            $selectedIRC = newInterrunCalibrator;
        }
    }

    public final InterrunCalibrator getSelectedIRC() {
        return $selectedIRC;
    }

    private InterrunCalibrator $selectedIRC = null;

    private void handleIrcRowSelectionChanged(IrcRow selectedRow) {
        setSelectedIRC((selectedRow != null) ? selectedRow.getInterrunCalibrator() : null);
    }

    /**
     * Holds the selection across refreshIrcTableViewer; it is non-null only between saveSelection
     * and restoreSelection, and while set it stops updateSelection from selecting row 0.
     */
    private InterrunCalibrator $savedSection;

    private void refreshIrcTableViewer() {
        // Save the current selection
        saveSelection();
        // Setting null and then the same experiment rebuilds the rows and the listener, so the
        // calibrator is saved first because the old rows go away. Example: with B selected among
        // A, B, C and D added, the rows are rebuilt in comparator order and restoreSelection
        // selects the new row holding B. With nothing selected, setExperiment selects row 0 and
        // restoreSelection then passes an empty selection.
        Experiment experiment = getExperiment();
        setExperiment(null);
        setExperiment(experiment);
        // Restore the old selection
        restoreSelection();
    }

    private void createInterrunCalibratorsTable() {
        createColumns();
        createRows();
    }

    @SuppressWarnings("unchecked")
    private void createRows() {
        // The calibrator set is copied into a list so it can be sorted with
        // InterrunCalibratorComparator without changing the experiment's set; each row gets its
        // calibrator before it is added.
        List<InterrunCalibrator> ircs = new ArrayList<InterrunCalibrator>(getExperiment().interrunCalibrators.get());
        Collections.sort(ircs, new InterrunCalibratorComparator());
        Iterator<InterrunCalibrator> ircIterator = ircs.iterator();
        for (InterrunCalibrator irc = null; ircIterator.hasNext();) {
            irc = ircIterator.next();
            IrcRow row = new IrcRow(this);
            row.setInterrunCalibrator(irc);
            addRow(row);
        }
    }

    private void createColumns() {
        addColumn(new IrcColumn(this));
    }

    private void clearInterrunCalibratorsTable() {
        clearTable();
    }

    private void addListeners() {
        getExperiment().interrunCalibrators.addListener($ircsListener);
    }

    private void removeListeners() {
        getExperiment().interrunCalibrators.removeListener($ircsListener);
    }

    private Listener<SetEvent<InterrunCalibrator>> $ircsListener = new Listener<SetEvent<InterrunCalibrator>>() {

        public void beedChanged(SetEvent<InterrunCalibrator> event) {
            // Runs directly inside the notifying call and rebuilds the whole table on every set
            // change, additions and removals alike.
            refreshIrcTableViewer();
        }

    };

    private void handleNewIRCAction() {
        if (getExperiment() != null) {
            // A null result leaves the selection as it was; otherwise the row holding the new
            // calibrator is selected.
            InterrunCalibrator newIrc = IrcUtils.createInterrunCalibrator(getExperiment());
            // A null result leaves the selection as it was; otherwise the selection moves to the
            // row holding the new calibrator.
            if (newIrc != null) {
                updateSelection(newIrc);
            }
        }
    }

    private void handleDeleteIRCAction() {
        // Removes only after the user confirms; updateSelection then selects row 0 of the current
        // rows if the table is not empty and no selection is saved.
        if (DialogUtils.openQuestion(CONFIRM_TITLE, CONFIRM_TEXT)) {
            IrcUtils.removeInterrunCalibrator(getSelectedIRC(), getExperiment());
            updateSelection();
        }
    }

    private Menu createContextMenu() {
        // The pop-up menu is owned by the table's shell; its two push items call the same handlers
        // that the public create and delete methods use.
        Menu menu = new Menu(getTableViewer().getControl().getShell(), SWT.POP_UP);

        // create the new interrun calibration menu item
        final MenuItem newIRCMenuItem = new MenuItem(menu, SWT.PUSH);
        newIRCMenuItem.setText("New Interrun Calibrator");
        newIRCMenuItem.setImage(DEFAULT_IMAGE_OBJ_FILE);
        newIRCMenuItem.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                handleNewIRCAction();
            }
        });

        // create a separator
        new MenuItem(menu, SWT.SEPARATOR);

        // create the delete menu item
        final MenuItem deleteMenuItem = new MenuItem(menu, SWT.PUSH);
        deleteMenuItem.setText("Delete");
        deleteMenuItem.setImage(DEFAULT_IMAGE_TOOL_DELETE);
        deleteMenuItem.setAccelerator(SWT.DEL);
        deleteMenuItem.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                handleDeleteIRCAction();
            }
        });

        menu.addMenuListener(new MenuListener() {

            public void menuHidden(MenuEvent e) {
                // do nothing
            }

            public void menuShown(MenuEvent e) {
                // The enabled state is recomputed each time the menu opens, so Delete is disabled
                // while no calibrator is selected.
                deleteMenuItem.setEnabled(getSelectedIRC() != null);
            }
        });

        return menu;
    }

    /**
     * Both icons are fetched when the class is initialised, so UIPlugin.getDefault() must already
     * return the plugin at that point.
     */
    private static final Image DEFAULT_IMAGE_TOOL_DELETE =
        UIPlugin.getDefault().getIconImage("icons/full/etool16/delete.gif");
    private static final Image DEFAULT_IMAGE_OBJ_FILE =
        UIPlugin.getDefault().getIconImage("icons/full/etool16/new.gif");

    private static final String CONFIRM_TITLE = "Confirm Delete";
    private static final String CONFIRM_TEXT = "Are you sure you want to delete?";

    /**
     * Save the current selection
     */
    private void saveSelection() {
        $savedSection = getSelectedIRC();
    }

    /**
     * Set the selection to the saved object.
     */
    private void restoreSelection() {
        // Set the selection to the saved object
        setSelection(selectionOf($savedSection));
        // Reset the saved variables
        $savedSection = null;
    }

    /**
     * Select the first row of the table if no selection was saved.
     */
    private void updateSelection() {
        // Only select the first object if nothing was being saved
        if ($savedSection == null) {
            // With no rows, setSelection is not called; otherwise the first row is chosen.
            if (getNumberOfRows() > 0) {
                setSelection(new StructuredSelection(getRow(0)));
            }
        }
    }

    private void updateSelection(InterrunCalibrator calibrator) {
        // Selects the row holding this calibrator, or passes an empty selection when no row holds
        // it.
        setSelection(selectionOf(calibrator));
    }

    private StructuredSelection selectionOf(InterrunCalibrator calibrator) {
        // Scans the rows in order and returns the first whose calibrator equals the argument; a
        // null argument or no match gives an empty selection. Example: with rows for A, B and C
        // and argument B, the result selects the row at index 1.
        for (int i = 0; i < getNumberOfRows(); i++) {
            Object row = getRow(i);
            if (calibrator != null && row instanceof IrcRow
                    && calibrator.equals(((IrcRow)row).getInterrunCalibrator())) {
                return new StructuredSelection(row);
            }
        }
        return new StructuredSelection();
    }

}
