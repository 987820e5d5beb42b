/*
 * Shows correlation entries in a virtual table with the columns Target X, Target Y, r and p, and
 * uses a stack layout to switch to a notice when the result has become invalid. The owning
 * TargetCorrelationResultComposite pushes entries in through setEntries, and the lazy content
 * provider hands rows to the table only as SWT asks for them by index. The table also drives the
 * owner: setEntries shows the first entry in the chart, and a double-click shows the clicked entry
 * and switches to the chart tab. A popup menu with two contribution groups is attached to the
 * table and registered with the workbench site through setSite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.dnd.CopyStatisticsResults;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.StatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.CorrelationEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.List;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPartSite;

public class TargetCorrelationTableViewer extends StatisticsResultComposite {
    /**
     * Serves both as the menu manager's id and as the id the menu is registered under with the
     * workbench site, so contributions aimed at this id land in this table's menu.
     */
    public static final String POPUP_MENU_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.statisticsResultEditor";

    private TableViewer tableViewer;
    
    private StackLayout stackLayout; 
    private NoResultsComposite invalidComposite;
    private ILazyContentProvider tableViewerContentProvider;

    private TargetCorrelationResultComposite correlationResultComposite;
    
    private MenuManager menuManager;
    
    private TableViewerColumn targetXColumn;
    private TableViewerColumn targetYColumn;
    private TableViewerColumn rColumn;
    private TableViewerColumn pColumn;

    /**
     * The owner is kept so the double-click listener and setEntries can drive its chart.
     */
    public TargetCorrelationTableViewer(Composite parent, TargetCorrelationResultComposite correlationResultComposite, StatisticsResult statisticsResult) {
        super(parent, statisticsResult);

        this.correlationResultComposite = correlationResultComposite;
    }

    @Override
    protected void createControls() {
        // The stack layout shows one child at a time, either the table or the invalid-result
        // notice, as chosen in updateStackLayoutControl.
        stackLayout = new StackLayout();
        setLayout(stackLayout);

        // SWT.VIRTUAL makes the table request row contents by index from the lazy content
        // provider, so rows appear only after an input and an item count are given.
        tableViewer = new TableViewer(this, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER);
        tableViewerContentProvider = createTableViewerContentProvider(tableViewer);
        tableViewer.setContentProvider(tableViewerContentProvider);
        initTableViewer();
        createColumns();

        menuManager = new MenuManager(null, POPUP_MENU_ID);
        // With remove-all-when-shown, the menu is emptied before each show, so the listener
        // re-adds both group markers every time. Contributions for POPUP_MENU_ID fill these
        // groups.
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                manager.add(new GroupMarker("export.ext"));
                manager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
            }

        });
        final Table table = tableViewer.getTable();
        table.setMenu(menuManager.createContextMenu(table));
        
        // Created after the table, but not shown until updateStackLayoutControl makes it the top
        // control.
        invalidComposite = new NoResultsComposite(this);
    }

    public void setSite(IWorkbenchPartSite workbenchSite) {
        // A null site is ignored, which leaves the menu unregistered.
        if (workbenchSite != null) {
            workbenchSite.registerContextMenu(POPUP_MENU_ID, getMenuManager(), tableViewer);
        }
    }

    public final MenuManager getMenuManager() {
        return menuManager;
    }

    /**
     * Public and non-final, so a subclass can supply another lazy provider. The provider receives
     * the viewer it fills.
     */
    public ILazyContentProvider createTableViewerContentProvider(TableViewer tableViewer) {
        return new CorrelationTableContentProvider(tableViewer);
    }

    private void initTableViewer() {
        tableViewer.getTable().setLinesVisible(true);
        tableViewer.getTable().setHeaderVisible(true);
        
        tableViewer.addDoubleClickListener(new IDoubleClickListener() {
            
            @Override
            public void doubleClick(DoubleClickEvent event) {
                // Casts the first selected element to an entry and has the owner chart it,
                // switching to the chart tab.
                final CorrelationEntriesCalculator.TargetCorrelationEntry selectedEntry = (CorrelationEntriesCalculator.TargetCorrelationEntry) ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
                correlationResultComposite.showChart(selectedEntry, true);
            }
        });
    }

    private void createColumns() {
        /*
         * Target X
         */
        targetXColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        targetXColumn.getColumn().setWidth(100);
        targetXColumn.getColumn().setText("Target X");
        // Each column's label provider returns an empty string for any element that is not a
        // correlation entry.
        targetXColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof CorrelationEntriesCalculator.TargetCorrelationEntry) {
                    final CorrelationEntriesCalculator.TargetCorrelationEntry data = (CorrelationEntriesCalculator.TargetCorrelationEntry) element;
                    return data.targetX.name.get();
                }
                return "";
            }
        });

        /*
         * Target Y
         */
        targetYColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        targetYColumn.getColumn().setWidth(100);
        targetYColumn.getColumn().setText("Target Y");
        targetYColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof CorrelationEntriesCalculator.TargetCorrelationEntry) {
                    final CorrelationEntriesCalculator.TargetCorrelationEntry data = (CorrelationEntriesCalculator.TargetCorrelationEntry) element;
                    return data.targetY.name.get();
                }
                return "";
            }
        });
        
        /*
         * r
         */
        rColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        // The r and p columns are narrower and right-aligned so the formatted numbers line up.
        rColumn.getColumn().setWidth(60);
        rColumn.getColumn().setText("r");
        rColumn.getColumn().setAlignment(SWT.RIGHT);
        rColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof CorrelationEntriesCalculator.TargetCorrelationEntry) {
                    final CorrelationEntriesCalculator.TargetCorrelationEntry entry = (CorrelationEntriesCalculator.TargetCorrelationEntry)element;
                    // r and p go through the same automatic decimal formatting.
                    return QBasePlusDecimalFormat.autoFormat(entry.r);
                }
                return "";
            }
        });
        
        /*
         * p
         */
        pColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        pColumn.getColumn().setWidth(60);
        pColumn.getColumn().setText("p");
        pColumn.getColumn().setAlignment(SWT.RIGHT);
        pColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof CorrelationEntriesCalculator.TargetCorrelationEntry) {
                    final CorrelationEntriesCalculator.TargetCorrelationEntry entry = (CorrelationEntriesCalculator.TargetCorrelationEntry)element;
                    return QBasePlusDecimalFormat.autoFormat(entry.p);
                }
                return "";
            }
        });
    }

    /**
     * When this is called, the null input reaches inputChanged, so the provider drops its list and
     * updateElement returns early afterwards.
     */
    public void widgetDisposed(DisposeEvent e) {
        tableViewer.setInput(null);
    }

    public void setEntries(List<CorrelationEntriesCalculator.TargetCorrelationEntry> entries) {
        // The input is set before the item count. setInput hands the list to the content provider,
        // and setItemCount then lets the virtual table request rows. For example, 6 entries give
        // row requests for indexes 0 to 5.
        tableViewer.setInput(entries);
        tableViewer.setItemCount(entries.size());
        
        // An empty list leaves the chart's current entry unchanged. Otherwise, the first entry is
        // charted without switching tabs.
        if (entries.size() > 0) {
            correlationResultComposite.showChart(entries.get(0), false);
        }
        
        // The view is chosen after loading, so an invalid result hides the table even though its
        // rows were set.
        updateStackLayoutControl();
    }
    
    private void updateStackLayoutControl() {
        // valid is read only here, so a result that turns invalid is reflected only at the next
        // setEntries.
        if (!getStatisticsResult().valid.get()) {
            invalidComposite.setText("The results in this screen have become invalid because the settings are incompatible with the current experiment contents.");
            stackLayout.topControl = invalidComposite;
        } else {
            stackLayout.topControl = tableViewer.getControl();
        }
        // layout() is what makes the stack layout apply the new top control.
        layout();
    }
    
    public boolean canCopy() {
        // Copy is offered only while the table, not the invalid notice, is on top.
        if (stackLayout.topControl == tableViewer.getControl()) {
            return true;
        } else {
            return false;
        }
    }

    public void copyContentsToClipboard() {
        // Copies from the statistics result itself, not from the table's rows.
        CopyStatisticsResults.copyToClipboard(getDisplay(), getStatisticsResult());
    }
    
    /**
     * Content provider, which changes content lazily.
     */
    private class CorrelationTableContentProvider implements ILazyContentProvider {
        private TableViewer tableViewer;
        
        private List<CorrelationEntriesCalculator.TargetCorrelationEntry> entries;

        public CorrelationTableContentProvider(TableViewer tableViewer) {
            this.tableViewer = tableViewer;
        }

        public void dispose() {
            // nothing
        }

        @SuppressWarnings("unchecked")
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            // Unchecked cast: the input is expected to be the entry list given to setInput, or
            // null.
            entries = (List<CorrelationEntriesCalculator.TargetCorrelationEntry>) newInput;
        }

        public void updateElement(int index) {
            // A null input, as after widgetDisposed, turns row requests into no-ops.
            if (entries == null) {
                return;
            }
            
            // Indexes past the end of the list are ignored. With 3 entries, requests for 0, 1 and
            // 2 each replace that row with its entry.
            if (index < entries.size()) {
                final CorrelationEntriesCalculator.TargetCorrelationEntry entry = entries.get(index);
                tableViewer.replace(entry, index);
            }
        }
    }
}
