/*
 * Shows Cox proportional hazards entries in a six-column table: target, p, HR, the two 95% CI
 * bounds and datapoints. A StackLayout swaps the table for a NoResultsComposite message when the
 * result is no longer valid. createControls builds the widgets, the context menu and the column
 * label providers; the constructor then calls populate, which subscribes to the experiment's
 * calculationFinishedCounter and fills the table once. Each later counter change recomputes the
 * entries on the display thread. Disposal unsubscribes and clears the input. Copying is allowed
 * only while the table is the visible control.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.survivalanalysis;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.dnd.CopyStatisticsResults;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.StatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.SurvivalAnalysisEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.SurvivalAnalysisEntriesCalculator.SurvivalAnalysisEntry;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPartSite;

public class SurvivalAnalysisTableViewer extends StatisticsResultComposite {
    /**
     * This id is used both for the MenuManager and for registerContextMenu, so contributions made
     * for it attach to this table's popup menu.
     */
    public static final String POPUP_MENU_ID =
        "be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.statisticsResultEditor";

    private TableViewer tableViewer;

    /**
     * Only one child is visible at a time: the table control or invalidComposite, chosen in
     * updateStackLayoutControl.
     */
    private StackLayout stackLayout;
    private NoResultsComposite invalidComposite;

    private IStructuredContentProvider tableViewerContentProvider;
    private MenuManager menuManager;
    private Collection<TableViewerColumn> columns;

    /**
     * Refreshes the contents whenever a calculation on the experiment
     * finishes.
     */
    private Listener<Event> experimentCounterListener = new Listener<Event>() {

        // The refresh is posted with asyncExec because SWT widgets may only be touched on the
        // display thread.
        public void beedChanged(Event event) {
            Display.getDefault().asyncExec(new Runnable() {

                public void run() {
                    // The widget may be disposed by the time the runnable runs, so the refresh is
                    // skipped in that case.
                    if (!tableViewer.getControl().isDisposed()) {
                        showContents();
                    }
                }
            });
        }
    };

    public SurvivalAnalysisTableViewer(Composite parent,
            StatisticsResult statisticsResult) {
        super(parent, statisticsResult);
        // The widgets must exist before populate, because showContents sets the viewer's input and
        // packs the columns.
        populate();
    }

    @Override
    protected void createControls() {

        // The layout is set before the children are created; both the table and invalidComposite
        // are children of this composite and compete for the top slot.
        stackLayout = new StackLayout();
        setLayout(stackLayout);

        tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);

        // The content provider must be set before any setInput call, since the viewer passes each
        // new input through it.
        tableViewerContentProvider = createTableViewerContentProvider();
        tableViewer.setContentProvider(tableViewerContentProvider);

        initTableViewer();
        columns = createColumns();

        // setRemoveAllWhenShown empties the menu each time it opens, so the listener below has to
        // re-add the "export.ext" and "additions" group markers on every showing. Contributions
        // for POPUP_MENU_ID are placed at these markers.
        menuManager = new MenuManager(null, POPUP_MENU_ID);
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new IMenuListener() {

            public void menuAboutToShow(IMenuManager manager) {
                manager.add(new GroupMarker("export.ext"));
                manager.add(new GroupMarker("additions"));
            }
        });

        Table table = tableViewer.getTable();

        table.setMenu(menuManager.createContextMenu(table));

        // Created last and not yet on top; updateStackLayoutControl decides which child is shown.
        invalidComposite = new NoResultsComposite(this);
    }

    /**
     * To register our popup menu.
     */
    public void setSite(IWorkbenchPartSite site) {
        // With a null site the menu is never registered, so it keeps only the empty group markers.
        if (site != null) {
            site.registerContextMenu(POPUP_MENU_ID, getMenuManager(),
                    tableViewer);
        }
    }

    public final MenuManager getMenuManager() {
        return menuManager;
    }

    public IStructuredContentProvider createTableViewerContentProvider() {
        return new SurvivalAnalysisContentProvider();
    }

    private void initTableViewer() {
        tableViewer.getTable().setLinesVisible(true);
        tableViewer.getTable().setHeaderVisible(true);
    }

    private Collection<TableViewerColumn> createColumns() {

        Collection<TableViewerColumn> columns =
            new ArrayList<TableViewerColumn>();

        TableViewerColumn tableViewerColumn = new TableViewerColumn(
            tableViewer, SWT.NONE);
        tableViewerColumn.getColumn().setText("Target");
        tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // Every column's label provider shows an empty cell for elements that are not
                // SurvivalAnalysisEntry.
                if (element instanceof SurvivalAnalysisEntry) {
                    SurvivalAnalysisEntry entry =
                        (SurvivalAnalysisEntry) element;
                    return entry.target.name.get();
                } else {
                    return "";
                }
            }
        });
        columns.add(tableViewerColumn);

        tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        tableViewerColumn.getColumn().setText("p");
        tableViewerColumn.getColumn().setAlignment(SWT.RIGHT);

        tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof SurvivalAnalysisEntry) {
                    SurvivalAnalysisEntry entry =
                        (SurvivalAnalysisEntry) element;
                    // Numeric cells are formatted with QBasePlusDecimalFormat.autoFormat and
                    // right-aligned, so that digits line up.
                    return QBasePlusDecimalFormat.autoFormat(entry.p);
                } else {
                    return "";
                }
            }
        });
        columns.add(tableViewerColumn);

        tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        tableViewerColumn.getColumn().setText("HR");
        tableViewerColumn.getColumn().setAlignment(SWT.RIGHT);
        tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof SurvivalAnalysisEntry) {
                    SurvivalAnalysisEntry entry =
                        (SurvivalAnalysisEntry) element;
                    return QBasePlusDecimalFormat.autoFormat(entry.hr);
                } else {
                    return "";
                }
            }
        });
        columns.add(tableViewerColumn);

        tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        tableViewerColumn.getColumn().setText("95% CI low");
        tableViewerColumn.getColumn().setAlignment(SWT.RIGHT);
        tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof SurvivalAnalysisEntry) {
                    SurvivalAnalysisEntry entry =
                        (SurvivalAnalysisEntry) element;
                    return QBasePlusDecimalFormat.autoFormat(entry.ciLow);
                } else {
                    return "";
                }
            }
        });
        columns.add(tableViewerColumn);

        tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        tableViewerColumn.getColumn().setText("95% CI high");
        tableViewerColumn.getColumn().setAlignment(SWT.RIGHT);
        tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof SurvivalAnalysisEntry) {
                    SurvivalAnalysisEntry entry =
                        (SurvivalAnalysisEntry) element;
                    return QBasePlusDecimalFormat.autoFormat(entry.ciHigh);
                } else {
                    return "";
                }
            }
        });
        columns.add(tableViewerColumn);

        tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        tableViewerColumn.getColumn().setText("Datapoints");
        tableViewerColumn.getColumn().setAlignment(SWT.RIGHT);
        tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof SurvivalAnalysisEntry) {
                    SurvivalAnalysisEntry entry =
                        (SurvivalAnalysisEntry) element;
                    // datapoints is a boxed value; null gives an empty cell instead of unboxing
                    // it.
                    if (entry.datapoints != null) {
                        return Integer.toString(entry.datapoints);
                    }
                }
                return "";
            }
        });
        columns.add(tableViewerColumn);

        return columns;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        removeListeners();
        tableViewer.setInput(null);
    }

    private void populate() {
        addListeners();
        showContents();
    }

    private void showContents() {

        // Entries are recalculated from the current statistics result on every call, even when it
        // is invalid; in that case the table is still filled but hidden behind the message.
        List<SurvivalAnalysisEntry> entries = SurvivalAnalysisEntriesCalculator
                .calculateCoxProportionalHazardsEntries(getStatisticsResult());

        // setInput hands the list to SurvivalAnalysisContentProvider, and the row count is then
        // set to the list size.
        tableViewer.setInput(entries);
        tableViewer.setItemCount(entries.size());

        updateStackLayoutControl();
        // Columns are re-packed after each refresh so that their widths follow the new cell texts.
        pack();
    }

    private void updateStackLayoutControl() {
        if (!getStatisticsResult().valid.get()) {
            invalidComposite
                    .setText("The results in this screen have become invalid because the settings are incompatible with the current experiment contents.");
            stackLayout.topControl = invalidComposite;
        } else {
            stackLayout.topControl = tableViewer.getControl();
        }
        // layout() makes the StackLayout apply the new topControl; without it the previously shown
        // child stays on screen.
        layout();
    }

    public void pack() {
        for (TableViewerColumn column : columns) {
            column.getColumn().pack();
        }
    }

    private void addListeners() {
        // be informed when a calculation finishes that might result in a
        // change in the resultEntries
        getExperiment().calculationFinishedCounter
                .addListener(experimentCounterListener);
    }

    private void removeListeners() {
        // no longer need to inform us about the calculation status
        getExperiment().calculationFinishedCounter
                .removeListener(experimentCounterListener);
    }

    public boolean canCopy() {
        // True only while the table is on top, which is exactly when the result is valid.
        if (stackLayout.topControl == tableViewer.getControl()) {
            return true;
        } else {
            return false;
        }
    }

    public void copyContentsToClipboard() {
        // The copy is built from the whole statistics result through CopyStatisticsResults, not
        // from the table rows or the selection.
        CopyStatisticsResults.copyToClipboard(getDisplay(),
                getStatisticsResult());
    }

    /**
     * Keeps the list from the last setInput and returns it from getElements, ignoring the argument
     * passed there.
     */
    private class SurvivalAnalysisContentProvider implements
            IStructuredContentProvider {

        private List<SurvivalAnalysisEntry> entries;

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            // Unchecked cast: the viewer's input is always the entries list from showContents, or
            // null on disposal.
            entries = (List<SurvivalAnalysisEntry>) newInput;
        }

        public Object[] getElements(Object inputElement) {
            return entries.toArray();
        }
    }
}
