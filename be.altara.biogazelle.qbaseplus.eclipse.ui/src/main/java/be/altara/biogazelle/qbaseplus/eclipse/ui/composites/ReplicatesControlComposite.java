/*
 * Shows the replicate data of one experiment as three stacked parts: a summary sentence with its
 * values in bold, a row of radio buttons choosing which wells appear, and a replicates tree that
 * fills the remaining height. The controls must exist before populate runs, because populate fills
 * the summary text and attaches listeners to the radio buttons. Changes to the reproducibility
 * setting, the combinations or the pass rate rebuild the summary. Changes to the set of non-empty
 * target-sample combinations re-evaluate whether the "all" button is enabled, and both kinds of
 * update are queued onto the UI thread with asyncExec. On disposal, the undo history under this
 * view's own context is cleared and the listeners and value references are dropped.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.dnd.CopyReplicates;
import be.altara.biogazelle.qbaseplus.eclipse.ui.replicates.ReplicatesSelection;
import be.altara.biogazelle.qbaseplus.eclipse.ui.replicates.ReplicatesTreeViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.beedraz.semantics_II.expression.number.real.RealEvent;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleBeed;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;

/**
 * Composite showing the replicate summary, the well selection and the
 * replicates tree of an experiment.
 */
public final class ReplicatesControlComposite extends ExperimentComposite {

    /**
     * Created at the start of createControls with this composite as its object, then handed to the
     * replicates tree. widgetDisposed clears its history.
     */
    private IUndoContext undoContext;

    /*
     * Parts of the summary text; kept separate so that the variable parts in
     * between can be shown in bold.
     */
    
    private static final String TEXT_PART_1 =
        "Replicate variability falls within the set limit of ";
    private static final String TEXT_PART_2 = " cycles for ";
    private static final String TEXT_PART_3 = " out of ";
    private static final String TEXT_PART_4 = " sample-target combinations (";
    private static final String TEXT_PART_5 = "% pass rate)";

    private static final String TEXT_SUMMARY = "Summary";

    /**
     * The "all" well selection is disabled above this many non-empty target-sample combinations; a
     * count exactly equal to it still allows it.
     */
    private static final int MAXIMUM_TARGET_SAMPLE_COMBINATIONS = 3850;

    private IWorkbenchPartSite site;

    private Composite summaryComposite;

    private Composite replicatesSelectionComposite;

    private Composite replicatesTableComposite;

    private Group replicatesSelectionGroup;

    private Button replicatesSelectionRadioButtonAll;

    private Button replicatesSelectionRadioButtonFailing;

    private Button replicatesSelectionRadioButtonExcluded;

    private StyledText summaryText;

    private ReplicatesTreeViewer replicatesGridTree;

    private Group summaryGroup;

    /**
     * These three values are fetched from the experiment in createCalculationBeeds. They are null
     * until populate runs and again after disposal, which is why removeListeners checks them.
     */
    private DoubleBeed cycles;

    private DoubleBeed combinations;

    private DoubleBeed passRate;

    /**
     * Registered on the reproducibility setting, the combinations and the pass rate, but not on
     * cycles. The change may arrive off the UI thread, so the update is queued with asyncExec. The
     * disposed check is needed because the widget can be disposed between queuing and running.
     */
    private Listener<RealEvent> beedListener = new Listener<RealEvent>() {
        @Override
        public void beedChanged(RealEvent event) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (!ReplicatesControlComposite.this.isDisposed()) {
                        updateSummaryText();
                    }
                }
            });
        }
    };

    private SelectionListener replicatesSelectionListener =
        new SelectionAdapter() {
        // SWT sends a selection event to the radio button losing selection as well as to the one
        // gaining it. Checking getSelection() makes only the newly chosen button change the tree.
        private void buttonSelected(SelectionEvent event) {
            Button button = (Button) event.widget;
            if ((button == replicatesSelectionRadioButtonAll) && button.getSelection()) {
                setShowSelection(ReplicatesSelection.ALL);
            } else if ((button == replicatesSelectionRadioButtonFailing)
                    && button.getSelection()) {
                setShowSelection(ReplicatesSelection.FAILING);
            } else if ((button == replicatesSelectionRadioButtonExcluded)
                    && button.getSelection()) {
                setShowSelection(ReplicatesSelection.EXCLUDED);
            }
        }

        @Override
        public void widgetSelected(SelectionEvent event) {
            buttonSelected(event);
        }
    };

    /**
     * Uses the same asyncExec and disposed-check pattern as beedListener, but only re-evaluates
     * whether the "all" button may be enabled.
     */
    private Listener<SetEvent<TargetSampleCombination>>
    notEmptyTargetSampleCombinationsListener =
        new Listener<SetEvent<TargetSampleCombination>>() {
        @Override
        public void beedChanged(SetEvent<TargetSampleCombination> event) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (!ReplicatesControlComposite.this.isDisposed()) {
                        updateWellSelection();
                    }
                }
            });
        }
    };

    /**
     * @param parent
     *            The SWT Composite used to layout this component. Must be valid
     *            and not disposed
     * @param experiment
     *            The experiment that contains all data pertaining to the
     *            replicates
     * @param site
     *            the workbench part site passed on to the replicates tree.
     */
    public ReplicatesControlComposite(Composite parent, Experiment experiment,
            IWorkbenchPartSite site) {
        super(parent, experiment);
        // site is stored before populate runs. populate also needs the controls already built,
        // since it writes the summary text and registers on the radio buttons.
        this.site = site;

        populate();
    }

    /**
     * Override this method do add the controls
     * 
     */
    @Override
    public final void createControls() {
        // The undo context must exist before createReplicatesTableComposite runs, because that
        // method hands it to the tree viewer.
        this.undoContext = new ObjectUndoContext(this);

        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 1;
        setLayout(layout);

        // In a one-column grid the call order fixes the vertical order. Only the table part grabs
        // extra vertical space.
        createSummaryComposite(this);
        createReplicatesSelectionComposite(this);
        createReplicatesTableComposite(this);
    }

    public void widgetDisposed(DisposeEvent disposeEvent) {
        // Disposes the operation history kept under this view's context. Listeners are then
        // removed before the values are released: removeListeners skips null values, so releasing
        // first would leave beedListener attached to the pass rate and combinations.
        PlatformUI.getWorkbench().getOperationSupport().getOperationHistory()
            .dispose(this.undoContext, true, true, true);

        this.removeListeners();
        this.releaseCalculationBeeds();
    }

    private void populate() {
        createCalculationBeeds();
        addListeners();

        // Run once here so the summary and the button state are correct before any change event
        // arrives.
        this.updateSummaryText();
        this.updateWellSelection();
    }

    private void setShowSelection(ReplicatesSelection showSelection) {
        this.replicatesGridTree.setUserSelection(showSelection);
    }

    private void createSummaryComposite(Composite mainComposite) {
        this.summaryComposite = new Composite(mainComposite, SWT.NONE);
        this.summaryComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
                true, false));
        this.summaryComposite.setLayout(new GridLayout(1, false));

        // Summary.
        this.summaryGroup = new Group(this.summaryComposite, SWT.NONE);
        this.summaryGroup.setLayout(new GridLayout(1, false));
        this.summaryGroup.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP,
                true, false));
        this.summaryGroup.setText(ReplicatesControlComposite.TEXT_SUMMARY);

        // A read-only, wrapping StyledText with the group's background looks like a label but
        // allows the bold ranges set in updateSummaryText.
        this.summaryText = new StyledText(this.summaryGroup, SWT.WRAP);
        this.summaryText.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP,
                true, false));
        this.summaryText.setBackground(this.summaryGroup.getBackground());
        this.summaryText.setEditable(false);
    }

    private void createReplicatesSelectionComposite(Composite mainComposite) {
        this.replicatesSelectionComposite = new Composite(mainComposite, SWT.NONE);
        this.replicatesSelectionComposite.setLayoutData(new GridData(SWT.FILL,
                SWT.TOP, true, false));
        this.replicatesSelectionComposite.setLayout(new GridLayout());

        createReplicatesSelection(this.replicatesSelectionComposite);
    }

    private void createReplicatesTableComposite(Composite mainComposite) {
        this.replicatesTableComposite = new Composite(mainComposite, SWT.NONE);
        this.replicatesTableComposite.setLayoutData(new GridData(SWT.FILL,
                SWT.FILL, true, true));
        this.replicatesTableComposite.setLayout(new GridLayout());

        this.replicatesGridTree = new ReplicatesTreeViewer(this.replicatesTableComposite,
                this.undoContext, getExperiment());
        this.replicatesGridTree.setSite(this.site);
    }

    private void createReplicatesSelection(Composite parent) {

        /*
         * Layout for main widgets
         */
        GridLayout singleColumnLayout = new GridLayout();
        // Three columns put the three radio buttons in one row.
        singleColumnLayout.numColumns = 3;

        /*
         * Well Selection
         */
        this.replicatesSelectionGroup = new Group(parent, SWT.NONE);
        this.replicatesSelectionGroup.setText("Well Selection");
        this.replicatesSelectionGroup.setLayout(singleColumnLayout);

        this.replicatesSelectionRadioButtonAll =
            new Button(this.replicatesSelectionGroup, SWT.RADIO);
        this.replicatesSelectionRadioButtonAll.setText("all");

        this.replicatesSelectionRadioButtonFailing =
            new Button(this.replicatesSelectionGroup, SWT.RADIO);
        this.replicatesSelectionRadioButtonFailing.setText("failing");
        // "failing" is the radio button checked at start. This only sets the button state; it does
        // not call setShowSelection.
        this.replicatesSelectionRadioButtonFailing.setSelection(true);

        this.replicatesSelectionRadioButtonExcluded =
            new Button(this.replicatesSelectionGroup, SWT.RADIO);
        this.replicatesSelectionRadioButtonExcluded.setText("excluded");
    }

    /**
     * A value that is not effective contributes an empty string. That gives a zero-length bold
     * range and keeps the later offsets consistent.
     */
    private void updateSummaryText() {
        String reproducabilityString = "";
        String cyclesString = "";
        String combinationsString = "";
        String percentageString = "";

        StringBuilder builder = new StringBuilder();
        StyleRange[] styleRange = new StyleRange[4];

        if (getExperiment().qcSettings.technicalReproducability.isEffective()) {
            reproducabilityString =
                QBasePlusDecimalFormat.normal.format(
                        getExperiment().qcSettings.technicalReproducability.get().doubleValue());
        }

        if (this.cycles.isEffective()) {
            cyclesString = QBasePlusDecimalFormat.integer.format(this.cycles.getDouble().doubleValue());
        }

        if (this.combinations.isEffective()) {
            combinationsString =
                QBasePlusDecimalFormat.integer.format(this.combinations.getDouble().doubleValue());
        }

        if (this.passRate.isEffective()) {
            percentageString =
                QBasePlusDecimalFormat.normal.format(this.passRate.getDouble().doubleValue());
        }

        builder.append(TEXT_PART_1);
        builder.append(reproducabilityString);
        builder.append(TEXT_PART_2);
        builder.append(cyclesString);
        builder.append(TEXT_PART_3);
        builder.append(combinationsString);
        builder.append(TEXT_PART_4);
        builder.append(percentageString);
        builder.append(TEXT_PART_5);

        // Font Style
        int start = TEXT_PART_1.length();
        // Each range starts after all preceding fixed parts and values. For example, TEXT_PART_1
        // is 52 characters, TEXT_PART_2 12, TEXT_PART_3 8 and TEXT_PART_4 29. With formatted
        // values of 3, 1, 2 and 2 characters, the bold ranges start at 52, 67 (52+3+12), 76
        // (67+1+8) and 107 (76+2+29).
        StyleRange reproducabilityRange = new StyleRange();
        reproducabilityRange.start = start;
        reproducabilityRange.length = reproducabilityString.length();
        reproducabilityRange.fontStyle = SWT.BOLD;
        styleRange[0] = reproducabilityRange;

        start += (reproducabilityString.length() + TEXT_PART_2.length());
        StyleRange cycleRange = new StyleRange();
        cycleRange.start = start;
        cycleRange.length = cyclesString.length();
        cycleRange.fontStyle = SWT.BOLD;
        styleRange[1] = cycleRange;

        start += (cyclesString.length() + TEXT_PART_3.length());
        StyleRange combinationsRange = new StyleRange();
        combinationsRange.start = start;
        combinationsRange.length = combinationsString.length();
        combinationsRange.fontStyle = SWT.BOLD;
        styleRange[2] = combinationsRange;

        start += (combinationsString.length() + TEXT_PART_4.length());
        StyleRange percentageRange = new StyleRange();
        percentageRange.start = start;
        percentageRange.length = percentageString.length();
        percentageRange.fontStyle = SWT.BOLD;
        styleRange[3] = percentageRange;

        // The text is set before the ranges because setStyleRanges rejects ranges that lie outside
        // the current text.
        this.summaryText.setText(builder.toString());
        this.summaryText.setStyleRanges(styleRange);
    }

    private void updateWellSelection() {
        // Disables "all" when the experiment has more than MAXIMUM_TARGET_SAMPLE_COMBINATIONS
        // non-empty combinations: a count of 3850 keeps it enabled, while 3851 disables it. A null
        // experiment leaves it enabled. Disabling does not move the current radio selection.
        if ((getExperiment() != null)
                && (getExperiment().notEmptyTargetSampleCombinations.getSize().getdouble() > MAXIMUM_TARGET_SAMPLE_COMBINATIONS)) {
            this.replicatesSelectionRadioButtonAll.setEnabled(false);
        }
        else {
            this.replicatesSelectionRadioButtonAll.setEnabled(true);
        }
    }

    private void createCalculationBeeds() {
        // All three values are read in updateSummaryText, but only combinations and passRate get a
        // listener in addListeners.
        this.combinations = getExperiment().getCombinations();
        this.cycles = getExperiment().getCycles();
        this.passRate = getExperiment().getPassRate();
    }

    private void releaseCalculationBeeds() {
        this.passRate = null;
        this.combinations = null;
        this.cycles = null;
    }

    private void addListeners() {
        // Requires createCalculationBeeds to have run first. cycles is not asserted because it
        // gets no listener.
        assert this.combinations != null;
        assert this.passRate != null;

        getExperiment().notEmptyTargetSampleCombinations
            .addListener(this.notEmptyTargetSampleCombinationsListener);

        getExperiment().qcSettings.technicalReproducability
            .addListener(this.beedListener);
        this.combinations.addListener(this.beedListener);
        this.passRate.addListener(this.beedListener);

        // The radio buttons must already exist here, so createControls has to run before populate.
        this.replicatesSelectionRadioButtonAll
            .addSelectionListener(this.replicatesSelectionListener);
        this.replicatesSelectionRadioButtonFailing
            .addSelectionListener(this.replicatesSelectionListener);
        this.replicatesSelectionRadioButtonExcluded
            .addSelectionListener(this.replicatesSelectionListener);
    }

    private void removeListeners() {
        // The null checks guard the values fetched in createCalculationBeeds. The listeners on the
        // experiment's own members are removed without any check.
        if (this.passRate != null) {
            this.passRate.removeListener(this.beedListener);
        }
        if (this.combinations != null) {
            this.combinations.removeListener(this.beedListener);
        }
        getExperiment().qcSettings.technicalReproducability
            .removeListener(this.beedListener);
        getExperiment().notEmptyTargetSampleCombinations
            .removeListener(this.notEmptyTargetSampleCombinationsListener);
    }

    public IUndoContext getUndoContext() {
        return this.undoContext;
    }

    public boolean canCopy() {
        // Always reports that copying is possible. The licence check happens only in
        // copyContentsToClipboard, so a copy request may have no effect.
        return true;
    }
    
    public void copyContentsToClipboard() {
        // Copies only when the licensing constraints allow the COPY_REPLICATES action; otherwise
        // the call does nothing.
        if (Constraints.actionAllowed(LicensedAction.COPY_REPLICATES)) {
            CopyReplicates.copyToClipboard(getDisplay(), getExperiment());
        }
    }
}
