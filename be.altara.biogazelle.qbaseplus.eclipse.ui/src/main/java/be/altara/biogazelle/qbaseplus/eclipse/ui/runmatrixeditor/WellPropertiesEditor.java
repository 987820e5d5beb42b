/*
 * Shows and edits the sample, target, quantity and sample type of the wells selected in a run
 * matrix, plus their read-only Cq value. Workbench selections coming from a RunEditor are queued
 * onto the UI thread, resolved through the first RunMatrixEditorRow into the matrix editor's well
 * list, and each property is displayed with a white background when every selected well agrees or
 * a custom colour when they differ. Edits raised by the property controls are dispatched by
 * identity in handlepropertyChanged to a doChange method, which snapshots the well list and
 * applies the change through JobUtils. The page selection listener is attached only while a part
 * site is set through setWorkbenchPartSite, and it is detached again on disposal. Five check
 * buttons enable or disable the editable controls, and their state is exposed as a bit mask.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.RunEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.EditSamplePropertiesWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.EditTargetPropertiesWizard;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.eclipse.ui.customcontrol.NumberText;
import be.altara.eclipse.ui.customcontrol.PropertyControl;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Well properties editor for the run matrix.
 */
public final class WellPropertiesEditor extends PropertyControl {
    // ~ Static fields/initializers =================================================================
    private static final Color COLOR_DEFAULT = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);

    /**
     * Same system white as COLOR_DEFAULT, so a property on which all selected wells agree looks
     * the same as an untouched field. Like the other colours, it is read from Display.getCurrent()
     * when the class loads, so the class must first be loaded on a thread that has a current
     * Display.
     */
    private static final Color COLOR_COMMON_PROPERTY = Display.getCurrent()
            .getSystemColor(SWT.COLOR_WHITE);

    /**
     * Custom RGB background shown by showSelection on a property whose value differs between the
     * selected wells, or when no wells are selected.
     */
    private static final Color COLOR_DISTINC_PROPERTY = new Color(Display.getCurrent(), 0xec, 0xe9,
            0xd8);

    private static final String LABEL_SAMPLE = "Sample";

    private static final String LABEL_TARGET = "Target";

    private static final String LABEL_QUANTITY = "Quantity";

    private static final String LABEL_CQ = "Cq";

    private static final String LABEL_SAMPLE_TYPE = "Sample Type";

    // ~ Instance fields ============================================================================
    private IUndoContext undoContext;

    /**
     * Stays null until setWorkbenchPartSite is called; while it is null, no page selection
     * listener is registered and the panel never receives well selections.
     */
    private IWorkbenchPartSite workbenchPartSite = null;

    private RunSamplesCombo runSamplesCombo;

    private RunTargetsCombo runTargetsCombo;

    private NumberText quantityText;

    private NumberText cqText;

    private SampleTypeCombo sampleTypeCombo;

    private ScrolledComposite scrolledComposite;

    private Composite bodyComposite;

    /**
     * Last selection accepted from a RunEditor. handleSelectionChanged compares it by reference to
     * detect a new selection, and updateSelection re-parses it after an edit.
     */
    private ISelection selection;

    private IWorkbenchPart selectionPart;

    /**
     * Wells currently shown. parseSelection replaces this with the matrix editor's list or with
     * null, and clearSelection empties it in place, so every reader checks for null and the
     * doChange methods copy it first.
     */
    private List<Well> wellSelection = new ArrayList<Well>();

    private Run run;

    private ISelectionListener workbenchSelectionListener;

    private PropertyListener propertyControlListener;

    private Button showSamplePropertyButton;

    private Button showTargetPropertyButton;

    private Button showQuantityPropertyButton;

    private Button showCqPropertyButton;

    private Button showSampleTypePropertyButton;

    /**
     * One listener shared by all five check buttons; its handler recomputes every control's
     * enabled state, whichever button was clicked.
     */
    private SelectionListener showPropertyButtonListener;

    // ~ Static fields/initializers =================================================================
    private static final String NEW_SAMPLE_ERROR = "Error while creating new sample.";

    // ~ Constructors ===============================================================================
    public WellPropertiesEditor(final Composite parent, final IUndoContext undoContext,
            final Run run) {
        // The listeners built in initControl are registered by createControls below, so they must
        // exist before createControls runs.
        super(parent);
        this.undoContext = undoContext;
        this.run = run;
        // getComposite returns this control, so the scrolled body is built directly inside it.
        createControls(getComposite());
    }

    /**
     * Builds the three listeners that createControls attaches; the widgets themselves are created
     * afterwards, in the constructor.
     */
    protected void initControl() {

        // FillLayout makes the single ScrolledComposite child take up the whole control.
        getComposite().setLayout(new FillLayout());

        propertyControlListener = new PropertyListener() {
            @Override
            public void propertyChanged(final PropertyEvent event) {
                ConsoleLogger.logStart(LogLevel.DETAIL,
                        "WellProperties.PropertyListener.propertyChanged()");
                ConsoleLogger.log(LogLevel.DETAIL, "event: " + event.getPropertyControl());
                handlepropertyChanged(event.getPropertyControl());
                ConsoleLogger.logEnd(LogLevel.DETAIL,
                        "WellProperties.PropertyListener.propertyChanged()");
            }
        };

        workbenchSelectionListener = new ISelectionListener() {
            @Override
            public void selectionChanged(final IWorkbenchPart part, final ISelection selection) {
                ConsoleLogger.logStart(LogLevel.DETAIL,
                        "WellProperties.ISelectionListener.selectionChanged()");
                ConsoleLogger.log(LogLevel.DETAIL, "part:      " + part.toString());
                ConsoleLogger.log(LogLevel.DETAIL, "selection: " + selection.toString());

                // Only structured selections from a RunEditor are handled. Selections from any
                // other part are ignored, so the panel keeps showing the last matrix wells while
                // focus is elsewhere.
                if (part instanceof RunEditor && selection instanceof StructuredSelection) {
                    // Handling is deferred to the UI thread after the current event. The control
                    // may be disposed by then, which handleSelectionChanged checks for.
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            handleSelectionChanged(part, selection);
                        }
                    });
                }

                ConsoleLogger.logEnd(LogLevel.DETAIL,
                        "WellProperties.ISelectionListener.selectionChanged()");
            }
        };

        showPropertyButtonListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent event) {
                // This listener is registered only on the check buttons, so the event widget is
                // always a Button.
                handleShowPropertyButtonSelected((Button) event.widget);
            }
        };

    }

    /**
     * Runs later on the UI thread, so it re-checks disposal before painting the control with the
     * common-property colour.
     */
    private void setCommonBackgroundAsync(final Control control) {
        Display
                .getDefault()
                .asyncExec(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!control.isDisposed()) {
                                    control.setBackground(COLOR_COMMON_PROPERTY);
                                }
                            }
                        });
    }

    /**
     * A null sample means the combo holds no existing sample, so a wizard creates one first.
     * Cancelling the wizard, or a failure while creating the sample, ends the change without
     * touching any well.
     */
    private void doChangeSample(final Sample changeSample) {

        // The job below runs after the UI may already have replaced or emptied wellSelection, so
        // it works on this snapshot of the wells selected at the moment of the edit.
        final List<Well> wells = new ArrayList<Well>(wellSelection);
        Experiment experiment = run.experiment.getOne();

        Sample sample = changeSample;

        if (sample == null) {

            // sample does not exists, create new one using wizard
            StructuredSelection experimentSelection = new StructuredSelection(experiment);
            // The wizard is initialised with the experiment as its selection and is also given the
            // experiment directly; the new sample is created in that experiment from the wizard's
            // fields.
            EditSamplePropertiesWizard wizard = new EditSamplePropertiesWizard();
            wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), experimentSelection);
            wizard.setExperiment(experiment);
            WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
            dialog.open();

            // Anything other than OK, for example closing the dialog, aborts the change.
            if (dialog.getReturnCode() != Dialog.OK) {
                return;
            }

            try {
                sample = ExperimentUtil.createNewSample(wizard.getName(), wizard.getSampleType(),
                        wizard.getPositiveControlQuantity(), wizard.getQuantity(), experiment);
            } catch (IllegalEditException e) {
                Utils.handleException(e, NEW_SAMPLE_ERROR);
                return;
            }
        }

        // Final copy of the sample, resolved or newly created, so that the anonymous job can
        // capture it.
        final Sample changeSample1 = sample;

        JobUtils
                .runAsSingleTaskJob(
                        "Changing sample of well",
                        "Changing data...",
                        new Runnable() {

                            /**
                             * {@inheritDoc}
                             */
                            @Override
                            public void run() {
                                // When WellUtils.setSamples reports false, the panel is left as it
                                // is and no refresh is queued.
                                if (!WellUtils.setSamples(wells, changeSample1, undoContext)) {
                                    return;
                                }

                                // The job body does not run the display code itself; the refresh
                                // is posted back to the UI thread, where the widgets can be
                                // updated.
                                Display.getDefault().asyncExec(new Runnable() {
                                    /**
                                     * {@inheritDoc}
                                     */
                                    @Override
                                    public void run() {
                                        // Emptying the wells and showing them first blanks every
                                        // field with the differing-property colour;
                                        // updateSelection then re-reads the stored selection, so
                                        // the fields show the values after the edit.
                                        clearSelection();
                                        showSelection();
                                        updateSelection();
                                    }
                                });
                            }

                        });
    }

    /**
     * Target counterpart of doChangeSample with the same flow: snapshot the wells, create the
     * target through a wizard when the combo yields null, apply it in a job, then refresh on the
     * UI thread.
     */
    private void doChangeTarget(final Target changeTarget) {

        final List<Well> wells = new ArrayList<Well>(wellSelection);
        Experiment experiment = run.experiment.getOne();

        Target target = changeTarget;

        // No existing target is selected, so the target wizard supplies the name, official gene
        // symbol, Entrez gene id and target type for a new target in the run's experiment.
        if (target == null) {

            // target does not exists, create new one using wizard
            StructuredSelection experimentSelection = new StructuredSelection(experiment);
            EditTargetPropertiesWizard wizard = new EditTargetPropertiesWizard();
            wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), experimentSelection);
            wizard.setExperiment(experiment);
            WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);
            dialog.open();

            if (dialog.getReturnCode() != Dialog.OK) {
                return;
            }

            try {
                target = ExperimentUtil.createNewTarget(wizard.getName(), wizard
                        .getOfficialGeneSymbol(), wizard.getEntrezGeneId(), wizard.getTargetType(),
                        experiment);
            } catch (IllegalEditException e) {
                Utils.handleException(e, NEW_SAMPLE_ERROR);
                return;
            }
        }

        final Target changeTarget1 = target;

        JobUtils
                .runAsSingleTaskJob(
                        "Changing target of well",
                        "Changing data...",
                        new Runnable() {

                            /**
                             * {@inheritDoc}
                             */
                            @Override
                            public void run() {
                                // A false result from WellUtils.setTargets skips the refresh,
                                // leaving the previous display in place.
                                if (!WellUtils.setTargets(wells, changeTarget1, undoContext)) {
                                    return;
                                }

                                Display.getDefault().asyncExec(new Runnable() {
                                    /**
                                     * {@inheritDoc}
                                     */
                                    @Override
                                    public void run() {
                                        clearSelection();
                                        showSelection();
                                        updateSelection();
                                    }
                                });
                            }

                        });
    }

    /**
     * Quantity is set on the samples of the wells, not on the wells. Wells without a sample are
     * skipped, and a sample shared by several wells appears once per well in the array. Unlike a
     * sample or target change, no refresh of the panel is queued afterwards.
     */
    private void doChangeQuantity(final Double quantity) {
        final List<Well> wells = new ArrayList<Well>(wellSelection);

        JobUtils.runAsSingleTaskJob("Changing data...", "Changing data...", new Runnable() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void run() {
                // Built inside the job, so the wells' samples are read when the job runs rather
                // than when the edit was made.
                Collection<Sample> samples = new ArrayList<Sample>();
                for (Well well : wells) {
                    Sample sample = well.getSample();
                    if (sample != null) {
                        samples.add(sample);
                    }
                }

                SampleUtils.setQuantity(quantity, Iterables.toArray(samples, Sample.class));
            }

        });
    }

    /**
     * Same pattern as doChangeQuantity, applying the chosen sample type to every sample found on
     * the snapshot wells in a single SampleUtils call.
     */
    private void doChangeSampleType(final SampleType sampleType) {
        final List<Well> wells = new ArrayList<Well>(wellSelection);

        JobUtils.runAsSingleTaskJob("Changing data...", "Changing data...", new Runnable() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void run() {
                Collection<Sample> samples = new ArrayList<Sample>();
                for (Well well : wells) {
                    Sample sample = well.getSample();
                    if (sample != null) {
                        samples.add(sample);
                    }
                }

                SampleUtils.setSampleType(sampleType, Iterables.toArray(samples, Sample.class));
            }

        });
    }

    /**
     * Dispatches on the identity of the control that raised the event and passes that control's
     * current value to the matching doChange method. cqText is disabled and never gets the
     * listener, so it is not expected to fire.
     */
    private void handlepropertyChanged(final PropertyControl control) {
        if (control == runSamplesCombo) {
            doChangeSample(runSamplesCombo.getSampleSelection());
        } else if (control == runTargetsCombo) {
            doChangeTarget(runTargetsCombo.getTargetSelection());
        } else if (control == quantityText) {
            doChangeQuantity(quantityText.getDoubleValue());
        } else if (control == cqText) {
            assert false : "Cq value can not be changed!";
        } else if (control == sampleTypeCombo) {
            doChangeSampleType(sampleTypeCombo.getSampleTypeSelection());
        } else {
            assert false : "Unknown property control.";
        }

        // Queued for every event, whichever branch ran, so the whole control's background returns
        // to the common colour once the event is done.
        setCommonBackgroundAsync(this);
    }

    /**
     * Removes the page selection listener before the rest of the disposal, so that the page never
     * calls into a disposed panel.
     */
    @Override
    protected void handleCustomControlDisposed() {
        if (getWorkbenchPartSite() != null) {
            getWorkbenchPartSite().getPage().removeSelectionListener(workbenchSelectionListener);
        }

        super.handleCustomControlDisposed();
    }

    /**
     * Builds the scrollable body. The order of creation matters: with five grid columns, the five
     * check buttons fill the first row and the five property controls fill the second, each under
     * the button with the same label.
     */
    private void createControls(final Composite parent) {

        // Scroll bars appear only when the control is smaller than the minimum size set at the end
        // of this method.
        int style = SWT.H_SCROLL | SWT.V_SCROLL;

        scrolledComposite = new ScrolledComposite(parent, style);
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);

        bodyComposite = new Composite(scrolledComposite, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 5;
        layout.verticalSpacing = 1;
        bodyComposite.setLayout(layout);

        showSamplePropertyButton = new Button(bodyComposite, SWT.CHECK | SWT.FLAT);
        showSamplePropertyButton.setText(LABEL_SAMPLE);
        showSamplePropertyButton.setSelection(true);
        showSamplePropertyButton.addSelectionListener(showPropertyButtonListener);

        showTargetPropertyButton = new Button(bodyComposite, SWT.CHECK | SWT.FLAT);
        showTargetPropertyButton.setText(LABEL_TARGET);
        showTargetPropertyButton.setSelection(true);
        showTargetPropertyButton.addSelectionListener(showPropertyButtonListener);

        showQuantityPropertyButton = new Button(bodyComposite, SWT.CHECK | SWT.FLAT);
        showQuantityPropertyButton.setText(LABEL_QUANTITY);
        showQuantityPropertyButton.setSelection(true);
        showQuantityPropertyButton.addSelectionListener(showPropertyButtonListener);

        showCqPropertyButton = new Button(bodyComposite, SWT.CHECK | SWT.FLAT);
        showCqPropertyButton.setText(LABEL_CQ);
        showCqPropertyButton.setSelection(true);
        showCqPropertyButton.addSelectionListener(showPropertyButtonListener);

        showSampleTypePropertyButton = new Button(bodyComposite, SWT.CHECK | SWT.FLAT);
        showSampleTypePropertyButton.setText(LABEL_SAMPLE_TYPE);
        showSampleTypePropertyButton.setSelection(true);
        showSampleTypePropertyButton.addSelectionListener(showPropertyButtonListener);

        // Both combos are built from the run's experiment, so they offer only that experiment's
        // samples and targets.
        Experiment experiment = run.experiment.getOne();

        // Each editable control reports its edits through the shared propertyControlListener,
        // which sends them to handlepropertyChanged.
        runSamplesCombo = new RunSamplesCombo(bodyComposite, experiment);
        runSamplesCombo.setLayoutData(createPropertyWidgetGridData());
        runSamplesCombo.addPropertyListener(propertyControlListener);
        runSamplesCombo.setLayout(createCustomControlGridLayout());

        runTargetsCombo = new RunTargetsCombo(bodyComposite, experiment);
        runTargetsCombo.setLayoutData(createPropertyWidgetGridData());
        runTargetsCombo.addPropertyListener(propertyControlListener);
        runTargetsCombo.setLayout(createCustomControlGridLayout());

        quantityText = new NumberText(bodyComposite);
        quantityText.setLayoutData(createPropertyWidgetGridData());
        quantityText.setBackground(COLOR_DEFAULT);
        quantityText.setPattern("#,##0.000");
        quantityText.addPropertyListener(propertyControlListener);
        quantityText.setLayout(createCustomControlGridLayout());

        cqText = new NumberText(bodyComposite);
        cqText.setLayoutData(createPropertyWidgetGridData());
        // Cq is display-only: the field is disabled and is given no property listener, and
        // showSelection only writes text into it.
        cqText.setEnabled(false);
        cqText.setBackground(COLOR_DEFAULT);
        cqText.setPattern("#,##0.000");
        cqText.setLayout(createCustomControlGridLayout());

        sampleTypeCombo = new SampleTypeCombo(bodyComposite);
        sampleTypeCombo.setLayoutData(createPropertyWidgetGridData());
        sampleTypeCombo.addPropertyListener(propertyControlListener);
        sampleTypeCombo.setLayout(createCustomControlGridLayout());

        // Pack and set ScrolledComposite content
        bodyComposite.pack();

        scrolledComposite.setContent(bodyComposite);
        // The minimum size is the body's preferred size, so the scroll bars appear as soon as the
        // visible area is smaller than the two rows.
        scrolledComposite.setMinSize(bodyComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scrolledComposite.pack();
    }

    /**
     * Zero margins and spacing keep each custom control's inner widgets flush, so the controls
     * line up with the check buttons above them.
     */
    private GridLayout createCustomControlGridLayout() {
        GridLayout layout = new GridLayout();

        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;

        return layout;
    }

    /**
     * A fixed 150-pixel width hint gives all five property controls the same column width.
     */
    private GridData createPropertyWidgetGridData() {
        GridData data = new GridData();
        data.widthHint = 150;
        return data;
    }

    /**
     * Refreshes every field from wellSelection. For each property, a value shared by all wells is
     * shown on white; otherwise the differing-property colour is used. Quantity, Cq and sample
     * type are blanked in that case, but the sample and target combos keep their previous
     * selection.
     */
    private void showSelection() {
        Sample commonSample = getCommonSampleOfWellSelection();

        if (commonSample != null) {
            runSamplesCombo.setSampleSelection(commonSample);
            runSamplesCombo.setBackground(COLOR_COMMON_PROPERTY);
        } else {
            runSamplesCombo.setBackground(COLOR_DISTINC_PROPERTY);
        }

        Target commonTarget = getCommonTargetOfWellSelection();

        if (commonTarget != null) {
            runTargetsCombo.setTargetSelection(commonTarget);
            runTargetsCombo.setBackground(COLOR_COMMON_PROPERTY);
        } else {
            runTargetsCombo.setBackground(COLOR_DISTINC_PROPERTY);
        }

        // The quantity and Cq helpers return a representative well rather than a value, because
        // equality is decided by WellUtils and the displayed value is then read from that well.
        Well commonQuantityWell = getCommonQuantityOfWellSelection();

        if (commonQuantityWell != null) {
            quantityText.setDoubleValue(commonQuantityWell.getQuantity());
            quantityText.setBackground(COLOR_COMMON_PROPERTY);
        } else {
            quantityText.setDoubleValue(null);
            quantityText.setBackground(COLOR_DISTINC_PROPERTY);
        }

        Well commonCqWell = getCommonCqOfWellSelection();

        if (commonCqWell != null) {
            cqText.setText(WellUtils.getCqAsString(commonCqWell));
            cqText.setBackground(COLOR_COMMON_PROPERTY);
        } else {
            cqText.setText("");
            cqText.setBackground(COLOR_DISTINC_PROPERTY);
        }

        SampleType commonSampleType = getCommonSampleTypeOfWellSelection();

        if (commonSampleType != null) {
            sampleTypeCombo.setSampleTypeSelection(commonSampleType);
            sampleTypeCombo.setBackground(COLOR_COMMON_PROPERTY);
        } else {
            sampleTypeCombo.setSampleTypeSelection((SampleType) null);
            sampleTypeCombo.setBackground(COLOR_DISTINC_PROPERTY);
        }
    }

    /**
     * Returns the sample that every well shares by reference, or null for a null or empty list or
     * when wells differ. Wells without a sample are skipped only at the start: [none, s1, s1]
     * gives s1, while [s1, none] gives null because s1 differs from null.
     */
    private Sample getCommonSampleOfWellSelection() {
        Sample commonSample = null;

        if (wellSelection != null) {
            for (Well well : wellSelection) {
                if (commonSample == null) {
                    commonSample = well.getSample();
                } else {

                    // Identity comparison: two distinct Sample objects are treated as different
                    // even if they are equal.
                    if (commonSample != well.getSample()) {
                        return null;
                    }

                }
            }
        }

        return commonSample;
    }

    /**
     * Same rule as the sample check, applied to targets: [none, t1] yields t1, while [t1, t2] or
     * [t1, none] yields null.
     */
    private Target getCommonTargetOfWellSelection() {
        Target commonTarget = null;

        if (wellSelection != null) {
            for (Well well : wellSelection) {
                if (commonTarget == null) {
                    commonTarget = well.getTarget();
                } else {

                    if (commonTarget != well.getTarget()) {
                        return null;
                    }

                }
            }
        }

        return commonTarget;
    }

    /**
     * Compares each well with the first well through WellUtils.haveSameCqValue and returns that
     * first well when all of them match. For example, with three wells the second and third are
     * each tested against the first, and a single mismatch returns null.
     */
    private Well getCommonCqOfWellSelection() {
        Well commonCqWell = null;

        if (wellSelection != null) {
            for (Well well : wellSelection) {
                if (commonCqWell == null) {
                    commonCqWell = well;
                } else {

                    if (!WellUtils.haveSameCqValue(commonCqWell, well)) {
                        return null;
                    }

                }
            }
        }

        return commonCqWell;
    }

    /**
     * Same representative-well scheme as the Cq check, using WellUtils.haveSameQuantityValue; a
     * single selected well is always returned as its own common well.
     */
    private Well getCommonQuantityOfWellSelection() {
        Well commonQuantityWell = null;

        if (wellSelection != null) {
            for (Well well : wellSelection) {
                if (commonQuantityWell == null) {
                    commonQuantityWell = well;
                } else {

                    if (!WellUtils.haveSameQuantityValue(commonQuantityWell, well)) {
                        return null;
                    }

                }
            }
        }

        return commonQuantityWell;
    }

    /**
     * Wells are compared pairwise against the first well with WellUtils.haveSameSampleType; the
     * type shown is then read from the first well's sample.
     */
    private SampleType getCommonSampleTypeOfWellSelection() {
        Well commonSampleTypeWell = null;

        if (wellSelection != null) {
            for (Well well : wellSelection) {

                ConsoleLogger.log(LogLevel.DETAIL, "well: " + (well == null ? "NULL" : well));
                ConsoleLogger.log(LogLevel.DETAIL, "well.samplePath.get(): "
                        + (well.getSample() == null ? "NULL" : well.getSample()));
                if (commonSampleTypeWell == null) {
                    commonSampleTypeWell = well;
                } else {

                    if (!WellUtils.haveSameSampleType(commonSampleTypeWell, well)) {
                        return null;
                    }

                }
            }
        }

        // An empty or null selection, or a first well without a sample, gives null, which
        // showSelection displays as a differing value with no type selected.
        if (commonSampleTypeWell == null) {
            return null;
        } else {
            Sample sample = commonSampleTypeWell.getSample();
            if (sample == null) {
                return null;
            } else {
                return sample.sampleType.get();
            }
        }
    }

    /**
     * Only the first selected row is used, and only to find its grid editor; the wells come from
     * that editor's own well selection, not from the elements of the structured selection.
     */
    private void parseSelection() {
        assert selection instanceof StructuredSelection;
        assert ((StructuredSelection) selection).getFirstElement() instanceof RunMatrixEditorRow;

        RunMatrixEditorRow row = (RunMatrixEditorRow) ((StructuredSelection) selection)
                .getFirstElement();
        // The grid editor is cast to RunMatrixEditor, so a row must belong to a run matrix editor
        // or have no editor at all.
        RunMatrixEditor matrixGridEditor = (RunMatrixEditor) row.getGridEditor();

        // With no editor, wellSelection becomes null, which every common-value helper treats as an
        // empty selection.
        if (matrixGridEditor != null) {
            wellSelection = matrixGridEditor.getWellSelection();
        } else {
            wellSelection = null;
        }
    }

    /**
     * Empties the current list in place instead of replacing it; showSelection called right after
     * therefore sees no wells and blanks every field.
     */
    private void clearSelection() {
        if (wellSelection != null) {
            wellSelection.clear();
        }
    }

    /**
     * Does nothing for a missing or empty selection, so the fields keep whatever was last
     * displayed.
     */
    private void updateSelection() {
        if (selection != null && !selection.isEmpty()) {
            parseSelection();
            showSelection();
        }
    }

    /**
     * Invoked from the queued runnable, so it runs on the UI thread, possibly after this control
     * has been disposed.
     */
    private void handleSelectionChanged(final IWorkbenchPart part, final ISelection selection) {
        // make sure this a new selection and the part is still alive
        assert part instanceof RunEditor : "Selection origin must be RunEditor.";
        assert selection instanceof StructuredSelection : "Selection must be a RunEditor selection.";

        if (getComposite().isDisposed()) {
            return;
        }

        // Reference comparison: the same selection object sent again from the same part is
        // ignored, which avoids re-reading and redrawing the wells.
        if (this.selection != selection || selectionPart != part) {
            // The previous wells are blanked before the new selection is read, so a selection that
            // turns out to hold no wells never leaves stale values on screen.
            if (this.selection != null && !this.selection.isEmpty()) {
                clearSelection();
                showSelection();
            }

            this.selection = selection;
            selectionPart = part;
            updateSelection();
        }
    }

    /**
     * Enabled states are recomputed from all four editable buttons on every click. The Cq button
     * enables nothing because cqText stays disabled, though it still counts in the property mask.
     */
    private void handleShowPropertyButtonSelected(final Button buttonSource) {
        runSamplesCombo.setEnabled(showSamplePropertyButton.getSelection());
        runTargetsCombo.setEnabled(showTargetPropertyButton.getSelection());
        quantityText.setEnabled(showQuantityPropertyButton.getSelection());
        sampleTypeCombo.setEnabled(showSampleTypePropertyButton.getSelection());

        updateSelection();

        // Notifies this control's own property listeners, with this control as the source, after a
        // visibility change.
        firePropertyChanged(new PropertyEvent(this));
    }

    /**
     * @return bit mask of shown properties.
     */
    public final int getPropertySelection() {
        // Each checked button sets one bit: sample 2, target 4, quantity 8, Cq 16, sample type 32.
        // Bit 1 is never set. For example, sample and Cq checked gives 2 | 16 = 18, and all five
        // checked gives 62.
        int output = 0;
        output |= (showSamplePropertyButton.getSelection()) ? 2 : 0;
        output |= (showTargetPropertyButton.getSelection()) ? 4 : 0;
        output |= (showQuantityPropertyButton.getSelection()) ? 8 : 0;
        output |= (showCqPropertyButton.getSelection()) ? 16 : 0;
        output |= (showSampleTypePropertyButton.getSelection()) ? 32 : 0;
        return output;
    }

    /**
     * @param workbenchPartSite
     *            the workbenchPartSite to set
     */
    public final void setWorkbenchPartSite(final IWorkbenchPartSite workbenchPartSite) {
        // Moves the selection listener from the old site's page to the new one. Passing the same
        // site again changes nothing, so the listener is never registered twice, and passing null
        // only detaches it.
        if (this.workbenchPartSite != workbenchPartSite) {
            if (this.workbenchPartSite != null) {
                this.workbenchPartSite.getPage()
                        .removeSelectionListener(workbenchSelectionListener);
            }

            this.workbenchPartSite = workbenchPartSite;

            if (this.workbenchPartSite != null) {
                this.workbenchPartSite.getPage()
                        .addSelectionListener(workbenchSelectionListener);
            }
        }
    }

    /**
     * @return IWorkbenchPartSite
     */
    public final IWorkbenchPartSite getWorkbenchPartSite() {
        // The same site is used by handleCustomControlDisposed to find the page that holds the
        // listener.
        return workbenchPartSite;
    }

    /**
     * @return this control as composite
     */
    public Composite getComposite() {
        // The control itself is the composite that holds the scrolled body and receives the
        // FillLayout.
        return this;
    }
}
