/*
 * Builds a wizard page body where the user either confirms that sample and target information is
 * complete or imports sample and target lists through two import wizards. Two radio buttons set
 * importSampleTargetPageAction, which callers read through getSelectedAction, and enable or
 * disable the two wizard-opening buttons; these start disabled to match the preselected radio. Two
 * side-by-side lists show the experiment's sample and target names, each sorted by its comparator.
 * The lists are filled by setSelectedExperiment and refilled whenever an import wizard calls
 * importJobFinished. A dispose listener calls removeListener on the last sample wizard.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples.ImportSamplesWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.targets.ImportTargetsWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.listeners.ImportWizardListener;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.eclipse.ui.WorkbenchUtils;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public final class AnalysisWizardImportSampleTargetListComposite extends Composite implements ImportWizardListener {

    /**
     * Height and width below are used both as size hints and as minimums, so each list is meant to
     * stay at 400 by 200 pixels.
     */
    private static final int HEIGHT_OF_LIST_VIEW = 200;
    private static final int WIDTH_OF_LIST_VIEW = 400;
    private static final String ADD_SAMPLE_AND_OR_TARGET_LIST_BUTTON_TEXT = "Add samples and targets";
    private static final String ALL_SAMPLE_AND_TARGET_INFORMATION_IS_AVAILABLE_BUTTON_TEXT = "All sample and target information is available";
    private static final String OPEN_IMPORT_SAMPLE_WIZARD_BUTTON_TEXT = "Import sample list";
    private static final String OPEN_IMPORT_TARGET_WIZARD_BUTTON_TEXT = "Import target list";

    public final static String EDITOR_SAMPLEPROPERTIES_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.samplePropertiesEditor";
    public final static String WIZARD_VIEW_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardView";

    private static final String SAMPLES_IN_THE_EXPERIMENT_LABEL_TEXT = "Samples in the experiment";

    private static final String TARGETS_IN_THE_EXPERIMENT_LABEL_TEXT = "Targets in the experiment";

    /**
     * The sample wizard opened last; it stays null until the sample button is first pressed, and
     * the dispose listener relies on that.
     */
    private ImportSamplesWizard importSampleWizard;
    /**
     * The target wizard opened last, replaced on each open.
     */
    private ImportTargetsWizard importTargetWizard;

    private Button openImportSampleWizardButton;
    private Button openImportTargetWizardButton;

    private List sampleNamesList;
    private List targetNamesList;

    // The experiment of which the properties are being shown.
    private Experiment selectedExperiment;

    /**
     * Constructor.
     * @param parent
     *            object holding this composite.
     * @param style
     *            style of the composite.
     * @param selectedExperiment
     *            experiment of which properties are shown
     */
    public AnalysisWizardImportSampleTargetListComposite(final Composite parent, final int style, final Experiment selectedExperiment) {
        // Unlike setSelectedExperiment, the constructor only stores the experiment and leaves both
        // lists empty until setSelectedExperiment or importJobFinished fills them.
        super(parent, style);
        this.selectedExperiment = selectedExperiment;

        final GridData gdThis = new GridData(GridData.FILL, GridData.FILL, true, true);
        setLayoutData(gdThis);

        createControls();

        // The null check is needed because the sample wizard exists only after its button has been
        // pressed at least once.
        this.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(final DisposeEvent event) {
                if (importSampleWizard != null) {
                    importSampleWizard.removeListener();
                }
            }
        });
    }

    // ------------- Creating controls ------------------
    private void createControls() {
        Composite wrapper = new Composite(this, SWT.NONE);
        GridData gdComposite = new GridData(GridData.FILL, GridData.FILL, true, true);
        wrapper.setLayoutData(gdComposite);
        GridLayout glComposite = new GridLayout(1, false);
        wrapper.setLayout(glComposite);

        // Selection of page options
        Button allInformationButton = new Button(wrapper, SWT.RADIO);
        allInformationButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        allInformationButton.setText(ALL_SAMPLE_AND_TARGET_INFORMATION_IS_AVAILABLE_BUTTON_TEXT);
        allInformationButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // Choosing this option disables both import buttons, so no wizard can be opened
                // while the page claims all information is present.
                importSampleTargetPageAction = ImportSampleTargeteActions.ALL_INFORMATION_IS_AVAILABLE;
                toggleEnabledOfOpenWizardButtons(false);
            }
        });
        // Preselected so the visible choice agrees with the field's initial value,
        // ALL_INFORMATION_IS_AVAILABLE.
        allInformationButton.setSelection(true);

        Button addButton = new Button(wrapper, SWT.RADIO);
        addButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        addButton.setText(ADD_SAMPLE_AND_OR_TARGET_LIST_BUTTON_TEXT);
        addButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // Enables both import buttons, so either wizard or both may then be used.
                importSampleTargetPageAction = ImportSampleTargeteActions.IMPORT_SAMPLE_AND_OR_TARGET_LIST;
                toggleEnabledOfOpenWizardButtons(true);
            }
        });

        // Importing sample and target list
        createImportWizardsComposite(wrapper);
        // Must come after createImportWizardsComposite, which creates the buttons being disabled;
        // disabling them matches the preselected radio.
        toggleEnabledOfOpenWizardButtons(false);
    }

    /**
     * @return experiment of which the properties are shown.
     */
    public Experiment getSelectedExperiment() {
        return selectedExperiment;
    }

    /**
     * Sets experiment. This allows the properties shown to be changed without clearing and recreating the viewer.
     * @param selectedExperiment
     *            experiment of which the properties should be shown.
     */
    public void setSelectedExperiment(final Experiment selectedExperiment) {
        // The experiment is stored before the lists are refilled because both list builders read
        // it through getSelectedExperiment; it must not be null, since both builders dereference
        // it.
        this.selectedExperiment = selectedExperiment;
        setContentOfLists();
    }

    /**
     * Copies the experiment's samples into a new list, sorts them with SampleComparator and maps
     * each one to its name. Every sample yields exactly one entry, so the result has the same
     * length and order as the sorted samples.
     */
    private java.util.List<String> createSampleNamesCollection() {
        java.util.List<Sample> samples = Lists.newArrayList(getSelectedExperiment().samples.get());
        Collections.sort(samples, new SampleComparator());
        java.util.List<String> sampleNames = Lists.newArrayList();
        for (Sample aSample : samples) {
            sampleNames.add(aSample.name.get());
        }

        return sampleNames;
    }

    /**
     * Replaces the widget's items wholesale with the given names, keeping their order.
     */
    private void setContentOfSampleNameList(java.util.List<String> sampleNames) {
        sampleNamesList.removeAll();
        for (String name : sampleNames) {
            sampleNamesList.add(name);
        }
    }

    /**
     * Same steps as for samples, but over allTargets with TargetComparator; for example, three
     * targets give three names in comparator order.
     */
    private java.util.List<String> createTargetNamesCollection() {
        ArrayList<Target> targets = Lists.newArrayList(getSelectedExperiment().allTargets.get());
        Collections.sort(targets, new TargetComparator());
        java.util.List<String> targetNames = Lists.newArrayList();
        for (Target aTarget : targets) {
            targetNames.add(aTarget.name.get());
        }

        return targetNames;
    }

    /**
     * Replaces the widget's items wholesale with the given names, keeping their order.
     */
    private void setContentOfTargetNameList(java.util.List<String> targetNames) {
        targetNamesList.removeAll();
        for (String name : targetNames) {
            targetNamesList.add(name);
        }
    }

    /**
     * Uses a two-column grid that fills row by row, so creation order decides placement: both
     * labels, then both lists, then both buttons. As a result the sample label, list and button
     * form the left column and the target ones the right.
     */
    private void createImportWizardsComposite(final Composite parent) {

        // Creation of the composite holding the list view and of the button that opens the import
        // sample wizard
        Composite listsComposite = new Composite(parent, SWT.NONE);
        GridData gdListsComposite = new GridData(GridData.FILL, GridData.FILL, true, true);
        listsComposite.setLayoutData(gdListsComposite);
        GridLayout layout = new GridLayout(2, false);
        listsComposite.setLayout(layout);

        Label labelSamples = new Label(listsComposite, SWT.NONE);
        labelSamples.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        labelSamples.setText(SAMPLES_IN_THE_EXPERIMENT_LABEL_TEXT);
        Label labelTargets = new Label(listsComposite, SWT.NONE);
        labelTargets.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        labelTargets.setText(TARGETS_IN_THE_EXPERIMENT_LABEL_TEXT);

        // Creation of the list composites holding the name lists
        createListSection(listsComposite);

        // Creation of the import sample wizard button
        openImportSampleWizardButton = new Button(listsComposite, SWT.PUSH);
        openImportSampleWizardButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        openImportSampleWizardButton.setText(OPEN_IMPORT_SAMPLE_WIZARD_BUTTON_TEXT);
        openImportSampleWizardButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                openImportSampleWizard();
            }
        });

        openImportTargetWizardButton = new Button(listsComposite, SWT.PUSH);
        openImportTargetWizardButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        openImportTargetWizardButton.setText(OPEN_IMPORT_TARGET_WIZARD_BUTTON_TEXT);
        openImportTargetWizardButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                openImportTargetWizard();
            }
        });

    }

    // Create the composites for the names list views
    private void createListSection(final Composite parent) {
        // The sample list must be created first so it lands in the left column under the sample
        // label.
        sampleNamesList = createListForListSection(parent);
        targetNamesList = createListForListSection(parent);
    }

    private List createListForListSection(final Composite parent) {
        // Creation of the list composite holding the name list
        List viewer = new List(parent, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        // Both grab flags are false, so each list keeps its hinted size instead of stretching with
        // the page.
        GridData gdViewer = new GridData(SWT.FILL, SWT.FILL, false, false);
        gdViewer.minimumHeight = HEIGHT_OF_LIST_VIEW;
        gdViewer.heightHint = HEIGHT_OF_LIST_VIEW;
        gdViewer.widthHint = WIDTH_OF_LIST_VIEW;
        gdViewer.minimumWidth = WIDTH_OF_LIST_VIEW;
        viewer.setLayoutData(gdViewer);

        return viewer;
    }

    /**
     * Enables or disables both import buttons together; nothing here toggles them separately.
     */
    private void toggleEnabledOfOpenWizardButtons(final boolean enabled) {
        openImportSampleWizardButton.setEnabled(enabled);
        openImportTargetWizardButton.setEnabled(enabled);
    }

    /**
     * The wizard receives this composite, which implements ImportWizardListener, so it can call
     * importJobFinished; the experiment is passed through init.
     */
    private void openImportSampleWizard() {
        // Open the sample import wizard and provide it with the selected experiment as extra
        // information
        importSampleWizard = new ImportSamplesWizard(this);
        importSampleWizard.init(getSelectedExperiment());
        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), importSampleWizard);
        dialog.open();
    }

    private void openImportTargetWizard() {
        // Open the target import wizard and provide it with the selected experiment as extra
        // information
        StructuredSelection selection = StructuredSelection.EMPTY;

        // Unlike the sample wizard, the target wizard gets the experiment through its constructor,
        // while init receives the workbench and an empty selection.
        importTargetWizard = new ImportTargetsWizard(this, getSelectedExperiment());
        importTargetWizard.init(WorkbenchUtils.activeWindow().getWorkbench(), selection);
        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), importTargetWizard);
        dialog.open();
    }

    // Page functionality
    public static enum ImportSampleTargeteActions {
        ALL_INFORMATION_IS_AVAILABLE,
        IMPORT_SAMPLE_AND_OR_TARGET_LIST
    }

    /**
     * The page choice returned by getSelectedAction; it is package-private and starts at
     * ALL_INFORMATION_IS_AVAILABLE to match the preselected radio.
     */
    ImportSampleTargeteActions importSampleTargetPageAction = ImportSampleTargeteActions.ALL_INFORMATION_IS_AVAILABLE;

    // ----------------- Actions performed -----------------
    public ImportSampleTargeteActions getSelectedAction() {
        return importSampleTargetPageAction;
    }

    /**
     * Rebuilds both lists from the experiment so newly imported samples or targets appear, even if
     * only one of the two wizards ran.
     */
    @Override
    public void importJobFinished() {
        setContentOfLists();
    }

    /**
     * Refills the sample list first and then the target list, each from a freshly sorted
     * collection of the current experiment.
     */
    private void setContentOfLists() {
        setContentOfSampleNameList(createSampleNamesCollection());
        setContentOfTargetNameList(createTargetNamesCollection());
    }
}
