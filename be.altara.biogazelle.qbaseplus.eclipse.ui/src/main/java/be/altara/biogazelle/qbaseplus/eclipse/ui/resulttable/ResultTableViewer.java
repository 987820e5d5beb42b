/*
 * Shows an experiment's results as a table with one row per sample and one column per target,
 * after a leading sample-name column. The constructor builds a context menu with two contribution
 * groups, subscribes to the experiment's calculationFinishedCounter, then fills the table. Each
 * later change of that counter schedules a full rebuild on the UI thread. setSite exposes the menu
 * to workbench contributions, and widgetDisposed drops the subscription.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.resulttable;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPartSite;

public class ResultTableViewer extends CustomTableViewer
{

    private Experiment experiment;
    /**
     * Creates the result table viewer for the given experiment.
     * @param composite Composite
     * @param experiment Experiment
     */
    public ResultTableViewer(Composite composite, Experiment experiment)
        {
            super(composite);            
            this.experiment = experiment;         
            menuManager = new MenuManager(null, ResultTableViewer.POPUP_MENU_ID);
            // The menu is emptied each time it is shown, so the listener below must re-add the
            // "export.ext" and "additions" group markers on every show; contributions registered
            // through setSite can target these groups by name.
            menuManager.setRemoveAllWhenShown(true);
            menuManager.addMenuListener(
                    new IMenuListener()
                    {
                        public void menuAboutToShow(IMenuManager manager)
                        {
                            manager.add(new GroupMarker("export.ext"));
                            manager.add(new GroupMarker("additions"));
                        }
                    });
            Table table = getTableViewer().getTable();
            Menu resultTableContextMenu = menuManager.createContextMenu(table);
            table.setMenu(resultTableContextMenu);
            
            // experimentListener is already set here because field initializers run before the
            // rest of the constructor body.
            addListeners();
            createResultTable();
            // Rows must exist before setInput, because the input is the array of rows just added.
            setInput(getRowsArray());
            pack();
        }

        @Override
        public void widgetDisposed()
        {
            // Unsubscribing first stops the experiment from triggering rebuilds of a viewer whose
            // widgets are being disposed.
            removeListeners();
            super.widgetDisposed();
        }

        /**
         * The id of the popup menu that is invoked on the CnrqMatrix Table.
         */
        public static final String POPUP_MENU_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.cnrqMatrixEditor";
             

        /**
         * Sets the site
         * @param site the site
         */
        public void setSite(IWorkbenchPartSite site)
        {
            // With a null site nothing is registered and the menu gets no workbench contributions.
            if (site != null) {
                // The table viewer is passed as the selection provider, so contributed actions can
                // see which rows are selected.
                site.registerContextMenu(POPUP_MENU_ID, getMenuManager(), getTableViewer());
            }
        }
        
        /**
         * The menu manager for the popup menu of this viewer.
         */
        private MenuManager menuManager;
        
        /**
         * Method getMenuManager.
         * @return Returns the menuManager.
         */
        public final MenuManager getMenuManager()
        {
            return this.menuManager;
        }
        
        /**
         * Creates the result table in this viewer
         */
        private void createResultTable()
        {
           createColumns();
           createRows();
        }
        
        /**
         * Creates the rows in this viewer
         */
        @SuppressWarnings("unchecked")
        private void createRows()
        {
            // The samples are copied into a new list so they can be sorted without touching the
            // experiment's own collection. One SampleRow is then added per sample, in
            // SampleComparator order.
            List<Sample> samples = new ArrayList<Sample>(this.experiment.samples.get());
            Collections.sort(samples, new SampleComparator());
            for (Sample sample : samples)
            {
                SampleRow row = new SampleRow(this, sample);
                addRow(row);
            }
        }
        
        /**
         * Creates the columns in this viewer
         */
        @SuppressWarnings("unchecked")
        private void createColumns()
        {            
            // Column order is fixed: sample names first, then reference targets, then targets of
            // interest, each group sorted with TargetComparator. With 2 reference targets and 3
            // targets of interest the table has 6 columns. A target present in both sets gets two
            // columns.
            SampleNameColumn sampleColumn = new SampleNameColumn(this);
            addColumn(sampleColumn);
            List<Target> targets = new ArrayList<Target>(this.experiment.referenceTargets.get());
            Collections.sort(targets, new TargetComparator());
            for (Target target: targets)
            {
                TargetColumn targetColumn = new TargetColumn(this, target);
                addColumn(targetColumn);
            }  
            targets = new ArrayList<Target>(this.experiment.targetsOfInterest.get());
            Collections.sort(targets, new TargetComparator());
            for (Target target: targets)
            {
                TargetColumn targetColumn = new TargetColumn(this, target);
                addColumn(targetColumn);
            }  
        }
        
        /**
         * Clears the result table viewer
         */
        private void clearResultTable()
        {
            clearTable();
        }
        
        /**
         * Add listeners needed by this viewer
         */
        private void addListeners()
        {
            this.experiment.calculationFinishedCounter.addListener(experimentListener);
        }
        
        /**
         * Remove all registered listeners of this viewer
         */
        private void removeListeners()
        {
            this.experiment.calculationFinishedCounter.removeListener(experimentListener);
        }
        
        private Listener<Event> experimentListener = new Listener<Event>()
        {
            public void beedChanged(Event v)
            {
                handleContentChanged();
            }
        };
        
        /**
         * Handles a change in the result table calculations
         */
        private void handleContentChanged()
        {
            // asyncExec runs the rebuild later on the UI thread, so the thread that fired the
            // event is not blocked.
            Display.getDefault().asyncExec(new Runnable()
            {
            
                @Override
                public void run()
                {
                    // Rows and columns are cleared and rebuilt from the experiment's current
                    // samples and targets, so added or removed ones show up.
                    clearResultTable();
                    createResultTable();
                    setInput(getRowsArray());
                    pack();
                }
            
            });
        }

}
