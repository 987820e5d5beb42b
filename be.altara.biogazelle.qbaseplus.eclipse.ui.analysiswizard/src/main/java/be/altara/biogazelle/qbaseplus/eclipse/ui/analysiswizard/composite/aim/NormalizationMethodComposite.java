/*
 * Lets the user pick how an experiment is normalized: four top-level radio choices (reference
 * genes, global mean, custom value, none), each followed by its own controls, which are enabled
 * only while that choice is active. Each selection handler switches those enable states and
 * records a NormalizationMethodAction, which callers read through getSelectedAction.
 * setSelectedExperiment reads the experiment's stored normalization type, fills both target tables
 * and then selects the matching radio. Afterwards, target-type property changes refill the
 * reference table through the inner listener, and a finished sample import refreshes both tables.
 * Disposal unregisters the property listeners and the workbench part listener.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardEditorsUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardInputUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.ReferenceTargetTableUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.TargetTableUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.NormalizationReferenceTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.NormalizationTargetTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.ReferenceTargetTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.TargetTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples.ImportSamplesWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.listeners.AnalysisWizardPartListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.listeners.ImportWizardListener;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.eclipse.ui.WorkbenchUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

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
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Implements ImportWizardListener so the import samples wizard, which is built with this composite
 * as its argument, can call importJobFinished back once an import completes.
 */
public final class NormalizationMethodComposite extends Composite implements ImportWizardListener{
	/**
	 * What the user chose; the three CUSTOM_VALUE members split the custom radio by which of its
	 * three sub-radios is selected.
	 */
	public static enum NormalizationMethodAction {
		REFERENCE_GENES,
		GLOBAL_MEAN,
		CUSTOM_VALUE_SAMPLE_QUANTITIES_ALREADY_PROVIDED,
		CUSTOM_VALUE_IMPORT_SAMPLE,
		CUSTOM_VALUE_MANUALLY_ENTER_QUANTITIES,
		NONE
	};
	
	/**
	 * Holds REFERENCE_GENES from construction until a handler first runs, even though no radio is
	 * selected before setSelectedExperiment is called.
	 */
	private NormalizationMethodAction normalizationMethodAction = NormalizationMethodAction.REFERENCE_GENES;

	private static final String REFERENCE_GENES_BUTTON_TEXT = "Reference genes";
	private static final String GLOBAL_MEAN_BUTTON_TEXT = "Global mean";
	private static final String CUSTOM_VALUE_BUTTON_TEXT = "Custom value";
	private static final String NONE_BUTTON_TEXT = "None";
	private static final String ONLY_TARGETS_DETECTED_IN_ALL_SAMPLES_BUTTON_TEXT = "Only targets detected in all samples";
	private static final String SHOW_SAMPLE_QC_DETAILS_BUTTON_TEXT = "Show sample QC details";
	private static final String IMPORT_SAMPLE_LIST_BUTTON_TEXT = "Import sample list";
	private static final String SAMPLE_QUANTITIES_ARE_ALREADY_PROVIDED_BUTTON_TEXT = "Sample quantities are already provided";
	private static final String MANUALLY_ENTER_SAMPLE_QUANTITIES_BUTTON_TEXT= "Manually enter sample quantities";
	private static final String OPEN_IMPORT_SAMPLE_WIZARD_BUTTON_TEXT = "open import sample wizard";
	/**
	 * At most one part listener is registered with the active page by this composite:
	 * addAnalysisPartListener removes the previous one before adding a new one, and disposal
	 * removes the last.
	 */
	protected IPartListener2 iPartListener;
	private TargetTable targetTable;
	/**
	 * Per instance, like the experiment: the TargetTypePropertyListener is an inner class and
	 * reaches it through its outer instance.
	 */
	private ReferenceTargetTable referenceTargetTable;
	private Button showSampleQcDetailsButton;
	private Button onlyTargetsDetectedButton;
	private Button showSampleQcButton;
	private Button alreadyProvidedButton;
	private Button importSampleListButton;
	private Button openImportSampleButton;
	private Button manuallyEnterSampleQuantitiesButton;
	private Button referenceGenesButton;
	private Button globalMeanButton;
	private Button noneButton;
	private Button customValueButton;
	/**
	 * Cached from the experiment in setSelectedExperiment and read only when choosing which
	 * top-level radio to select.
	 */
	private NormalizationType normalizationType;
	/**
	 * Per instance; each constructor call and each setSelectedExperiment call replaces it for this
	 * composite, including its property listener.
	 */
	private Experiment selectedExperiment;
	/**
	 * Replaced by a fresh wizard on every click of the open import sample wizard button.
	 */
	private ImportSamplesWizard importSampleWizard;
	/**
	 * Registers the TargetTypePropertyListener while filling the target table and keeps those
	 * registrations, so the dispose listener can remove them again.
	 */
	private TargetTableUtil targetTableUtil;
	
	/**
	 * The constructor only stores the experiment and builds widgets; the tables stay empty and no
	 * radio is selected until setSelectedExperiment is called.
	 */
	public NormalizationMethodComposite(Composite parent, int style, Experiment experiment) {
		super(parent,style);
		selectedExperiment=experiment;
		// Created before the controls, so the util already holds the inner listener when the first
		// fill runs.
		targetTableUtil  =new TargetTableUtil(new TargetTypePropertyListener());
		
		setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		createControls();
		// Without this, the experiment's targets would keep calling the inner listener, which
		// refreshes a table that no longer exists; the page check skips removal when no active
		// page is found.
		addDisposeListener(new DisposeListener(){
			@Override
			public void widgetDisposed(DisposeEvent e) {
				targetTableUtil.removeTargetTypePropertyListeners();
				if (iPartListener!=null&&getActiveWorkBenchPage()!=null) {
					getActiveWorkBenchPage().removePartListener(iPartListener);
				}
			}			
		});
	}
	
	private void createControls() {
		Composite topComposite = new Composite(this, SWT.NONE);
		topComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		topComposite.setLayout(new GridLayout(1, false));
		// All radio and sub-control widgets live under topComposite, one column wide.
		createRadioButtons(topComposite);
	}

	/**
	 * The four top-level radios share one parent, so SWT treats them as a single radio group; each
	 * radio is created just before its content composite, so that content sits directly below it
	 * in the one-column grid.
	 */
	private void createRadioButtons(Composite compositeChoices) {
		Composite parent = new Composite(compositeChoices, SWT.NONE);
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		parent.setLayout(new GridLayout(1, false));
		referenceGenesButton = new Button(parent, SWT.RADIO);
		referenceGenesButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		referenceGenesButton.setText(REFERENCE_GENES_BUTTON_TEXT);		
		referenceGenesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			    handleReferenceGenesButtonSelected();
			}

		});

		createContentForReferenceGenes(parent);
		globalMeanButton = new Button(parent, SWT.RADIO);
		globalMeanButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		globalMeanButton.setText(GLOBAL_MEAN_BUTTON_TEXT);
		globalMeanButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			    handleGlobalMeanButtonSelected();
			}

		});

		createContentForGlobalMean(parent);
		customValueButton = new Button(parent, SWT.RADIO);
		customValueButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		customValueButton.setText(CUSTOM_VALUE_BUTTON_TEXT);
		customValueButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			    handleCustomValueButtonSelected();
			}

		});

		createContentForCustomValue(parent);
		noneButton = new Button(parent, SWT.RADIO);
		noneButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		noneButton.setText(NONE_BUTTON_TEXT);		
		noneButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			    handleNoneButtonSelected();
			}

		});

	}

	/**
	 * Enables only the reference-gene tables and QC button, then records the action directly.
	 */
	private void handleReferenceGenesButtonSelected() {
	    setEnabledOfReferenceGenes(true);
	    setEnabledOfGlobalMean(false);
	    setEnabledOfCustomValue(false);
	   
	    normalizationMethodAction = NormalizationMethodAction.REFERENCE_GENES;
	}

	private void handleGlobalMeanButtonSelected() {
	    setEnabledOfReferenceGenes(false);
	    setEnabledOfGlobalMean(true);
	    setEnabledOfCustomValue(false);
	    normalizationMethodAction = NormalizationMethodAction.GLOBAL_MEAN;
	}

	/**
	 * Unlike the other handlers, the action is not fixed here: it is derived from the custom value
	 * sub-radios.
	 */
	private void handleCustomValueButtonSelected() {
	    setEnabledOfReferenceGenes(false);
	    setEnabledOfGlobalMean(false);
	    setEnabledOfCustomValue(true);

	    handleSetUserActionForCustomValue();
	}
	
	/**
	 * Disables every sub-control group, since none of them applies without normalization.
	 */
	private void handleNoneButtonSelected() {
	    
	    setEnabledOfReferenceGenes(false);
	    setEnabledOfGlobalMean(false);
	    setEnabledOfCustomValue(false);
	    normalizationMethodAction = NormalizationMethodAction.NONE;
	}

	/**
	 * In the four-column grid, the two tables take the first two cells of the row, and the QC
	 * button spans all four columns, so it gets its own row, aligned right; height hint and
	 * minimum keep the table area at 150 pixels.
	 */
	private void createContentForReferenceGenes(Composite compositeChoices) {
		Composite compositeRefGenes = new Composite(compositeChoices, SWT.NONE);
		GridData gridDataParent = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridDataParent.heightHint = 150;
		gridDataParent.minimumHeight = 150;
		compositeRefGenes.setLayoutData(gridDataParent);
		GridLayout gridLayoutParent = new GridLayout(4, false);
		gridLayoutParent.marginBottom = 0;
		compositeRefGenes.setLayout(gridLayoutParent);
		createTargetTable(compositeRefGenes);
		createReferenceTargetTable(compositeRefGenes);
		showSampleQcDetailsButton = new Button(compositeRefGenes, SWT.PUSH);
		GridData gridDataShowSampleQcDetails = new GridData(SWT.RIGHT, SWT.TOP, false, false);
		gridDataShowSampleQcDetails.horizontalSpan = 4;
		showSampleQcDetailsButton.setLayoutData(gridDataShowSampleQcDetails);
		showSampleQcDetailsButton.setText(SHOW_SAMPLE_QC_DETAILS_BUTTON_TEXT);
		showSampleQcDetailsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			    handleOpenSampleQualityControlEditor();
			}
		});
	}

	/**
	 * The part listener is registered before openEditor, so it is already in place when the new
	 * editor raises its part events.
	 */
	private void handleOpenSampleQualityControlEditor() {
	    AnalysisWizardInputUtil.SampleQualityControlEditorInput input = AnalysisWizardInputUtil.getSampleQualityControlEditorInput(getSelectedExperiment());
	    addAnalysisPartListener();
	    AnalysisWizardEditorsUtil.openEditor(input, "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.sampleQualityControlEditor");
	}
    /**
     * Removing the old listener first keeps repeated clicks from stacking listeners on the page;
     * unlike the dispose path, the page is not null-checked here.
     */
    private void addAnalysisPartListener() {
    	IWorkbenchPage workbenchPage =getActiveWorkBenchPage();
		if(iPartListener!=null){
			workbenchPage.removePartListener(iPartListener);
		}

		iPartListener = new AnalysisWizardPartListener();
		workbenchPage.addPartListener(iPartListener);
	}
    /**
     * Needs the UI thread and an active workbench window; getActiveWorkbenchWindow returns null
     * otherwise, and the chained call then fails.
     */
    private IWorkbenchPage getActiveWorkBenchPage(){
    	return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }
	private void createTargetTable(Composite compositeRefGenes) {
		// The field is typed as the general TargetTable; the normalization-specific subclass is
		// what gets shown.
		targetTable = new NormalizationTargetTable(compositeRefGenes, SWT.NONE);
		// Not grabbing horizontal space, so the table keeps its preferred width within its grid
		// cell.
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		targetTable.setLayoutData(gridData);
	}

	private void createReferenceTargetTable(Composite compositeRefGenes) {
		referenceTargetTable = new NormalizationReferenceTable(compositeRefGenes, SWT.NONE);
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		referenceTargetTable.setLayoutData(gridData);
	}

	/**
	 * Both global mean options are checkboxes indented 20 pixels under their radio.
	 */
	private void createContentForGlobalMean(Composite compositeChoices) {

		Composite compositeGlobalMean = new Composite(compositeChoices, SWT.NONE);
		GridData gridDataParent = new GridData(SWT.FILL, SWT.FILL, true, false);
		compositeGlobalMean.setLayoutData(gridDataParent);
		GridLayout gridLayoutParent = new GridLayout(1, false);
		compositeGlobalMean.setLayout(gridLayoutParent);
		onlyTargetsDetectedButton = new Button(compositeGlobalMean, SWT.CHECK);
		GridData gridDataOnlyTargets=new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridDataOnlyTargets.horizontalIndent = 20;
		onlyTargetsDetectedButton.setLayoutData(gridDataOnlyTargets);
		onlyTargetsDetectedButton.setText(ONLY_TARGETS_DETECTED_IN_ALL_SAMPLES_BUTTON_TEXT);
		onlyTargetsDetectedButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				
			}

		});

		GridData gridDatashowSampleQc=new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridDatashowSampleQc.horizontalIndent = 20;
		showSampleQcButton = new Button(compositeGlobalMean, SWT.CHECK);
		showSampleQcButton.setLayoutData(gridDatashowSampleQc);
		showSampleQcButton.setText(SHOW_SAMPLE_QC_DETAILS_BUTTON_TEXT);
		showSampleQcButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {

			}

		});
	}

	/**
	 * The sub-radios sit in their own composite, so they form a radio group separate from the four
	 * top-level radios and keep their selection when the top-level choice changes.
	 */
	private void createContentForCustomValue(Composite compositeChoices) {
		Composite compositeCustomValue = new Composite(compositeChoices, SWT.NONE);
		GridData gridDataParent = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridDataParent.horizontalIndent = 20;
		compositeCustomValue.setLayoutData(gridDataParent);
		GridLayout gridLayoutParent = new GridLayout(1, false);
		compositeCustomValue.setLayout(gridLayoutParent);
		alreadyProvidedButton = new Button(compositeCustomValue, SWT.RADIO);
		GridData gridDataAlreadyProvided=new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridDataAlreadyProvided.horizontalSpan=1;
		alreadyProvidedButton.setLayoutData(gridDataAlreadyProvided);
		alreadyProvidedButton.setText(SAMPLE_QUANTITIES_ARE_ALREADY_PROVIDED_BUTTON_TEXT);
		alreadyProvidedButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The open-wizard button only applies while import sample list is selected, so
				// each sub-radio sets its enablement before recomputing the action.
				openImportSampleButton.setEnabled(false);
				handleSetUserActionForCustomValue();
			}

		});
		// A sub-radio is therefore always selected from the start, and this default matches the
		// open-wizard button starting disabled.
		alreadyProvidedButton.setSelection(true);
		importSampleListButton = new Button(compositeCustomValue, SWT.RADIO);
		importSampleListButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		importSampleListButton.setText(IMPORT_SAMPLE_LIST_BUTTON_TEXT);
		importSampleListButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				openImportSampleButton.setEnabled(true);
				handleSetUserActionForCustomValue();
			}

		});

		openImportSampleButton = new Button(compositeCustomValue, SWT.PUSH);
		GridData gridDataOpenImportSample = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridDataOpenImportSample.horizontalIndent = 20;
		openImportSampleButton.setLayoutData(gridDataOpenImportSample);
		openImportSampleButton.setText(OPEN_IMPORT_SAMPLE_WIZARD_BUTTON_TEXT);
		openImportSampleButton.setEnabled(false);
		openImportSampleButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				openImportSampleWizard();
			}

		});
		manuallyEnterSampleQuantitiesButton = new Button(compositeCustomValue, SWT.RADIO);
		manuallyEnterSampleQuantitiesButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		manuallyEnterSampleQuantitiesButton.setText(MANUALLY_ENTER_SAMPLE_QUANTITIES_BUTTON_TEXT);
		manuallyEnterSampleQuantitiesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				openImportSampleButton.setEnabled(false);
				handleSetUserActionForCustomValue();
			}
		});
	}

	/**
	 * Toggles both tables and the QC button together, so the table area is never half enabled.
	 */
	private void setEnabledOfReferenceGenes(boolean enabled) {
		targetTable.setEnabled(enabled);
		referenceTargetTable.setEnabled(enabled);
		showSampleQcDetailsButton.setEnabled(enabled);
	}
	
	private void setEnabledOfGlobalMean(boolean enabled) {
		onlyTargetsDetectedButton.setEnabled(enabled);
		showSampleQcButton.setEnabled(enabled);
	}

	/**
	 * The open-wizard button needs both an enabled group and a selected import radio: enabled true
	 * with the import radio unselected gives false, and enabled false gives false whatever the
	 * selection.
	 */
	private void setEnabledOfCustomValue(boolean enabled) {
		alreadyProvidedButton.setEnabled(enabled);
		boolean import_enabled = enabled;
		if (enabled) {
			import_enabled = importSampleListButton.getSelection();
		}
		importSampleListButton.setEnabled(enabled);
		openImportSampleButton.setEnabled(import_enabled);
		manuallyEnterSampleQuantitiesButton.setEnabled(enabled);

	}
	
	private Experiment getSelectedExperiment(){
		return selectedExperiment;
	}

	/**
	 * The field is assigned before the fills because both fills and the type lookup read it
	 * through getSelectedExperiment. A null experiment fails on the type lookup.
	 */
	public void setSelectedExperiment(Experiment selectedExperiment) {
		this.selectedExperiment = selectedExperiment;
		normalizationType=(NormalizationType) getSelectedExperiment().calcSettings.normalizationType.get();
		fillTargetTable();
		fillReferenceTargetTable();
		
		// Runs after the fills, so the enable state set by the chosen handler applies to tables
		// that already hold the experiment's data.
		selectButtonInFunctionOfNormalizationType();
		
	}
	
	/**
	 * Maps REFERENCE_TARGETS, GLOBAL_MEAN and CUSTOM to their radios; any other value, null
	 * included, selects none. Setting a selection in code fires no SWT selection event, so the
	 * matching handler is called directly to apply enable states and the action.
	 */
	private void selectButtonInFunctionOfNormalizationType() {
		// Setting a radio's selection in code does not clear its siblings, so all four are cleared
		// first to keep only one selected.
		deselectAllButtons();
		if(normalizationType==NormalizationType.REFERENCE_TARGETS){
			referenceGenesButton.setSelection(true);
			handleReferenceGenesButtonSelected();
		}
		else if(normalizationType==NormalizationType.GLOBAL_MEAN){
			globalMeanButton.setSelection(true);
			handleGlobalMeanButtonSelected();
		}
		else if(normalizationType==NormalizationType.CUSTOM){
			customValueButton.setSelection(true);
			handleCustomValueButtonSelected();
		}
		else{
			noneButton.setSelection(true);
			handleNoneButtonSelected();
		}
	}
	
	private void deselectAllButtons(){
		referenceGenesButton.setSelection(false);
		globalMeanButton.setSelection(false);
		customValueButton.setSelection(false);
		noneButton.setSelection(false);
	}
	
	/**
	 * The static util fills the reference data from the experiment; the table widget does not pick
	 * it up until refreshTable runs.
	 */
	private void fillReferenceTargetTable() {
		ReferenceTargetTableUtil.fillReferenceTargetTable(getSelectedExperiment());
		referenceTargetTable.refreshTable();
		
	}
	
	private void fillTargetTable() {
		// Also attaches the inner property listener to the experiment's targets, so later
		// target-type changes refill the reference table.
		targetTableUtil.fillTargetTableWithPropertyListener(getSelectedExperiment());
		targetTable.refreshTable();		
	}
	
	/**
	 * A new wizard is built on each click, initialised with the current experiment and given this
	 * composite for the import-finished callback.
	 */
	private void openImportSampleWizard() {
		importSampleWizard = new ImportSamplesWizard(this);
		importSampleWizard.init(getSelectedExperiment());
		new WizardDialog(WorkbenchUtils.shell(), importSampleWizard).open();
	}

	/**
	 * Returns the action recorded by the last handler to run; the radios are not read here.
	 */
	public NormalizationMethodAction getSelectedAction() {
		return normalizationMethodAction;
	}

	/**
	 * The checks run in order and each match overwrites the last. Example: custom value with the
	 * import sub-radio selected gives CUSTOM_VALUE_IMPORT_SAMPLE. Because a sub-radio starts
	 * selected, a custom value normally overrides the reference and global results, and only a
	 * selected none radio comes later.
	 */
	private void handleSetUserActionForCustomValue() {
		if(referenceGenesButton.getSelection()){
			normalizationMethodAction=NormalizationMethodAction.REFERENCE_GENES;
		}
		if (globalMeanButton.getSelection()) {
			normalizationMethodAction = NormalizationMethodAction.GLOBAL_MEAN;
		}
		if (alreadyProvidedButton.getSelection()) {
			normalizationMethodAction = NormalizationMethodAction.CUSTOM_VALUE_SAMPLE_QUANTITIES_ALREADY_PROVIDED;
		}
		// Manual entry and import are an else-if pair, so manual entry wins if both ever read as
		// selected.
		if (manuallyEnterSampleQuantitiesButton.getSelection()) {
			normalizationMethodAction = NormalizationMethodAction.CUSTOM_VALUE_MANUALLY_ENTER_QUANTITIES;
		} else if (importSampleListButton.getSelection()) {
			normalizationMethodAction = NormalizationMethodAction.CUSTOM_VALUE_IMPORT_SAMPLE;

		}
		if(noneButton.getSelection()){
			normalizationMethodAction = NormalizationMethodAction.NONE;
		}
	}

	@Override
	public void importJobFinished() {
		targetTable.refreshTable();
		referenceTargetTable.refreshTable();
		
	}
	/**
	 * Inner class, so it reads the experiment and reference table of its own composite. Runs on
	 * every target-type change reported through the util's property listeners.
	 */
	private class TargetTypePropertyListener  implements PropertyChangeListener {
	

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Rebuilds the reference data before refreshing, so a target whose type changed shows
			// up in the reference table, or drops out of it, at once; the target table itself is
			// not refreshed here.
			ReferenceTargetTableUtil.fillReferenceTargetTable(getSelectedExperiment());
			referenceTargetTable.refreshTable();		
		}
		
	}
	
}
