package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.views.alerttableviewer;

import be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.AlertsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model.AlertUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.views.AlertPropertiesDialog;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;
import be.altara.eclipse.debug.ConsoleLogger;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * <p>Class that represents a {@link Viewer} that can display alerts.</p>
 */
public final class AlertTableViewer
        implements AlertViewer {

    // === Instance Management ==============================================

    /**
     * <p>Creates a new {@link AlertTableViewer} instance.</p>
     * @param composite
     *        The {@link Composite} to which the widgets drawn by this should be added to.
     * @param kernel
     *        The {@link Kernel} at this moment.
     * @pre composite != null;
     * @pre kernel != null;
     * @post there is a TableViewer in composite showing the alerts of kernel;
     */
    public AlertTableViewer(final Composite composite, final Kernel kernel) {
        this.$kernel = kernel;

        // Create the table viewer itself
        this.$tableViewer = new
                TableViewer(composite, SWT.VIRTUAL | SWT.FULL_SELECTION);
        // Create a content provider for the table viewer
        this.$tableViewerContentProvider = this.createTableViewerContentProvider(this.$tableViewer);
        // Must precede any setInput call, since a structured viewer needs its content provider
        // before it gets input.
        this.$tableViewer.setContentProvider(this.$tableViewerContentProvider);
        // Initialize all settings for our table viewer
        this.initTableViewer();

        // Initialize the table itself
        this.createAlertsTable();
        // Starts from an empty list so the provider's list is non-null before any row is
        // requested. The real alerts arrive later through setAlerts. The listener is added before
        // the initial fetch, so a change in between still triggers a refresh. Both updates are
        // queued on the display thread in order.
        this.$tableViewer.setInput(new ArrayList<Alert<?>>());
        // Add a listener to the kernel for changes on the alerts collection.
        this.$kernel.alerts.addListener(this.$alertsListener);
        // Remove the listener from the kernel when the table control goes away.
        this.$tableViewer.getControl().addDisposeListener(new DisposeListener() {
            public void widgetDisposed(final DisposeEvent event) {
                AlertTableViewer.this.$kernel.alerts.removeListener(AlertTableViewer.this.$alertsListener);
            }
        });
        // Initialize the model to the current available alerts.
        this.setAlerts(getAlerts());
    }

    /**
     * Initializes this view.
     */
    protected void initTableViewer() {
        this.$tableViewer.getTable().setLinesVisible(true);
        this.$tableViewer.getTable().setHeaderVisible(true);
        this.$tableViewer.getControl().setMenu(this.createContextMenu());

        // Add a selection listener
        this.$tableViewer.addSelectionChangedListener(
                new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                Alert<?> selectedAlert = null;
                // A non-structured or empty selection leaves selectedAlert null. getFirstElement()
                // of an empty selection is null, which fails instanceof.
                if (event.getSelection() instanceof StructuredSelection) {
                    final StructuredSelection structuredSelection = (StructuredSelection) event.getSelection();
                    if (structuredSelection.getFirstElement() instanceof Alert) {
                        selectedAlert = (Alert<?>) structuredSelection.getFirstElement();
                    }
                }
                setSelectedAlert(selectedAlert);
            }
        });

        // Add a double click listener
        this.$tableViewer.addDoubleClickListener(
                new IDoubleClickListener() {

            public void doubleClick(DoubleClickEvent event) {
                // A double-click with nothing selected does nothing.
                if (AlertTableViewer.this.getSelectedAlert() != null) {
                    handleShowPropertiesAction();
                }
            }
        });
    }

    /**
     * <p>Creates a {@link ILazyContentProvider} for a {@link TableViewer}.</p>
     * @param tableViewer
     *        The {@link TableViewer} for which a {@link ILazyContentProvider} has to be created.
     * @result A {@link ILazyContentProvider} for the given {@link TableViewer}.
     * @pre tableViewer != null;
     * @post result != null;
     */
    public ILazyContentProvider createTableViewerContentProvider(final TableViewer tableViewer) {
        final ILazyContentProvider ret = new AlertTableContentProvider(tableViewer);
        return ret;
    }

    /**
     * <p>Set the selected {@link Alert}.</p>
     * @param selectedAlert
     *        The selected {@link Alert}.
     */
    private void setSelectedAlert(final Alert<?> selectedAlert) {
        if (this.$selectedAlert != selectedAlert) {
            this.$selectedAlert = selectedAlert;
        }
    }

    // === Alert view implementation ========================================

    public final Alert<?> getSelectedAlert() {
        return this.$selectedAlert;
    }

    // === Alert table ======================================================

    private void createAlertsTable() {
        // Create the layout
        this.$messageColumn = new TableViewerColumn(this.$tableViewer, SWT.NONE);
        // Initial widths in pixels: 350 for message, 100 for source, 300 for reference.
        this.$messageColumn.getColumn().setWidth(350);
        this.$messageColumn.getColumn().setText("Message");
        this.$messageColumn.setLabelProvider(
                new ColumnLabelProvider() {

            public String getText(final Object element) {
                if (element instanceof Alert) {
                    final Alert<?> alert = (Alert<?>) element;
                    return AlertUtil.getMessage(alert);
                }
                // Any element that is not an Alert shows an empty cell.
                return "";
            }

            public Image getImage(final Object element) {
                // Returns the same image for every row, whatever the element.
                return AlertsPlugin.getDefault().getAlertImage();
            }
        });

        this.$sourceColumn = new TableViewerColumn(this.$tableViewer, SWT.NONE);
        this.$sourceColumn.getColumn().setWidth(100);
        this.$sourceColumn.getColumn().setText("Source");
        this.$sourceColumn.setLabelProvider(
                new ColumnLabelProvider() {

            public String getText(final Object element) {
                if (element instanceof Alert) {
                    final Alert<?> alert = (Alert<?>) element;
                    return AlertUtil.getSourceLabel(alert);
                }
                return "";
            }
        });

        this.$referenceColumn = new TableViewerColumn(this.$tableViewer, SWT.NONE);
        this.$referenceColumn.getColumn().setWidth(300);
        this.$referenceColumn.getColumn().setText("Reference");
        this.$referenceColumn.setLabelProvider(
                new ColumnLabelProvider() {

            public String getText(final Object element) {
                if (element instanceof Alert) {
                    final Alert<?> alert = (Alert<?>) element;
                    return AlertUtil.getReference(alert);
                }
                return "";
            }
        });
    }

    private void handleShowPropertiesAction() {
        // Checked again because the context menu's Properties item can be chosen with no row
        // selected. In that case nothing opens.
        if (this.getSelectedAlert() != null) {
            final AlertPropertiesDialog dialog = new AlertPropertiesDialog(
                    this.$tableViewer.getControl().getShell(),
                    this.getSelectedAlert());

            // create() builds the shell and contents before open() shows them. By default open()
            // blocks until the modal dialog closes.
            dialog.create();
            dialog.open();
        }
    }

    private Menu createContextMenu() {
        // The menu belongs to the shell and is attached to the table control as its pop-up.
        final Menu contextMenu = new Menu(this.$tableViewer.getControl().getShell(), SWT.POP_UP);

        final MenuItem propertiesMenuItem = new MenuItem(contextMenu, SWT.PUSH);
        propertiesMenuItem.setText("Properties");
        propertiesMenuItem.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK));
        propertiesMenuItem.addSelectionListener(
                new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                handleShowPropertiesAction();
            }
        });

        return contextMenu;
    }

    /**
     * Sets the focus on the table control.
     */
    public void setFocus() {
        this.$tableViewer.getControl().setFocus();
    }

    // === AlertViewer ======================================================

    @Override
    public void setAlerts(final List<Alert<?>> alerts) {
        // May be called from the kernel listener on a non-UI thread. asyncExec moves the widget
        // work onto the display thread and returns at once, so the table updates later. Runnables
        // run in the order they were queued.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                if (AlertTableViewer.this.$tableViewer.getControl().isDisposed()) {
                    return;
                }
                // Setting the input first swaps the provider's list, so rows requested for the new
                // item count read the new list.
                AlertTableViewer.this.$tableViewer.setInput(alerts);
                // The item count fixes how many virtual rows exist. updateElement is then asked
                // for each row that needs data.
                AlertTableViewer.this.$tableViewer.setItemCount(alerts.size());
            }
        });
    }

    // === Alerts ===========================================================

    private List<Alert<?>> getAlerts() {
        // Returns a fresh list on each call, so the list handed to the table is separate from the
        // kernel's alerts.
        return Lists.newArrayList(this.$kernel.alerts.get());
    }

    // === Members ==========================================================

    /**
     * The {@link TableViewer} to show the {@link Alert}s.
     */
    private TableViewer $tableViewer;

    /**
     * The {@link IContentProvider} for this {@link AlertTableViewer}.
     */
    private IContentProvider $tableViewerContentProvider;

    /**
     * The {@link Kernel} to work with.
     */
    private Kernel $kernel = null;

    /**
     * The currently selected {@link Alert}.
     */
    private Alert<?> $selectedAlert = null;

    /**
     * The column showing the {@link Alert} message.
     */
    private TableViewerColumn $messageColumn;

    /**
     * The column showing the {@link Alert} source.
     */
    private TableViewerColumn $sourceColumn;

    /**
     * The column showing the {@link Alert} reference.
     */
    private TableViewerColumn $referenceColumn;

    /**
     * The {@link AlertsListener} for this {@link AlertTableViewer}.
     */
    private AlertsListener $alertsListener = new AlertsListener();

    // === Content provider =================================================

    /**
     * <p>Lazy content provider for an {@link AlertTableViewer}.</p>
     */
    private class AlertTableContentProvider
            implements ILazyContentProvider {

        // === Instance Management ==========================================

        /**
         * <p>Creates a new {@link AlertTableContentProvider} instance.</p>
         * @param tableViewer
         *        The {@link TableViewer} for which this is a content provider.
         */
        public AlertTableContentProvider(final TableViewer tableViewer) {
            this.tableViewer = tableViewer;
        }

        // === IContentProvider =============================================

        /**
         * {@inheritDoc}
         */
        public void dispose() {
            // Nothing to dispose
        }

        /**
         * {@inheritDoc}
         */
        public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
            // Unchecked cast: the input must be a List of alerts, as both setInput paths supply.
            this.alerts = (List<Alert<?>>) newInput;
        }

        // === ILazyContentProvider =========================================

        /**
         * {@inheritDoc}
         */
        public void updateElement(int index) {
            // Indices past the end of the list leave the row unfilled instead of throwing.
            if (index < this.alerts.size()) {
                final Alert<?> alert = this.alerts.get(index);
                // replace puts the alert at that row and refreshes its labels.
                this.tableViewer.replace(alert, index);
            }
        }

        // === Members ======================================================

        /**
         * The {@link TableViewer} for which this is a content provider.
         */
        private TableViewer tableViewer;

        /**
         * The {@link List} of {@link Alert}s.
         */
        private List<Alert<?>> alerts;

    }

    // === Listeners ========================================================

    /**
     * <p>{@link Listener} implementation to listen for alert changes.</p>
     */
    private class AlertsListener
            implements Listener<SetEvent<Alert<?>>> {

        // === Listener implementation ======================================

        /**
         * {@inheritDoc}
         */
        @Override
        public void beedChanged(final SetEvent<Alert<?>> e) {
            // Every set event, whatever it contains, reloads the whole list.
            this.refreshAlerts();
        }

        // === Logic ========================================================

        /**
         * Refreshes the alerts.
         */
        private void refreshAlerts() {
            ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL, "AlertsListener.refreshAlerts()");
            // Re-reads all alerts and passes them to setAlerts, which does the table update on the
            // display thread.
            AlertTableViewer.this.setAlerts(AlertTableViewer.this.getAlerts());
            ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "AlertsListener.refreshAlerts()");
        }

    }
}
