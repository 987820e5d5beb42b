/*
 * Abstract table part of a mean-comparison result: a virtual JFace tree whose top rows are
 * comparison entries and whose child rows are the property-value entries of each. Subclasses
 * supply the columns through createColumns. A stack layout shows either the tree or a no-results
 * message, chosen from the result's valid flag each time setEntries runs. The owning
 * MeanComparisonResultComposite is called back with showChart, without a tab switch for the first
 * entry after new input and with one on double-click. A context menu with extension group markers
 * is registered with a workbench site through setSite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.dnd.CopyStatisticsResults;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.StatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.MeanComparisonEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.PropertyValueEntry;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class MeanComparisonTreeViewer
    extends StatisticsResultComposite
{
    /**
     * Serves both as the menu manager id and as the id under which the menu is registered with the
     * site, so the two always match.
     */
    public static final String POPUP_MENU_ID =
        "be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.statisticsResultEditor";

    private TreeViewer treeViewer;

    // COMPONENTS
    private StackLayout stackLayout;

    private NoResultsComposite invalidComposite;
    
    private ILazyTreeContentProvider treeViewerContentProvider;
    
    private MeanComparisonResultComposite meanComparisonResultComposite;

    private MenuManager menuManager;

    private Collection<TreeViewerColumn> columns;

    public MeanComparisonTreeViewer(Composite parent,
        MeanComparisonResultComposite meanComparisonResultComposite, StatisticsResult statisticsResult) {
        super(parent, statisticsResult);

        this.meanComparisonResultComposite = meanComparisonResultComposite;
    }

    @Override
    protected void createControls() {
        this.stackLayout = new StackLayout();
        this.setLayout(this.stackLayout);

        // VIRTUAL makes the tree ask the lazy content provider for rows as they are needed; hash
        // lookup lets the viewer map elements back to tree items quickly.
        this.treeViewer = new TreeViewer(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
        this.treeViewer.setUseHashlookup(true);
        this.treeViewerContentProvider = this.createTreeViewerContentProvider(this.treeViewer);
        this.treeViewer.setContentProvider(this.treeViewerContentProvider);
        this.initTableViewer();
        
        // The columns are kept so that pack can size each one after new input.
        this.columns = this.createColumns(this.treeViewer);

        // Context menu
        this.menuManager = new MenuManager(null, POPUP_MENU_ID);
        // With remove-all-when-shown the menu is emptied before each display, so the listener
        // re-adds the group markers every time, giving contributions a place to attach.
        this.menuManager.setRemoveAllWhenShown(true);
        // We add some group markers as placeholders
        // where Actions can later be added.
        this.menuManager.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager result) {
                result.add(new GroupMarker("export.ext"));
                result.add(new GroupMarker("additions"));
            }
        });
        Tree tree = treeViewer.getTree();
        Menu menu = menuManager.createContextMenu(tree);
        tree.setMenu(menu);

        // Created after the tree as a second child of the stack layout; updateStackLayoutControl
        // decides which of the two is on top.
        this.invalidComposite = new NoResultsComposite(this);
    }

    public void setSite(IWorkbenchPartSite result) {
        if (result != null) {
            result.registerContextMenu(POPUP_MENU_ID, this.getMenuManager(),
                this.treeViewer);
        }
    }

    /**
     * Returns the menu manager for this view.
     * 
     * @return the context menu manager
     */
    public final MenuManager getMenuManager() {
        return this.menuManager;
    }
    
    /**
     * Public and non-final, so a subclass may supply its own lazy provider; the default one builds
     * rows from a list of MeanComparisonEntry.
     */
    public ILazyTreeContentProvider createTreeViewerContentProvider(
        TreeViewer treeViewer) {
        return new MeanComparisonTableContentProvider(treeViewer);
    }

    private void initTableViewer() {
        this.treeViewer.getTree().setLinesVisible(true);
        this.treeViewer.getTree().setHeaderVisible(true);

        this.treeViewer.addDoubleClickListener(new IDoubleClickListener() {
            @Override
            public void doubleClick(DoubleClickEvent event) {
                // A child row opens the chart of its parent comparison, so double-clicking
                // anywhere in a group shows the same chart.
                IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
                Object firstElement = selection.getFirstElement();
                if (firstElement instanceof MeanComparisonEntry) {
                    meanComparisonResultComposite.showChart((MeanComparisonEntry) firstElement, true);
                }
                else if (firstElement instanceof PropertyValueEntry) {
                    MeanComparisonEntry parent =
                        ((PropertyValueEntry) firstElement).getParent();
                    meanComparisonResultComposite.showChart(parent, true);
                }
            }
        });
    }

    protected abstract Collection<TreeViewerColumn> createColumns(TreeViewer treeViewer);

    public void widgetDisposed(DisposeEvent e) {
        this.treeViewer.setInput(null);
    }

    public void setEntries(List<? extends MeanComparisonEntry> entries) {
        // Redraw is off while the input is replaced and every level is expanded, and the finally
        // block turns it back on even if either call throws.
        this.treeViewer.getControl().setRedraw(false);
        try {
            this.treeViewer.setInput(entries);
            this.treeViewer.expandAll();
        }
        finally {
            this.treeViewer.getControl().setRedraw(true);
        }
        // An empty list leaves the chart as it was; otherwise the first entry is shown without
        // leaving the current tab.
        if (entries.size() > 0) {
            this.meanComparisonResultComposite.showChart(entries.get(0), false);
        }

        this.updateStackLayoutControl();
        this.pack();
    }

    private void updateStackLayoutControl() {
        // An invalid result hides the tree behind the message, which also makes canCopy return
        // false.
        if (!this.getStatisticsResult().valid.get()) {
            invalidComposite.setText("The results in this screen have become invalid because the settings are incompatible with the current experiment contents.");
            this.stackLayout.topControl = invalidComposite;
        }
        else {
            this.stackLayout.topControl = this.treeViewer.getControl();
        }
        // The stack layout needs layout to be called before it brings the new top control forward.
        this.layout();
    }

    @Override
    public void pack() {
        for (TreeViewerColumn column : this.columns) {
            column.getColumn().pack();
        }
    }

    public boolean canCopy() {
        if (this.stackLayout.topControl == this.treeViewer.getControl()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Copies the whole statistics result, not just the selected rows.
     */
    public void copyContentsToClipboard() {
        CopyStatisticsResults.copyToClipboard(this.getDisplay(),
            this.getStatisticsResult());
    }
    
    /**
     * The input is the entries list itself. Its children are MeanComparisonEntry objects, and
     * their children are PropertyValueEntry objects, which have no children of their own.
     */
    private static class MeanComparisonTableContentProvider
    implements ILazyTreeContentProvider
    {
        private TreeViewer treeViewer;

        public MeanComparisonTableContentProvider(TreeViewer treeViewer) {
            this.treeViewer = treeViewer;
        }

        @Override
        public void dispose() {}

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

        @Override
        public void updateElement(Object parent, int index) {
            // An index at or beyond the child list size is ignored. When an entry row is filled
            // in, its child count is set from its property-value entries; an entry with four
            // values, for example, gets four child slots, which the viewer then fills by calling
            // back with that entry as parent.
            if (parent instanceof MeanComparisonEntry) {
                MeanComparisonEntry meanComparisonEntry = (MeanComparisonEntry) parent;
                List<? extends PropertyValueEntry> propertyValueEntries = meanComparisonEntry.getPropertyValueEntries();
                if (index < propertyValueEntries.size()) {
                    this.treeViewer.replace(parent, index, propertyValueEntries.get(index));
                    treeViewer.setChildCount(propertyValueEntries.get(index), 0);
                }
            }
            else if (parent instanceof List<?>) {
                List<?> entries = (List<?>) parent;
                if (index < entries.size()) {
                    MeanComparisonEntry meanComparisonEntry = (MeanComparisonEntry) entries.get(index);
                    this.treeViewer.replace(parent, index, meanComparisonEntry);
                    treeViewer.setChildCount(meanComparisonEntry,
                        meanComparisonEntry.getPropertyValueEntries().size());
                }
            }
        }

        @Override
        public void updateChildCount(Object element, int currentChildCount) {
            // Only the root list's count is set here; counts for entry rows are set when those
            // rows are filled in updateElement.
            if (element instanceof List<?>) {
                List<?> entries = (List<?>) element;
                if (entries.size() != currentChildCount) {
                    this.treeViewer.setChildCount(element, entries.size());
                }
            }
        }

        @Override
        public Object getParent(Object element) {
            return null;
        }
    }
}
