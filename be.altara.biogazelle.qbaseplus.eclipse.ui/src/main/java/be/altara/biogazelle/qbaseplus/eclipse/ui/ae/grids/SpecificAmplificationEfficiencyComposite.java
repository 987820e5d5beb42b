package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPartChangedEvent;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPartListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.charts.AmplificationEfficiencyChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.tables.WellsTableViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.debug.ConsoleLogger;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;

/**
 * Class for the SpecificAmplificationEfficiency tab. The composite contains
 * <ul>
 * <li>one side of the {@link SashForm}. On this side the panel with the
 * {@link AmplificationEfficiencyGridComposite} will be shown.</li>
 * <li>another side of the {@link SashForm}. On this side the
 * {@link AmplificationEfficiencyChartComposite} and the
 * {@link WellsTableViewer} will be shown.</li>
 * </ul>
 *
 */
public class SpecificAmplificationEfficiencyComposite extends
                                                       ExperimentComposite {
    private IUndoContext undoContext;

    /** Keeps track of the active part. */
    private AmplificationEfficiencyPart activePart;

    /************************************
     * UserInterface Model (Semantics)
     ************************************/
    /**
     * Listener for changes of the calculated amplification efficiency type in
     * the {@link Experiment}.
     */
    private Listener<Event> aeTypeListener =
        new Listener<Event>() {
            @Override
            public void beedChanged(Event event) {
                // Beed listeners may be notified off the UI thread, and SWT widgets may only be
                // touched on the UI thread. asyncExec queues the handler there without blocking
                // the notifier.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        handleAeTypeChanged();
                    }
                });
            }
        };

    /************************************
     * UI Events
     ************************************/
    /**
     * The listener will listen for AmplificationEfficiencyRuns selection
     * changes in the grid. It will inform the
     * {@link AmplificationEfficiencyChartComposite} and the
     * {@link WellsTableViewer}.
     */
    private AmplificationEfficiencySelectionChangedListener aeSelectionChangedListener =
        new AmplificationEfficiencySelectionChangedListener() {
            @Override
            public void selectionChanged(
                AmplificationEfficiencySelectionChangedEvent event) {
                // A null event is treated as "no selection", so the table and the chart are
                // cleared rather than left showing the previous row.
                if (event != null) {
                    handleAeSelectionChanged(event.getRow());
                } else {
                    handleAeSelectionChanged(null);
                }
            }
        };

    /***************************************
     * Widgets
     ***************************************/
    /** The main composite. */
    private Composite contentComposite;

    /** The workbenchpartsite. */
    private IWorkbenchPartSite site;

    /** The sashform with the aeGrid/(chart/table) content. */
    private SashForm baseSashForm;

    /** The sashform with the aeChart/aeTable content. */
    private SashForm aeChartAndTableSashForm;

    /** The grid on the left side. */
    private AmplificationEfficiencyGridComposite amplificationEfficiencyGridComposite;

    /** The table with the wells. */
    private WellsTableViewer wellTableViewer;

    /** The amplification efficiency chart. */
    private AmplificationEfficiencyChartComposite aeChartComposite;

    /** The composite that contains the wellTable widget. */
    private Composite aeTableComposite;


    /**
     * @param parent
     *            The parent composite.
     * @param style
     *            The style.
     * @param experiment
     *            The experiment.
     * @param site
     *            The workbench part site.
     */
    public SpecificAmplificationEfficiencyComposite(
        Composite parent, int style, Experiment experiment,
        IWorkbenchPartSite site) {
        super(parent, style, experiment);
        this.site = site;
        // addListeners dereferences amplificationEfficiencyGridComposite, so it must run only
        // after createContentComposite has built the grid.
        populate();
    }

    @Override
    protected void createControls() {
        // The undo context is keyed on this composite. It must exist before the wells table is
        // built, because the table receives it. The same context is later used to flush this
        // composite's operation history on dispose.
        this.undoContext = new ObjectUndoContext(this);
        createContentComposite(this);
    }

    /**
     * Creates the main content of this editor.
     *
     * @param parent
     *            The parent composite.
     */
    private void createContentComposite(final Composite parent) {
        this.contentComposite = new Composite(parent, SWT.NONE);
        this.contentComposite.setLayout(new FillLayout());

        this.baseSashForm = new SashForm(this.contentComposite, SWT.NONE);
        this.baseSashForm.setOrientation(SWT.HORIZONTAL);
        GridLayout baseLayout = new GridLayout();
        this.baseSashForm.setLayout(baseLayout);

        // Put the aeGrid in the left part of the composite
        amplificationEfficiencyGridComposite =
            new AmplificationEfficiencyGridComposite(this.baseSashForm,
                getExperiment());
        amplificationEfficiencyGridComposite.setSite(this.site);
        // The grid and the chart both report when they become the active part. Copy and print use
        // that part to decide what they act on.
        amplificationEfficiencyGridComposite.addAmplificationEfficiencyPartListener(new AmplificationEfficiencyPartListener() {
            @Override
            public void partChanged(
                AmplificationEfficiencyPartChangedEvent event) {
                setActivePart(event.getPart());
            }
        });

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 0;
        // The negative top and bottom margins pull the grid 5 pixels beyond its cell at each edge,
        // removing 10 pixels of vertical inset in total.
        gridLayout.marginTop = -5;
        gridLayout.marginBottom = -5;
        amplificationEfficiencyGridComposite.setLayout(gridLayout);

        // Put the aeChartComposite and the aeTableComposite in the right part
        // of the composite
        aeChartAndTableSashForm =
            new SashForm(this.baseSashForm, SWT.NONE);
        aeChartAndTableSashForm.setOrientation(SWT.VERTICAL);

        aeChartComposite =
            new AmplificationEfficiencyChartComposite(
                aeChartAndTableSashForm,
                SWT.BORDER,
                getExperiment());
        aeChartComposite.addAmplificationEfficiencyPartListener(new AmplificationEfficiencyPartListener() {
            @Override
            public void partChanged(
                AmplificationEfficiencyPartChangedEvent event) {
                setActivePart(event.getPart());
            }
        });
        GridData chartGridData =
            new GridData(SWT.FILL, SWT.FILL, true, true);
        aeChartComposite.setLayoutData(chartGridData);


        this.aeTableComposite = new Composite(this.aeChartAndTableSashForm, SWT.NONE);
        GridLayout aeTableCompositeLayout = new GridLayout();
        aeTableCompositeLayout.marginWidth = 0;
        aeTableCompositeLayout.marginHeight = 0;
        aeTableCompositeLayout.verticalSpacing = 0;
        aeTableCompositeLayout.horizontalSpacing = 0;
        aeTableCompositeLayout.marginTop = 0;
        aeTableCompositeLayout.marginBottom = 0;
        this.aeTableComposite.setLayout(aeTableCompositeLayout);

        this.wellTableViewer = new WellsTableViewer(this.aeTableComposite, this.undoContext);
        this.wellTableViewer.setLayout(new FillLayout());

        // A 1:2 weight gives the grid one third of the width and the chart/table side two thirds.
        // For example, 900 pixels split as 300 and 600.
        this.baseSashForm.setWeights(new int[] { 1, 2 });
        // The chart gets two thirds of the right-hand height and the wells table one third.
        this.aeChartAndTableSashForm.setWeights(new int[] { 2, 1 });
    }

    /**
     * Initialize listeners.
     */
    private void populate() {
        addListeners();
    }

    /**
     * Remove listeners if disposed.
     *
     * @param e
     *            ignored
     */
    public void widgetDisposed(DisposeEvent e) {
        // Flush the operation history
        PlatformUI.getWorkbench().getOperationSupport().getOperationHistory()
            .dispose(this.undoContext, true, true, true);

        // The operation history for this undo context is disposed before the listeners are
        // removed.
        removeListeners();
    }

    /***************************************
     * Listener handling
     ***************************************/
    /**
     * Add listeners.
     */
    private void addListeners() {
        getExperiment().calculatedAmplificationEfficiencyType
            .addListener(this.aeTypeListener);
        amplificationEfficiencyGridComposite
            .addAeSelectionChangedListener(aeSelectionChangedListener);
    }

    /**
     * Remove listeners.
     */
    private void removeListeners() {
        getExperiment().calculatedAmplificationEfficiencyType
            .removeListener(this.aeTypeListener);
    }

    /**
     * Get the active part.
     *
     * @return The active part.
     */
    private AmplificationEfficiencyPart getActivePart() {
        return activePart;
    }

    /**
     * Set the active part.
     *
     * @param newPart The new part.
     */
    private void setActivePart(AmplificationEfficiencyPart newPart) {
        activePart = newPart;
        // canPrint depends on the active part, so the copy and print commands are asked to
        // re-evaluate their enablement after every change, including a change to null.
        ServiceRequestEvaluationUtil.requestServiceEvaluation(ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR,
            ServiceRequestEvaluationEnum.CAN_PRINT_EXPERIMENTEDITOR);
    }

    public void copyContentsToClipboard() {
        // The comparison is by identity. When neither the chart nor the grid is active, including
        // when activePart is null, nothing is copied.
        if (getActivePart() == aeChartComposite) {
            aeChartComposite.copyContentsToClipboard();
        } else if (getActivePart() == amplificationEfficiencyGridComposite) {
            amplificationEfficiencyGridComposite.copyContentsToClipboard();
        }
    }

    public void printContents() {
        // This prints the chart whatever the active part is. Gating is left to canPrint.
        aeChartComposite.printContents();
    }

    public boolean canCopy() {
        // Always return true. This will enable the copy command.
        return true;
    }

    public boolean canPrint() {
        // Printing is enabled only while the chart is the active part.
        if (getActivePart() == aeChartComposite) {
            return true;
        }
        return false;
    }

    public IUndoContext getUndoContext() {
        return undoContext;
    }

    /***************************************
     * Other
     ***************************************/
    /**
     * Selection in the aeGrid has changed.
     * 
     * @param row
     *            The new selection or null if none.
     */
    private void handleAeSelectionChanged(AmplificationEfficiencyGridRow row) {
        // This is checked only when assertions are enabled. The log call below relies on a
        // non-null standard-sample wells beed whose value is non-null.
        assert row == null || (row != null && row.getWellsStandardSample() != null);
        ConsoleLogger
            .logStart(
                ConsoleLogger.LogLevel.DETAIL,
                "AmplificationEfficiencyComposite.handleAeSelectionChanged(): "
                    + (row == null ? "NULL" : row
                        .getWellsStandardSample().get().size()));
        
        if (row != null) {
            wellTableViewer
                .setWells(row.getWellsStandardSample());
            // The chart gets only the wells that are not excluded, while the table above gets all
            // standard-sample wells of the row.
            aeChartComposite.setWellsAndComputedAe(
                row.getWellsStandardSampleNotExcluded(),
                row.getComputedAmplificationEfficiency(), row.getName()); 
        }
        else {
            // Both views are cleared together so that the table and the chart never show different
            // selections.
            wellTableViewer.setWells(null);
            aeChartComposite.setWellsAndComputedAe(null,null,null);
        }
        ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
            "AmplificationEfficiencyComposite.handleAeSelectionChanged()");
    }

    /**
     * The aeType has changed. The active part is set to null and the base
     * sash form is laid out again.
     */
    private void handleAeTypeChanged() {
        // After a type change no part is active, so printing stays disabled until the grid or
        // chart reports itself again.
        setActivePart(null);
        // layout(true) discards cached layout data of the children so that replaced content is
        // measured afresh.
        baseSashForm.layout(true);
    }
}
