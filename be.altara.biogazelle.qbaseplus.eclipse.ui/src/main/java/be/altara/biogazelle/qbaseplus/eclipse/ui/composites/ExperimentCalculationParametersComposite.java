/*
 * Builds an editor page that shows an experiment's calculation settings (amplification efficiency,
 * normalization, average calculation and CNRQ target scaling) and writes user edits back to the
 * experiment. The outer composite creates the inner composite in createControls and then resizes
 * its scroll area. The inner composite first builds its widgets, then populate copies the
 * experiment's values into them and registers listeners; disposing the parent removes those
 * listeners again. Each widget handler compares the new choice with the experiment's current value
 * and applies a real change in a background SingleTaskJob, while experiment events are posted back
 * to the widgets with Display.asyncExec.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.calculationParameters.TargetScalingTypeControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractScrolledExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplePropertiesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplePropertyValuesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.AverageCalculationUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ChangeCnrqScalingTypeUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.CnrqScalingParameters;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.NormalizationUtils;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.customcontrol.PropertyControl;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import java.util.Objects;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.Listener;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

/**
 * The composite for the experiment calculation parameters.
 */
public class ExperimentCalculationParametersComposite extends AbstractScrolledExperimentProviderEditorComposite {

    /**
     * Holds no state of its own; the parent, editor and experiment are all handed to the
     * superclass.
     */
    public ExperimentCalculationParametersComposite(Composite parent, BeedControlEditor beedControlEditor,
            Experiment experiment) {
        super(parent, beedControlEditor, experiment);
    }

    @Override
    public final void createControls() {
        // InternalExperimentCalculationParametersComposite is only instantiated by this calling
        // constructor:
        new InternalExperimentCalculationParametersComposite(getComposite(), getExperiment());
        // Runs only after the inner composite is fully built and populated, so the scroll size is
        // measured from the final content rather than from an empty page.
        updateScrolledCompositeSize();
    }

    /**
     * Builds the scaling widgets on top of the controls inherited from
     * AbstractExperimentCalculationParametersComposite (aeTypeControl, $normalizationTypeControl,
     * $averageCalculationTypeControl), which this class fills, listens to and clears. The sample
     * combo is enabled only for CHOSEN_SAMPLE scaling and the two property combos only for
     * CHOSEN_GROUP scaling.
     */
    private class InternalExperimentCalculationParametersComposite extends
            AbstractExperimentCalculationParametersComposite {

        /** The composite containing the cnrq scaling parameters. */
        protected Composite targetScalingComposite;
        /** The target scaling type control. */
        // TODO: Use control from abstract class?
        protected TargetScalingTypeControl targetScalingTypeControl;

        /** The sample combo to select the cnrq scaling sample. */
        private CLabel cnrqSampleLabel;
        /**
         * Title of the group box that holds the scaling sample combo.
         */
        private static final String SCALING_SAMPLE_TITLE = "Scaling sample";
        /**
         * Label text for the sample combo; " :" is appended when the label is created.
         */
        private static final String SCALING_SAMPLE = "Sample";
        /**
         * Enabled only while the experiment's scaling type is CHOSEN_SAMPLE; its selection is sent
         * to the experiment through a background job.
         */
        protected SamplesCombo samplesCombo;

        /** label and combo to define the cnrq scaling group. */
        private CLabel cnrqGroupLabel;
        /**
         * Label shown in front of the property value combo.
         */
        private CLabel cnrqGroupValueLabel;
        // TODO: use group title label below?
        private static final String SCALING_GROUP_TITLE = "Scaling group";
        private static final String SCALING_GROUP_PROPERTY = "Property";
        private static final String SCALING_GROUP_VALUE = "Value";
        /**
         * Enabled only while the scaling type is CHOSEN_GROUP; picks which sample property defines
         * the scaling group.
         */
        protected SamplePropertiesCombo samplePropertiesCombo;
        /**
         * Enabled together with samplePropertiesCombo; its text, not a typed selection, is the
         * group value written to the experiment.
         */
        protected SamplePropertyValuesCombo samplePropertyValuesCombo;

        /**
         * The experiment passed at construction; every read, write and listener registration in
         * this class goes through it, and getExperiment returns it.
         */
        private Experiment experiment;

        /**
         * The steps must run in this order: the widgets must exist before the enable updates and
         * populate touch them, and populate must come last because it sets values before it adds
         * listeners.
         */
        public InternalExperimentCalculationParametersComposite(Composite parent, Experiment experiment) {
            super(parent);

            this.experiment = experiment;

            // Two columns: the scaling type control on the left and the sample/group detail
            // composite on the right.
            GridLayout scalingLayout = new GridLayout(2, false);
            scalingLayout.marginWidth = 0;
            targetScalingComposite = new Composite(parent, SWT.NONE);
            targetScalingComposite.setLayout(scalingLayout);
            // Kept hidden until populate has filled the controls, so the user never sees the
            // placeholder default values.
            targetScalingComposite.setVisible(false);

            // build the simple target scaling control (None/Sample/Group)
            createTargetScalingTypeControl(targetScalingComposite);

            GridLayout detailLayout = new GridLayout(1, false);
            detailLayout.marginHeight = 0;
            // contains detail of the scaling type: sample combo / selection of group
            Composite targetScalingDetailComposite = new Composite(targetScalingComposite, SWT.NONE);
            targetScalingDetailComposite.setLayout(detailLayout);
            // Top-left aligned and grabbing vertical space, so the two group boxes stack under
            // each other next to the type control.
            targetScalingDetailComposite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true));
            // contains all the dropdowns to select the sample or group
            createCnrqScalingSample(targetScalingDetailComposite);
            createCnrqGroupScaling(targetScalingDetailComposite);
            // Both calls only queue work on the display thread, so the combos get their enabled
            // state after the constructor returns, from the scaling type the experiment has at
            // that moment.
            updateScalingSampleCombo();
            updateScalingPropertiesCombo();

            // add dispose listener
            parent.addDisposeListener(new DisposeListener() {

                public void widgetDisposed(DisposeEvent e) {
                    InternalExperimentCalculationParametersComposite.this.widgetDisposed();
                }

            });

            // Called last, after every widget exists and the dispose listener is in place.
            populate();
        }

        /**
         * Creates the None/Sample/Group choice in the left column, aligned to the top of the row.
         */
        private void createTargetScalingTypeControl(Composite composite) {
            GridData targetScalingData = new GridData();
            targetScalingData.verticalAlignment = GridData.BEGINNING;
            targetScalingData.verticalSpan = 1;
            targetScalingTypeControl = new TargetScalingTypeControl(composite);
            targetScalingTypeControl.setLayoutData(targetScalingData);
            // A placeholder until populate replaces it with the experiment's stored scaling type.
            targetScalingTypeControl.setDefaultValue();
        }

        /**
         * Creates a titled group box holding a label and the samples combo side by side, with
         * minimum widths of 60 and 120 pixels.
         */
        private void createCnrqScalingSample(Composite parent) {
            GridLayout gl = new GridLayout();
            gl.numColumns = 2;
            Group group = new Group(parent, SWT.NONE);
            group.setLayout(gl);
            group.setText(SCALING_SAMPLE_TITLE);
            GridData gd = new GridData(SWT.FILL, SWT.TOP, false, false);
            group.setLayoutData(gd);

            gd = new GridData();
            gd.verticalAlignment = GridData.BEGINNING;
            gd.grabExcessHorizontalSpace = true;
            gd.minimumWidth = 60;
            cnrqSampleLabel = new CLabel(group, SWT.NONE);
            cnrqSampleLabel.setText(SCALING_SAMPLE + " :");
            cnrqSampleLabel.setLayoutData(gd);

            gd = new GridData();
            gd.minimumWidth = 120;
            gd.grabExcessHorizontalSpace = true;
            samplesCombo = new SamplesCombo(group, true, getExperiment());
            // Created disabled; updateScalingSampleCombo turns it on when the scaling type is
            // CHOSEN_SAMPLE.
            samplesCombo.setEnabled(false);
            samplesCombo.setLayoutData(gd);
            GridLayout gridLayout = new GridLayout();
            gridLayout.marginHeight = 0;
            samplesCombo.setLayout(gridLayout);

        }

        /**
         * Creates a titled group box with two label/combo rows, property and value, laid out in
         * two columns.
         */
        private void createCnrqGroupScaling(Composite parent) {
            GridLayout gl = new GridLayout();
            gl.numColumns = 2;
            Group group = new Group(parent, SWT.NONE);
            group.setLayout(gl);
            group.setText(SCALING_GROUP_TITLE);
            GridData gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
            group.setLayoutData(gd);

            GridData labelData = new GridData();
            labelData.verticalAlignment = GridData.BEGINNING;
            labelData.grabExcessHorizontalSpace = true;
            labelData.minimumWidth = 60;
            cnrqGroupLabel = new CLabel(group, SWT.NONE);
            cnrqGroupLabel.setText(SCALING_GROUP_PROPERTY + " :");
            cnrqGroupLabel.setLayoutData(labelData);

            gd = new GridData();
            gd.minimumWidth = 120;
            gd.grabExcessHorizontalSpace = true;
            samplePropertiesCombo = new SamplePropertiesCombo(group, false, getExperiment());
            // Created disabled, like the value combo below; updateScalingPropertiesCombo enables
            // both for CHOSEN_GROUP.
            samplePropertiesCombo.setEnabled(false);
            samplePropertiesCombo.setLayoutData(gd);
            GridLayout gridLayout = new GridLayout();
            gridLayout.marginHeight = 0;
            samplePropertiesCombo.setLayout(gridLayout);

            cnrqGroupValueLabel = new CLabel(group, SWT.NONE);
            cnrqGroupValueLabel.setText(SCALING_GROUP_VALUE + " :");
            labelData = new GridData();
            labelData.verticalAlignment = GridData.BEGINNING;
            labelData.grabExcessHorizontalSpace = true;
            labelData.minimumWidth = 60;
            cnrqGroupValueLabel.setLayoutData(labelData);

            samplePropertyValuesCombo = new SamplePropertyValuesCombo(group, getExperiment());
            samplePropertyValuesCombo.setEnabled(false);
            gd = new GridData();
            gd.minimumWidth = 120;
            gd.grabExcessHorizontalSpace = true;
            samplePropertyValuesCombo.setLayoutData(gd);
            GridLayout gridLayout2 = new GridLayout();
            gridLayout2.marginHeight = 0;
            samplePropertyValuesCombo.setLayout(gridLayout2);
        }

        /**
         * Can be called from any thread because the check runs inside asyncExec on the display
         * thread. The scaling type is read when the runnable runs, not when this method is called,
         * so a later model change is seen.
         */
        private void updateScalingSampleCombo() {
            // enable the sample combo only if sample scaling is selected
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if ((getExperiment() != null)
                            && (getExperiment().cnrqScalingType.get() == CNRQScalingType.CHOSEN_SAMPLE)) {
                        samplesCombo.setEnabled(true);
                    } else {
                        samplesCombo.setEnabled(false);
                    }
                }
            });
        }

        /**
         * Same pattern as updateScalingSampleCombo: both property combos are switched on or off
         * together, depending on the scaling type read on the display thread.
         */
        private void updateScalingPropertiesCombo() {
            // enable the property combos only if group scaling is selected
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if ((getExperiment() != null)
                            && (getExperiment().cnrqScalingType.get() == CNRQScalingType.CHOSEN_GROUP)) {
                        samplePropertiesCombo.setEnabled(true);
                        samplePropertyValuesCombo.setEnabled(true);
                    } else {
                        samplePropertiesCombo.setEnabled(false);
                        samplePropertyValuesCombo.setEnabled(false);
                    }
                }
            });

        }

        /**
         * Final, so the anonymous jobs and listeners always read this field's experiment.
         */
        public final Experiment getExperiment() {
            return experiment;
        }

        /**
         * Copies the experiment's stored settings into the controls, shows the scaling area and
         * then registers all listeners. The listeners are added only after the values are set, so
         * these programmatic values are not handled as user edits and do not start jobs.
         */
        private void populate() {
            // population of the combos
            aeTypeControl.setExperiment(experiment);
            aeTypeControl.setValue(experiment.calcSettings.amplificationEfficiencyType.get());
            $normalizationTypeControl.setValue(experiment.calcSettings.normalizationType.get());
            $averageCalculationTypeControl.setValue(experiment.calcSettings.averageCalculationType.get());

            // visibility of cnrq dropdown value
            targetScalingComposite.setVisible(true);

            // - define selected scaling type for target scaling
            // - only allow group scaling if the experiment has sample properties
            targetScalingTypeControl.setValue(experiment.cnrqScalingType.get());
            // Group scaling is offered only when the experiment has at least one sample property
            // name; with zero properties there is nothing to build a group from.
            if ((experiment != null) && (experiment.allSamplePropertyNames.get().size() > 0)) {
                targetScalingTypeControl.setGroupSelectable(true);
            } else {
                targetScalingTypeControl.setGroupSelectable(false);
            }
            targetScalingTypeControl.setEnabled(true);

            // Binds the value combo to the experiment's group scaling property beed before the
            // selections below are restored.
            samplePropertyValuesCombo.setSamplePropertyBeed(experiment.cnrqGroupScalingProperty);
            samplesCombo.setSampleSelection(experiment.cnrqScalingSample.get());
            samplePropertiesCombo.setPropertySelection(experiment.cnrqGroupScalingProperty.get());
            samplePropertyValuesCombo.setPropertyValueSelection(experiment.cnrqGroupScalingPropertyValue.get());

            // Each registration here has a matching removal in widgetDisposed; a listener added
            // here must also be removed there.
            $normalizationTypeControl.addSelectionListener(normalizationGroupListener);
            $averageCalculationTypeControl.addSelectionListener(averageCalculationGroupListener);
            targetScalingTypeControl.addSelectionListener(cnrqScalingTypeControlListener);
            samplesCombo.addPropertyListener(samplesComboListener);
            samplePropertiesCombo.addPropertyListener(samplePropertiesComboListener);
            samplePropertyValuesCombo.addPropertyListener(samplePropertyValuesComboListener);
            experiment.cnrqScalingType.addListener(cnrqScalingTypeListener);
            experiment.addListener(experimentListener);

        }

        /**
         * Undoes populate in the same order: it detaches every listener, unbinds the value combo's
         * property beed and clears the inherited and scaling controls to null.
         */
        private void widgetDisposed() {
            aeTypeControl.removeListeners();
            $normalizationTypeControl.removeSelectionListener(normalizationGroupListener);
            $averageCalculationTypeControl.removeSelectionListener(averageCalculationGroupListener);
            targetScalingTypeControl.removeSelectionListener(cnrqScalingTypeControlListener);
            samplesCombo.removePropertyListener(samplesComboListener);
            samplePropertiesCombo.removePropertyListener(samplePropertiesComboListener);
            samplePropertyValuesCombo.removePropertyListener(samplePropertyValuesComboListener);
            experiment.cnrqScalingType.removeListener(cnrqScalingTypeListener);

            experiment.removeListener(experimentListener);

            samplePropertyValuesCombo.setSamplePropertyBeed(null);

            aeTypeControl.setValue(null);
            $normalizationTypeControl.setValue(null);
            $averageCalculationTypeControl.setValue(null);
            targetScalingTypeControl.setValue(null);
        }

        /** Change the normalization type. */
        private void handleNormalizationChanged() {
            // Only a value that differs from the experiment's stored normalization type leads to
            // any action, so reselecting the current value does nothing.
            final NormalizationType normalizationType = $normalizationTypeControl.getValue();
            if ((null != getExperiment()) && normalizationType != getExperiment().calcSettings.normalizationType.get()) {
                // When the licensing constraints refuse the chosen type, the control is set back
                // to the settings' default type instead of changing the experiment.
                if (Constraints.setNormalizationTypeAllowed(normalizationType)) {
                    // Captured in a final local so the job's runTask can use it off the display
                    // thread.
                    final Experiment experiment = getExperiment();
                    new SingleTaskJob("Changing Normalization Type", "Changing data") {
                        @Override
                        protected IStatus runTask(IProgressMonitor monitor) {
                            NormalizationUtils.setNormalizationType(experiment, normalizationType);
                            return Status.OK_STATUS;
                        }
                    }.schedule();
                } else {
                    $normalizationTypeControl.setValue(ExperimentCalculationSettings.DEFAULT_NORMALIZATION_TYPE);
                }
            }
        }

        /** Change the average calculation type. */
        private void handleAverageCalculationChanged() {
            // Unlike normalization, no constraint check is made here; any value that differs from
            // the stored one is applied in a background job.
            final AverageCalculationType averageCalculationType = $averageCalculationTypeControl.getValue();
            if ((null != getExperiment())
                    && averageCalculationType != getExperiment().calcSettings.averageCalculationType.get()) {
                final Experiment experiment = getExperiment();
                new SingleTaskJob("Changing Average Calculation Type", "Changing data") {
                    @Override
                    protected IStatus runTask(IProgressMonitor monitor) {
                        AverageCalculationUtils.setAverageCalculationType(experiment, averageCalculationType);
                        return Status.OK_STATUS;
                    }
                }.schedule();
            }
        }

        /** Change the cnrq scaling type. */
        private void handleCnrqScalingTypeChanged() {
            // A refused scaling type resets the control to its default and leaves the experiment
            // and the combos' enabled state unchanged. An allowed type is applied synchronously on
            // the calling thread, and then the combos' enabled state is queued for update.
            if (ChangeCnrqScalingTypeUtil.scalingTypeAllowed(targetScalingTypeControl.getValue())) {
                changeCnrqScaling();
                // Only enabled scaling sample combo if sample scaling is selected
                updateScalingSampleCombo();
                updateScalingPropertiesCombo();
            } else {
                targetScalingTypeControl.setDefaultValue();
            }
        }

        // function used in case of a change in the experiment
        private void changeCnrqScaling() {
            // Collects the current widget state into one parameter object: the experiment, the
            // selected sample, property and value text, and the target scaling type, so
            // ChangeCnrqScalingTypeUtil can perform the switch.
            CnrqScalingParameters params = new CnrqScalingParameters();
            params.setExperiment(getExperiment());
            params.setScalingSample(samplesCombo.getSampleSelection());
            params.setScalingProperty(samplePropertiesCombo.getSelection());
            params.setScalingPropertyValue(samplePropertyValuesCombo.getText());
            params.setDestinationScalingtype(targetScalingTypeControl.getValue());

            new ChangeCnrqScalingTypeUtil(params).handleCnrqScalingTypeChanged();
        }

        /**
         * Every user selection in the normalization control is routed to
         * handleNormalizationChanged.
         */
        private final SelectionListener normalizationGroupListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleNormalizationChanged();
            }
        };

        /**
         * Every user selection in the average calculation control is routed to
         * handleAverageCalculationChanged.
         */
        private final SelectionListener averageCalculationGroupListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleAverageCalculationChanged();
            }
        };

        /**
         * Every user selection in the scaling type control is routed to
         * handleCnrqScalingTypeChanged.
         */
        private final SelectionListener cnrqScalingTypeControlListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleCnrqScalingTypeChanged();
            }
        };

        /**
         * Title and task text of the job that changes the scaling sample.
         */
        private static final String CHANGING_CNRQ_SAMPLE = "Changing sample";
        private static final String CHANGING_CNRQ_SAMPLE_DATA = "Changing data...";

        /**
         * Logs the event at DETAIL level and delegates to handleSampleSelectionChanged, which
         * reads the combo itself rather than the event.
         */
        private final PropertyListener samplesComboListener = new PropertyListener() {

            public void propertyChanged(PropertyEvent propertyEvent) {
                ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
                        "ExperimentCalculationParametersComposite.PropertyListener.propertyChanged()");
                ConsoleLogger.log(ConsoleLogger.LogLevel.DETAIL, "event: " + propertyEvent.getPropertyControl());
                // control all the event thrown by this dropdown
                handleSampleSelectionChanged(propertyEvent.getPropertyControl());
                ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
                        "ExperimentCalculationParametersComposite.PropertyListener.propertyChanged()");
            }

        };

        // handle sample selection modifications
        private void handleSampleSelectionChanged(final PropertyControl propertyControl) {
            // propertyControl is a SamplesCombo, not used anymore?
            final Sample sample = samplesCombo.getSampleSelection();
            // Samples are compared by reference, so only a different Sample object starts a job.
            // The combo's selection is read on the UI thread and held in a final local, and
            // ExperimentUtil applies it in the background.
            if ((null != getExperiment()) && sample != getExperiment().cnrqScalingSample.get()) {
                new SingleTaskJob(CHANGING_CNRQ_SAMPLE, CHANGING_CNRQ_SAMPLE_DATA) {
                    @Override
                    protected IStatus runTask(IProgressMonitor monitor) {
                        ExperimentUtil.changeCnrqScalingSample(getExperiment(), sample);
                        return Status.OK_STATUS;
                    }
                }.schedule();
            }
        }

        /**
         * Title and task text of the job that changes the group scaling property.
         */
        private static final String CHANGING_CNRQ_GROUP = "Changing group";
        private static final String CHANGING_CNRQ_GROUP_DATA = "Changing data...";

        /**
         * Logs at DETAIL level and delegates to handleSamplePropertiesSelectionChanged.
         */
        private final PropertyListener samplePropertiesComboListener = new PropertyListener() {
            public void propertyChanged(PropertyEvent propertyEvent) {
                // control all the event thrown by this dropdown
                ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
                        "ExperimentCalculationParametersComposite.PropertyListener.propertyChanged()");
                ConsoleLogger.log(ConsoleLogger.LogLevel.DETAIL, "event: " + propertyEvent.getPropertyControl());
                handleSamplePropertiesSelectionChanged(propertyEvent.getPropertyControl());
                ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
                        "ExperimentCalculationParametersComposite.PropertyListener.propertyChanged()");
            }
        };

        // handle sample's properties modifications
        private void handleSamplePropertiesSelectionChanged(PropertyControl propertyControl) {
            // propertyControl is a SamplePropertiesCombo, not used anymore?
            final String propertyName = samplePropertiesCombo.getSelection();
            // Objects.equals treats two nulls as equal, so clearing an already empty property
            // starts no job, while a change from null to a name does.
            if ((null != getExperiment()) && !Objects.equals(propertyName, getExperiment().cnrqGroupScalingProperty.get())) {
                new SingleTaskJob(CHANGING_CNRQ_GROUP, CHANGING_CNRQ_GROUP_DATA) {
                    @Override
                    protected IStatus runTask(IProgressMonitor monitor) {
                        try {
                            ExperimentUtil.changeCnrqGroupScalingProperty(getExperiment(), propertyName);
                        } catch (IllegalEditException e) {
                            // A refused edit is reported in an error dialog, but the job still
                            // ends with an OK status, so the job itself records no failure.
                            DialogUtils.openError("Error", "Error while changing the group scaling property.");
                        }
                        return Status.OK_STATUS;
                    }
                }.schedule();
            }
        }

        /**
         * Title and task text of the job that changes the group scaling value.
         */
        private static final String CHANGING_CNRQ_GROUP_VALUES = "Changing group value";
        private static final String CHANGING_CNRQ_GROUP_VALUES_DATA = "Changing data...";

        /**
         * Logs at DETAIL level and delegates to handleSamplePropertyValuesSelectionChanged.
         */
        private final PropertyListener samplePropertyValuesComboListener = new PropertyListener() {
            public void propertyChanged(PropertyEvent propertyEvent) {
                // control all the event thrown by this dropdown
                ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
                        "ExperimentCalculationParametersComposite.PropertyListener.propertyChanged()");
                ConsoleLogger.log(ConsoleLogger.LogLevel.DETAIL, "event: " + propertyEvent.getPropertyControl());
                handleSamplePropertyValuesSelectionChanged(propertyEvent.getPropertyControl());
                ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
                        "ExperimentCalculationParametersComposite.PropertyListener.propertyChanged()");
            }
        };

        // handle the group of samples modifications
        private void handleSamplePropertyValuesSelectionChanged(PropertyControl propertyControl) {
            // propertyControl is a SamplePropertyValuesCombo, not used anymore?
            final String propertyValue = samplePropertyValuesCombo.getText();
            // Compares the combo's text with the stored group value using a null-tolerant equals;
            // only a real difference is written, and a refused edit is shown in an error dialog.
            if ((null != getExperiment()) && !Objects.equals(propertyValue, getExperiment().cnrqGroupScalingPropertyValue.get())) {
                new SingleTaskJob(CHANGING_CNRQ_GROUP_VALUES, CHANGING_CNRQ_GROUP_VALUES_DATA) {
                    @Override
                    protected IStatus runTask(IProgressMonitor monitor) {
                        try {
                            ExperimentUtil.changeCnrqGroupScalingPropertyValue(getExperiment(), propertyValue);
                        } catch (IllegalEditException e) {
                            DialogUtils.openError("Error", "Error while changing the group scaling property value.");
                        }
                        return Status.OK_STATUS;
                    }
                }.schedule();
            }
        }

        /**
         * Fires when the experiment's scaling type beed changes, for example after
         * ChangeCnrqScalingTypeUtil or a job has applied a new type. The control's value is set on
         * the display thread, and the combo enable states are recomputed from the new type.
         */
        Listener<Event> cnrqScalingTypeListener = new Listener<Event>() {

            public void beedChanged(Event e) {
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        targetScalingTypeControl.setValue(experiment.cnrqScalingType.get());
                    }
                });
                updateScalingSampleCombo();
                updateScalingPropertiesCombo();
            }
        };

        /**
         * Runs on every experiment event and keeps the Group option in step with whether any
         * sample properties exist. For example, if the last sample property is removed while Group
         * is selected, the control falls back to its default and handleCnrqScalingTypeChanged
         * applies that default to the experiment.
         */
        private Listener<Event> experimentListener = new Listener<Event>() {
            public void beedChanged(Event e) {
                if (getExperiment().allSamplePropertyNames.get().size() > 0) {
                    targetScalingTypeControl.setGroupSelectable(true);
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            targetScalingTypeControl.setEnabled(true);
                        }
                    });
                } else {
                    targetScalingTypeControl.setGroupSelectable(false);
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            targetScalingTypeControl.setEnabled(true);
                        }
                    });
                    // If scaling type is set to CHOSEN GROUP, set it back to the default
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            if (targetScalingTypeControl.getValue() == CNRQScalingType.CHOSEN_GROUP) {
                                targetScalingTypeControl.setDefaultValue();
                                handleCnrqScalingTypeChanged();
                            }
                        }
                    });

                }
            }
        };
    }
}
