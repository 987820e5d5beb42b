/*
 * Builds a wizard panel where the user chooses how amplification efficiencies are set for an
 * Experiment: one shared value with a standard error, or per-assay values that are either entered
 * by the user or calculated from standard samples, optionally per run. Button handlers write the
 * chosen AmplificationEfficiencyType into a field and post handleAeTypeChanged to the UI thread,
 * which schedules a job calling AeUtils.setAeType only when that value differs from the
 * experiment's calcSettings. setSelectedExperiment rebinds the experiment listener, fills both
 * tables through their singleton data providers and syncs the buttons from the stored setting.
 * addListeners and removeListeners install and remove focus filters and mouse listeners that move
 * focus to an invisible text field and report text focus to one static TextFocusListener shared by
 * every instance.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardAmplificationUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardEditorsUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardInputUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AmplificationEfficiencyDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AmplificationEfficiencyResultTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AmplificationEfficiencyTableDataProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.CalculatedEfficienciesStandardCurvesTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.CalculatedEfficienciesStandardCurvesTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.CalculatedEfficienciesStandardCurvesTableDataProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.listeners.AnalysisWizardPartListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.AeUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.decimal.DoubleBeedText;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Widgets are built in the constructor, but the tables stay empty and the text fields stay unbound
 * until setSelectedExperiment runs, and the focus and mouse listeners stay inactive until
 * addListeners is called.
 */
public class AnalysisWizardAmplificatonEfficiencyComposite extends AnalysisWizardDoubleBeedTextComposite {

	// constants
	private static final int WIDTH_DOUBLE_BEED_TEXT = 100;
	private static final String ALL_ASSAYS_BUTTON_TEXT = "All assays have the same amplification efficiency";;
	private static final String USE_ASSAY_SPECIFIC_AMPLIFICATION_EFFICIENCIES_BUTTON_TEXT = "Use assay specific amplification efficiencies";;
	/**
	 * Public texts for the two labels of the shared input row, E for the efficiency and SE for its
	 * standard error.
	 */
	public static final String LABEL_AMPLIFICATION_EFFICIENCY = "E";
	public static final String LABEL_STANDARD_ERROR_AE = "SE";
	private static final String USE_CUSTOM_EFFICIENCIES_BUTTON_TEXT = "Use custom efficiencies";
	private static final String EDIT_SAMPLES_BUTTON_TEXT = "Edit samples";
	private static final String CALCULATED_EFFICIENCIES_AE_TABLE_LABEL_TEXT = "calculated efficiencies";
	private static final String PROVIDED_EFFICIENCIES_AE_TABLE_LABEL_TEXT = "provided efficiencies   ";
	private static final String DIFFERENT_EFFICIENCIES_BUTTON_TEXT = "Different efficiencies in different runs";

	/**
	 * Read through getSelectedAction; the package-private field holding it starts at
	 * ALL_ASSAYS_HAVE_SAME_AE.
	 */
	public enum GeneExpressionUserAction {
		ALL_ASSAYS_HAVE_SAME_AE,
		USE_ASSAY_SPECIFIC_AE;
	}

	/**
	 * Enabled only while both the calculate radio and the assay-specific radio are selected, see
	 * setEnabledOfUseSpecificContent.
	 */
	private Button editSamplesButton;
	/**
	 * useCustomEfficienciesButton and calculateEfficienciesButton share their own parent
	 * composite, so SWT groups them as a radio pair apart from the two top-level radios.
	 */
	private Button useCustomEfficienciesButton;
	private Button calculateEfficienciesButton;
	/**
	 * Top-level radio pair with useAssaySpecificAmplificationEfficiencyButton; both live directly
	 * in leftPartComposite, so selecting one deselects the other on user clicks.
	 */
	private Button assaysHaveAmplificationEfficiencyButton;
	private Button useAssaySpecificAmplificationEfficiencyButton;

	/**
	 * Check box that, with the calculate radio selected, turns the chosen type into
	 * TARGET_AND_RUN_SPECIFIC in handledifferentEfficienciesClicked.
	 */
	private Button differentEfficienciesButton;
	private Composite sameAmplificationInputFieldsComposite;
	private Label amplificationEfficiencyLabel;
	private Label standardErrorLabel;
	private Composite amplificationEfficienciesComposite;
	private Composite leftPartComposite;
	/**
	 * Both tables show whatever their singleton data providers hold; the fill methods replace the
	 * provider lists and the tables need refreshTable afterwards to show them.
	 */
	private CalculatedEfficienciesStandardCurvesTable calculatedStandardCurvesTable;
	private AmplificationEfficiencyResultTable amplificationEfficiencyResultTable;
	/**
	 * Carries the aeTypeListener registration; replace it only through setSelectedExperiment so
	 * the listener moves with it.
	 */
	private Experiment selectedExperiment;
	private DoubleBeedText amplificationEfficiencyBeedText;
	private DoubleBeedText standardErrorAEBeedText;
	/**
	 * Registered on the active workbench page when the sample editor is opened; removed on dispose
	 * or replaced by the next registration.
	 */
	private IPartListener2 iPartListener;

	/**
	 * The type chosen in the panel, not yet stored; handleAeTypeChanged compares it with the
	 * experiment's calcSettings. It starts at EXPERIMENT_SPECIFIC to match the initially selected
	 * all-assays radio.
	 */
	private AmplificationEfficiencyType amplificationEfficiencyType = AmplificationEfficiencyType.EXPERIMENT_SPECIFIC;
	GeneExpressionUserAction geneExpressionUserAction = GeneExpressionUserAction.ALL_ASSAYS_HAVE_SAME_AE;

	/**
	 * Per instance, so add and remove use the set that this instance created.
	 */
	private org.eclipse.swt.widgets.Listener focusInListener;
	private org.eclipse.swt.widgets.Listener focusOutListener;
	private MouseListener mouseDownListener;
	/**
	 * Static, so every instance reads and writes the same listener; setting it on one panel
	 * replaces it for all.
	 */
	private static TextFocusListener textFocusListener;

	/**
	 * Controls are built before the listeners are created, so those listeners can capture the
	 * widget fields; aeTypeListener is registered only by setSelectedExperiment, not here.
	 */
	public AnalysisWizardAmplificatonEfficiencyComposite(Composite parent, int style, Experiment selectedExperiment) {
		super(parent, style);
		this.selectedExperiment = selectedExperiment;
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		createControls();

		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent arg0) {
				// getActiveWorkBenchPage returns null when no workbench window is active, so the
				// check avoids dereferencing a missing page.
				if (iPartListener != null && getActiveWorkBenchPage() != null) {
					getActiveWorkBenchPage().removePartListener(iPartListener);
				}

				// Needs a selected experiment at dispose time. Only the experiment held now loses
				// aeTypeListener; setSelectedExperiment has already removed it from earlier
				// experiments.
				getSelectedExperiment().calcSettings.amplificationEfficiencyType.removeListener(aeTypeListener);
			}
		});

		// Created once and kept in fields so addListeners and removeListeners pass the same
		// objects to SWT.
		focusInListener = createFocusInListener();
		focusOutListener = createFocusOutListener();
		mouseDownListener = initializeMouseDownListener();
	}

	/**
	 * Order matters: the left section creates the three radios that
	 * toggleLabelEfficiencyResultTable reads and the right section creates the result table, so
	 * both must exist before the toggle and before setEnabledStatusOfTables. At start the custom
	 * radio is selected and the calculate radio is not, so the table gets the provided label and
	 * custom mode on.
	 */
	private void createControls() {
		amplificationEfficienciesComposite = createAmplificationEfficienciesComposite();
		createLeftPartSection(amplificationEfficienciesComposite);
		createRightPartSection(amplificationEfficienciesComposite);
		setEnabledStatusOfTables(false);
		toggleLabelEfficiencyResultTable();

		// The invisible text field is the focus target the mouse-down listener moves focus to.
		createInvisibleTextField(amplificationEfficienciesComposite);
	}

	private void createRightPartSection(Composite parent) {
		Composite rightPartComposite = new Composite(parent, SWT.NONE);
		rightPartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		rightPartComposite.setLayout(new GridLayout(1, false));
		createAmplificationEfficiencyTable(rightPartComposite);
	}

	private void createAmplificationEfficiencyTable(Composite parent) {
		amplificationEfficiencyResultTable = new AmplificationEfficiencyResultTable(parent, SWT.NONE);
		// Custom mode is set again by toggleLabelEfficiencyResultTable during createControls, so
		// this initial false is only the starting value.
		amplificationEfficiencyResultTable.setCustomMode(false);
		GridData tableGridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		tableGridData.horizontalSpan = 1;
		amplificationEfficiencyResultTable.setLayoutData(tableGridData);
	}

	/**
	 * The calculated label is used only when both the calculate radio and the assay-specific radio
	 * are selected; for example, with the all-assays radio selected it shows the provided label
	 * whatever the inner radios hold. Custom mode follows the custom radio alone, even while the
	 * top-level choice is all-assays.
	 */
	private void toggleLabelEfficiencyResultTable() {
		if (calculateEfficienciesButton.getSelection() && useAssaySpecificAmplificationEfficiencyButton.getSelection()) {
			amplificationEfficiencyResultTable.setLablelText(CALCULATED_EFFICIENCIES_AE_TABLE_LABEL_TEXT);
		}
		else {
			amplificationEfficiencyResultTable.setLablelText(PROVIDED_EFFICIENCIES_AE_TABLE_LABEL_TEXT);
		}

		if (useCustomEfficienciesButton.getSelection()) {
			amplificationEfficiencyResultTable.setCustomMode(true);
		}
		else {
			amplificationEfficiencyResultTable.setCustomMode(false);
		}
		amplificationEfficiencyResultTable.refreshTable();
	}

	private Composite createAmplificationEfficienciesComposite() {
		Composite parentComposite = new Composite(this, SWT.NONE);
		parentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Two columns place the left radio section and the right result table side by side.
		GridLayout rightContainerGridLayout = new GridLayout(2, false);
		parentComposite.setLayout(rightContainerGridLayout);
		return parentComposite;
	}

	/**
	 * Order matters: the old experiment loses aeTypeListener before the field changes, the
	 * provider lists are filled before each refresh, and the buttons are synced last from the new
	 * experiment's stored type. Passing null fails at the addListener call, since the new
	 * experiment is dereferenced without a check.
	 */
	public void setSelectedExperiment(Experiment experiment) {
		if (selectedExperiment != null) {
			selectedExperiment.calcSettings.amplificationEfficiencyType.removeListener(aeTypeListener);
		}
		selectedExperiment = experiment;
		fillCalculatedEfficienciesStandardCurvesTable();
		calculatedStandardCurvesTable.refreshTable();
		fillAmplificationEfficienciesTable();
		amplificationEfficiencyResultTable.refreshTable();
		getSelectedExperiment().calcSettings.amplificationEfficiencyType.addListener(aeTypeListener);
		initializeBeeds();
		updateUserInterface();
	}

	/**
	 * Sets the buttons from the stored type and runs the matching click handler so enablement,
	 * table label and the type field follow. For TARGET_SPECIFIC_USERDEFINED the handler first
	 * sets the field to TARGET_SPECIFIC, then handledifferentEfficienciesClicked sets
	 * TARGET_SPECIFIC_USERDEFINED; both posted runnables read the field when they run, so they see
	 * the final value, find it equal to the stored one and schedule no job. A type matching none
	 * of the four branches leaves the panel unchanged.
	 */
	private void updateUserInterface() {
		AmplificationEfficiencyType type = getSelectedExperiment().calcSettings.amplificationEfficiencyType.get();
		if (type == AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED) {
			useCustomEfficienciesButton.setSelection(true);
			calculateEfficienciesButton.setSelection(false);
			useAssaySpecificAmplificationEfficiencyButton.setSelection(true);
			handleUseAssaySpecificAmplificationEfficiencyButtonClicked();
			assaysHaveAmplificationEfficiencyButton.setSelection(false);
		}
		else if (type == AmplificationEfficiencyType.TARGET_SPECIFIC) {
			differentEfficienciesButton.setSelection(false);
			useCustomEfficienciesButton.setSelection(false);
			calculateEfficienciesButton.setSelection(true);
			useAssaySpecificAmplificationEfficiencyButton.setSelection(true);
			handleUseAssaySpecificAmplificationEfficiencyButtonClicked();
			assaysHaveAmplificationEfficiencyButton.setSelection(false);
		}
		else if (type == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC) {
			// This branch checks differentEfficienciesButton and the TARGET_SPECIFIC branch clears
			// it; the other branches keep whatever state it has.
			differentEfficienciesButton.setSelection(true);
			useCustomEfficienciesButton.setSelection(false);
			calculateEfficienciesButton.setSelection(true);
			useAssaySpecificAmplificationEfficiencyButton.setSelection(true);
			handleUseAssaySpecificAmplificationEfficiencyButtonClicked();
			assaysHaveAmplificationEfficiencyButton.setSelection(false);
		}
		else if (type == AmplificationEfficiencyType.EXPERIMENT_SPECIFIC) {
			// This branch assigns nothing to amplificationEfficiencyType and posts no
			// handleAeTypeChanged, so the field keeps its previous value.
			assaysHaveAmplificationEfficiencyButton.setSelection(true);
			useAssaySpecificAmplificationEfficiencyButton.setSelection(false);
			handleAssaysHaveAmplificationEfficiencyButtonClicked();
		}

	}

	private Experiment getSelectedExperiment() {
		return selectedExperiment;
	}

	/**
	 * Reads calculatedAmplificationEfficiencyType, not the calcSettings value the panel edits, so
	 * the table reflects the type the experiment's results carry. For EXPERIMENT_SPECIFIC or any
	 * other value the empty list is passed on and the table empties. Only the two target-specific
	 * modes attach property listeners to their elements.
	 */
	private void fillAmplificationEfficienciesTable() {
		List<AmplificationEfficiencyDataElement> residues = new ArrayList<AmplificationEfficiencyDataElement>();
		AmplificationEfficiencyType type = getSelectedExperiment().calculatedAmplificationEfficiencyType.get();
		if (type == AmplificationEfficiencyType.TARGET_SPECIFIC
				|| type == AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED) {
			residues = AnalysisWizardAmplificationUtil.getResultsForTargetSpecificMode(getSelectedExperiment());
			// Clear hashmap to prevent double listeners
			aePropertyListeners.clear();
			for (AmplificationEfficiencyDataElement aede : residues) {
				// Add a property change listener to each element
				AmplificationEfficiencyPropertyChangeListener aepcl = new AmplificationEfficiencyPropertyChangeListener();
				aede.addPropertyChangeListener(aepcl);
				// Save listeners in hashmap
				aePropertyListeners.put(aede, aepcl);
			}
		}
		else if (type == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC) {
			residues = AnalysisWizardAmplificationUtil.getResultsForTargetRunSpecificMode(getSelectedExperiment());
		}
		AmplificationEfficiencyTableDataProvider.getInstance().setAeTableDataElementsList(residues);
	}

	/**
	 * Each change on an element rebuilds the whole table from a fresh list; asyncExec runs the
	 * rebuild later on the UI thread, so the event may arrive from any thread.
	 */
	public class AmplificationEfficiencyPropertyChangeListener implements PropertyChangeListener {
		@Override
		public void propertyChange(final PropertyChangeEvent arg0) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// Set table custom mode
					amplificationEfficiencyResultTable.setCustomMode(useCustomEfficienciesButton.getSelection());
					fillAmplificationEfficienciesTable();
					amplificationEfficiencyResultTable.refreshTable();
				}
			});
		}
	}

	private void createCalculatedEfficienciesStandardCurvesTable(Composite parent) {
		calculatedStandardCurvesTable = new CalculatedEfficienciesStandardCurvesTable(parent, SWT.NONE);
		GridData tableGridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		tableGridData.horizontalSpan = 1;
		calculatedStandardCurvesTable.setLayoutData(tableGridData);
	}

	/**
	 * SWT groups radios by parent, so the two top-level radios form one group while the inner
	 * radios, nested in their own composite, form another. The panel starts in the all-assays
	 * state: input fields enabled, assay-specific content disabled.
	 */
	private void createLeftPartSection(Composite parent) {
		leftPartComposite = new Composite(parent, SWT.NONE);
		leftPartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		leftPartComposite.setLayout(new GridLayout(1, false));

		assaysHaveAmplificationEfficiencyButton = new Button(leftPartComposite, SWT.RADIO);
		assaysHaveAmplificationEfficiencyButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		assaysHaveAmplificationEfficiencyButton.setText(ALL_ASSAYS_BUTTON_TEXT);
		assaysHaveAmplificationEfficiencyButton.addSelectionListener(getSelectionAdapterForAssaysHaveAmplificationEfficiencyButton());
		assaysHaveAmplificationEfficiencyButton.setSelection(true);

		createSameAmplificationEfficiencyInputFields(leftPartComposite);

		useAssaySpecificAmplificationEfficiencyButton = new Button(leftPartComposite, SWT.RADIO);
		useAssaySpecificAmplificationEfficiencyButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		useAssaySpecificAmplificationEfficiencyButton.setText(USE_ASSAY_SPECIFIC_AMPLIFICATION_EFFICIENCIES_BUTTON_TEXT);
		useAssaySpecificAmplificationEfficiencyButton.addSelectionListener(getSelectionAdapterForUseAssaySpecificAmplificationEfficiencyButton());
		createContentForUsingAssaySpecificAmplificationEfficiencies(leftPartComposite);

		setEnabledOfAllAssayContent(true);
		setEnabledOfUseSpecificContent(false);

	}

	private SelectionAdapter getSelectionAdapterForAssaysHaveAmplificationEfficiencyButton() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// SWT also fires widgetSelected on the radio being deselected; this return drops
				// that event so only a real selection sets EXPERIMENT_SPECIFIC.
				if (!assaysHaveAmplificationEfficiencyButton.getSelection()) {
					return;
				}
				amplificationEfficiencyType = AmplificationEfficiencyType.EXPERIMENT_SPECIFIC;
				// The runnable reads the field when it runs rather than when it is posted, so any
				// later assignment in the same event cycle is what gets compared and stored.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						handleAeTypeChanged();
					}
				});
				handleAssaysHaveAmplificationEfficiencyButtonClicked();
			}
		};
	}

	/**
	 * Only adjusts enablement and the table label; the type change for this choice is handled by
	 * the selection adapter.
	 */
	private void handleAssaysHaveAmplificationEfficiencyButtonClicked() {
		setEnabledOfAllAssayContent(true);
		setEnabledOfUseSpecificContent(false);
		setEnabledStatusOfTables(false);
		toggleLabelEfficiencyResultTable();
	}

	private SelectionAdapter getSelectionAdapterForUseAssaySpecificAmplificationEfficiencyButton() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleUseAssaySpecificAmplificationEfficiencyButtonClicked();
			}
		};
	}

	/**
	 * Order matters: enablement first, then
	 * handleUseAssaySpecificAmplificationEfficienciesSelected picks a provisional type, the table
	 * label follows the inner radios, and handledifferentEfficienciesClicked decides the final
	 * type and posts another update.
	 */
	private void handleUseAssaySpecificAmplificationEfficiencyButtonClicked() {
		setEnabledOfUseSpecificContent(true);
		setEnabledOfAllAssayContent(false);
		setEnabledStatusOfTables(true);
		handleUseAssaySpecificAmplificationEfficienciesSelected();
		toggleLabelEfficiencyResultTable();
		handledifferentEfficienciesClicked();
	}

	/**
	 * Indented block under the calculate radio holding the per-run check box, the standard-curve
	 * table and the edit button that opens the sample properties editor.
	 */
	private void createContentForCalculatingEfficienciesFromIncludedStandardCurves(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridData compositeGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		compositeGridData.horizontalIndent = 20;
		composite.setLayoutData(compositeGridData);
		composite.setLayout(new GridLayout(1, false));
		createSpecifContentForCalculatingEfficienciesFromIncludedStandardCurves(composite);
		createCalculatedEfficienciesStandardCurvesTable(composite);
		editSamplesButton = new Button(composite, SWT.PUSH);
		editSamplesButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false));
		editSamplesButton.setText(EDIT_SAMPLES_BUTTON_TEXT);
		editSamplesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openSamplePropertiesEditor();
			}
		});
	}

	private void createSpecifContentForCalculatingEfficienciesFromIncludedStandardCurves(Composite parent) {
		differentEfficienciesButton = new Button(parent, SWT.CHECK);
		differentEfficienciesButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		differentEfficienciesButton.setText(DIFFERENT_EFFICIENCIES_BUTTON_TEXT);
		differentEfficienciesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handledifferentEfficienciesClicked();
			}
		});
		// Starts disabled; only setEnabledOfUseSpecificContent and
		// toggleEnabledStatusOfCalculateEfficienciesContent enable it, and only while the
		// calculate radio is selected.
		differentEfficienciesButton.setEnabled(false);
	}

	/**
	 * Derives the type from three buttons: per-run ticked with calculate selected gives
	 * TARGET_AND_RUN_SPECIFIC; otherwise the custom radio gives TARGET_SPECIFIC_USERDEFINED, and
	 * neither gives TARGET_SPECIFIC. For example, per-run ticked while custom is selected still
	 * yields TARGET_SPECIFIC_USERDEFINED.
	 */
	private void handledifferentEfficienciesClicked() {
		if (differentEfficienciesButton.getSelection() && calculateEfficienciesButton.getSelection()) {
			amplificationEfficiencyType = AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC;
		}
		else {
			if (useCustomEfficienciesButton.getSelection()) {
				amplificationEfficiencyType = AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED;
			}
			else {
				amplificationEfficiencyType = AmplificationEfficiencyType.TARGET_SPECIFIC;
			}

		}
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				handleAeTypeChanged();
			}
		});
	}

	/**
	 * The custom radio starts selected, so entering the assay-specific mode without touching the
	 * inner radios yields TARGET_SPECIFIC_USERDEFINED.
	 */
	private void createContentForUsingAssaySpecificAmplificationEfficiencies(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridData compositeGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		compositeGridData.horizontalIndent = 20;
		composite.setLayoutData(compositeGridData);
		composite.setLayout(new GridLayout(1, false));
		useCustomEfficienciesButton = new Button(composite, SWT.RADIO);
		useCustomEfficienciesButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		useCustomEfficienciesButton.setText(USE_CUSTOM_EFFICIENCIES_BUTTON_TEXT);
		useCustomEfficienciesButton.addSelectionListener(getSelectionAdapterForUseCustomEfficienciesButton());
		useCustomEfficienciesButton.setSelection(true);
		calculateEfficienciesButton = new Button(composite, SWT.RADIO);
		calculateEfficienciesButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		calculateEfficienciesButton.setText("Calculate efficiencies from included standard curves");
		calculateEfficienciesButton.addSelectionListener(getSelectionAdapterForCalculateEfficienciesButton());
		createContentForCalculatingEfficienciesFromIncludedStandardCurves(composite);
	}

	/**
	 * Neither this handler nor the calculate handler checks getSelection, so both run when the
	 * user switches between the two; because the posted runnables read the field later, the value
	 * assigned last in that event cycle is the one compared.
	 */
	private SelectionAdapter getSelectionAdapterForUseCustomEfficienciesButton() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				amplificationEfficiencyType = AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED;
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						handleAeTypeChanged();
					}
				});
				// The edit button gets false here, while the per-run check box follows the
				// calculate radio's actual state.
				toggleEnabledStatusOfCalculateEfficienciesContent(false);
				toggleLabelEfficiencyResultTable();

			}
		};
	}

	/**
	 * Sets no type directly; handledifferentEfficienciesClicked derives it from the check box and
	 * radios.
	 */
	private SelectionAdapter getSelectionAdapterForCalculateEfficienciesButton() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Calculate AE
				toggleEnabledStatusOfCalculateEfficienciesContent(true);
				toggleLabelEfficiencyResultTable();
				handledifferentEfficienciesClicked();
			}
		};
	}

	private void createSameAmplificationEfficiencyInputFields(Composite parent) {
		sameAmplificationInputFieldsComposite = new Composite(parent, SWT.NONE);
		GridData compositeGridData = new GridData(SWT.FILL, SWT.FILL, true, true);

		compositeGridData.horizontalIndent = 20;
		sameAmplificationInputFieldsComposite.setLayoutData(compositeGridData);
		// Four columns hold E label, E field, SE label and SE field in a single row.
		GridLayout labelGridLayout = new GridLayout(4, false);
		sameAmplificationInputFieldsComposite.setLayout(labelGridLayout);
		amplificationEfficiencyLabel = new Label(sameAmplificationInputFieldsComposite, SWT.NONE);
		setUpLabel(amplificationEfficiencyLabel, LABEL_AMPLIFICATION_EFFICIENCY);
		amplificationEfficiencyBeedText = new DoubleBeedText(sameAmplificationInputFieldsComposite);
		setupDoubleBeedText(amplificationEfficiencyBeedText);
		standardErrorLabel = new Label(sameAmplificationInputFieldsComposite, SWT.NONE);
		setUpLabel(standardErrorLabel, LABEL_STANDARD_ERROR_AE);
		standardErrorAEBeedText = new DoubleBeedText(sameAmplificationInputFieldsComposite);
		setupDoubleBeedText(standardErrorAEBeedText);
	}

	private void setUpLabel(Label label, String name) {
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		label.setText(name);

	}

	private void toggleEnabledStatusOfCalculateEfficienciesContent(boolean calculateSelected) {
		editSamplesButton.setEnabled(calculateSelected);
		// The check box follows the calculate radio rather than the argument, so both controls can
		// differ in state.
		differentEfficienciesButton.setEnabled(calculateEfficienciesButton.getSelection());
	}

	private void setEnabledOfUseSpecificContent(boolean enable) {
		// Both the check box and the edit button need the calculate radio selected as well as
		// enable, so disabling the assay-specific section always disables them.
		differentEfficienciesButton.setEnabled(calculateEfficienciesButton.getSelection() && enable);
		useCustomEfficienciesButton.setEnabled(enable);
		calculateEfficienciesButton.setEnabled(enable);
		editSamplesButton.setEnabled(calculateEfficienciesButton.getSelection() && enable);
	}

	private void setEnabledStatusOfTables(boolean enable) {
		calculatedStandardCurvesTable.setEnabled(enable);
		amplificationEfficiencyResultTable.setEnabled(enable);
	}

	/**
	 * Fields are both disabled and made read-only, so they take no input while the assay-specific
	 * mode is active.
	 */
	private void setEnabledOfAllAssayContent(boolean enable) {
		amplificationEfficiencyBeedText.setEnabled(enable);
		amplificationEfficiencyBeedText.setEditable(enable);
		standardErrorAEBeedText.setEnabled(enable);
		standardErrorAEBeedText.setEditable(enable);
		sameAmplificationInputFieldsComposite.setEnabled(enable);
		amplificationEfficiencyLabel.setEnabled(enable);
		standardErrorLabel.setEnabled(enable);
	}

	/**
	 * One element per standard sample in SampleComparator order; the provider list is replaced,
	 * and callers refresh the table afterwards.
	 */
	private void fillCalculatedEfficienciesStandardCurvesTable() {
		// create the table elements
		List<CalculatedEfficienciesStandardCurvesTableDataElement> tableDataElements = Lists.newArrayList();
		for (Sample sample : getStandardSamplesFromSelectedExperiment()) {
			CalculatedEfficienciesStandardCurvesTableDataElement currentStandardCurveTableElement = new CalculatedEfficienciesStandardCurvesTableDataElement();
			currentStandardCurveTableElement.setSample(sample);
			tableDataElements.add(currentStandardCurveTableElement);
		}
		CalculatedEfficienciesStandardCurvesTableDataProvider.getInstance().setStandardCurvesTableDataElements(tableDataElements);
	}

	private Predicate<Sample> standardsampleTypePredicate = new Predicate<Sample>() {
		@Override
		public boolean apply(Sample sample) {
			// Compared by identity with STANDARD, so a sample with no type set counts as not
			// standard.
			if (SampleType.STANDARD == sample.sampleType.get())
				return true;
			else
				return false;
		}
	};

	/**
	 * Sorting a copy leaves the experiment's own collection in its order; Collections2.filter
	 * returns a live filtered view of that sorted copy, not a new list.
	 */
	private Collection<Sample> getStandardSamplesFromSelectedExperiment() {
		ArrayList<Sample> biosamples = Lists.newArrayList(getSelectedExperiment().samples.get());
		Collections.sort(biosamples, new SampleComparator());
		return Collections2.filter(biosamples, standardsampleTypePredicate);
	}

	private IWorkbenchPage getActiveWorkBenchPage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Null when the workbench has no active window; callers check for it or assume a page
		// exists.
		return window == null ? null : window.getActivePage();
	}

	/**
	 * The part listener is registered before the editor opens so that its closing is observed and
	 * the standards table is rebuilt.
	 */
	private void openSamplePropertiesEditor() {
		AnalysisWizardInputUtil.SamplePropertiesInput samplePropertiesInput = AnalysisWizardInputUtil.getSamplePropertiesInput(getSelectedExperiment());
		addAnalysisWizardPartListener();
		AnalysisWizardEditorsUtil.openEditor(samplePropertiesInput, "be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.samplePropertiesEditor");
	}

	private class AmplificationEfficiencyPartListener extends AnalysisWizardPartListener {
		@Override
		public void partClosed(IWorkbenchPartReference partRef) {
			// Closing the sample properties editor rebuilds the standards list from current sample
			// types, so samples marked or unmarked as standards there show up; other parts only
			// reach the superclass handling.
			if ("be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.samplePropertiesEditor".equals(partRef.getId())) {
				fillCalculatedEfficienciesStandardCurvesTable();
				calculatedStandardCurvesTable.refreshTable();
				amplificationEfficiencyResultTable.refreshTable();
			}
			super.partClosed(partRef);
		}
	}

	/**
	 * The TARGET_SPECIFIC set here for the custom radio is provisional: the calling click handler
	 * always ends with handledifferentEfficienciesClicked, which turns custom into
	 * TARGET_SPECIFIC_USERDEFINED before either posted runnable runs.
	 */
	private void handleUseAssaySpecificAmplificationEfficienciesSelected() {
		if (useCustomEfficienciesButton.getSelection()) {
			amplificationEfficiencyType = AmplificationEfficiencyType.TARGET_SPECIFIC;
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					handleAeTypeChanged();
				}
			});
		}
		if (calculateEfficienciesButton.getSelection())
			handledifferentEfficienciesClicked();
	}

	/**
	 * Keeps at most one registration per instance by removing the previous listener before adding
	 * a new one; the page is used without a null check.
	 */
	private void addAnalysisWizardPartListener() {
		IWorkbenchPage page = getActiveWorkBenchPage();
		if (iPartListener != null)
			page.removePartListener(iPartListener);
		iPartListener = new AmplificationEfficiencyPartListener();
		page.addPartListener(iPartListener);
	}

	private void initializeBeeds() {
		// Binds both text fields to the experiment's editableAe beeds, so typed values go to the
		// experiment through them rather than through this class.
		amplificationEfficiencyBeedText.setBeed(getSelectedExperiment().editableAe.getActual());
		standardErrorAEBeedText.setBeed(getSelectedExperiment().editableAe.getError());
	}

	private void setupDoubleBeedText(DoubleBeedText doubleBeedText) {
		GridData doubleBeedTextLayoutData = new GridData(SWT.FILL, SWT.FILL, false, false);
		// Minimum and hint of 100 pixels keep the field from collapsing when the grid has little
		// room.
		doubleBeedTextLayoutData.minimumWidth = WIDTH_DOUBLE_BEED_TEXT;
		doubleBeedTextLayoutData.widthHint = WIDTH_DOUBLE_BEED_TEXT;

		doubleBeedText.setLayoutData(doubleBeedTextLayoutData);
		doubleBeedText.setEditable(true);
		doubleBeedText.setEnabled(true);
	}

	public Iterable<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {
		Collection<EditableBeedControl<?, ?, ?, Text>> beedControls = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();
		beedControls.add(amplificationEfficiencyBeedText);
		beedControls.add(standardErrorAEBeedText);
		return beedControls;
	}

	/**
	 * Registered on calcSettings.amplificationEfficiencyType by setSelectedExperiment; every
	 * change refills the result table on the UI thread, reading custom mode from the current
	 * custom radio.
	 */
	private Listener<Event> aeTypeListener = new Listener<Event>() {
		@Override
		public void beedChanged(Event evt) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// Set table custom mode
					amplificationEfficiencyResultTable.setCustomMode(useCustomEfficienciesButton.getSelection());
					fillAmplificationEfficienciesTable();
					amplificationEfficiencyResultTable.refreshTable();
				}
			});
		}
	};

	/**
	 * Skips when no experiment is held or the chosen value already matches the stored one, so
	 * repeated posts of one value schedule at most one job. The final copies fix the experiment
	 * and type at scheduling time, so later field changes do not alter a pending job.
	 */
	private void handleAeTypeChanged() {
		AmplificationEfficiencyType value = getValue();
		if (getSelectedExperiment() != null && value != getSelectedExperiment().calcSettings.amplificationEfficiencyType.get()) {

			final Experiment finalExperiment = getSelectedExperiment();
			final AmplificationEfficiencyType finalType = value;
			SingleTaskJob setAeTypeJob = new SingleTaskJob("Changing Amplification Efficiency Type", "Changing data") {
				@Override
				protected IStatus runTask(IProgressMonitor monitor) {
					AeUtils.setAeType(finalExperiment, finalType);
					return Status.OK_STATUS;
				}
			};
			setAeTypeJob.schedule();
		}
	}

	private AmplificationEfficiencyType getValue() {
		return amplificationEfficiencyType;
	}

	public GeneExpressionUserAction getSelectedAction() {
		return geneExpressionUserAction;
	}

	// **********************************************
	// Logic to take the focus away from a textfield when anything else than another
	// textfield is clicked
	// **********************************************

	public interface TextFocusListener {
		/**
		 * Called with true when a visible Text gains focus and with false when a Text loses focus
		 * or a click lands outside any Text.
		 */
		public void textHasFocus(boolean hasFocus);
	}

	/**
	 * The focus filters see FocusIn and FocusOut for every widget on the Display, not just this
	 * panel's, and stay registered until removeListeners is called with the same instance.
	 */
	public void addListeners() {
		addFocusInListener();
		addFocusOutListener();
		addMouseDownListenerToChildren();
	}

	/**
	 * Only direct children of the three composites get the listener, so controls nested deeper,
	 * such as the inner radios and tables, do not. The two top-level radios are skipped so
	 * clicking them does not move focus to the invisible field.
	 */
	private void addMouseDownListenerToChildren() {
		for (Control c : amplificationEfficienciesComposite.getChildren()) {
			c.addMouseListener(mouseDownListener);
		}
		for (Control c : sameAmplificationInputFieldsComposite.getChildren()) {
			c.addMouseListener(mouseDownListener);
		}

		for (Control c : leftPartComposite.getChildren()) {
			if (controlIsNotAssaysHaveAmplificationEfficiencyButton(c) && controlIsNotUseAssaySpecificAmplificationEfficiencyButton(c))
				c.addMouseListener(mouseDownListener);
		}
		this.addMouseListener(mouseDownListener);
		this.getParent().addMouseListener(mouseDownListener);
		amplificationEfficienciesComposite.addMouseListener(mouseDownListener);
		sameAmplificationInputFieldsComposite.addMouseListener(mouseDownListener);
		leftPartComposite.addMouseListener(mouseDownListener);
	}

	private boolean controlIsNotUseAssaySpecificAmplificationEfficiencyButton(Control c) {
		return !(c == useAssaySpecificAmplificationEfficiencyButton);
	}

	private boolean controlIsNotAssaysHaveAmplificationEfficiencyButton(Control c) {
		return !(c == assaysHaveAmplificationEfficiencyButton);
	}

	private void addFocusInListener() {
		Display display = getDisplay();
		display.addFilter(SWT.FocusIn, focusInListener);
	}

	private void addFocusOutListener() {
		Display display = getDisplay();
		display.addFilter(SWT.FocusOut, focusOutListener);
	}

	public void removeListeners() {
		removeMouseDownListenerFromChildren();
		removeFocusInListener();
		removeFocusOutListener();
	}

	/**
	 * Removes from every child of leftPartComposite, including the two radios that never received
	 * it; SWT ignores removing a listener that was not added.
	 */
	private void removeMouseDownListenerFromChildren() {
		for (Control c : amplificationEfficienciesComposite.getChildren()) {
			c.removeMouseListener(mouseDownListener);
		}
		for (Control c : sameAmplificationInputFieldsComposite.getChildren()) {
			c.removeMouseListener(mouseDownListener);
		}

		for (Control c : leftPartComposite.getChildren()) {
			c.removeMouseListener(mouseDownListener);
		}
		this.removeMouseListener(mouseDownListener);
		this.getParent().removeMouseListener(mouseDownListener);
		amplificationEfficienciesComposite.removeMouseListener(mouseDownListener);
		sameAmplificationInputFieldsComposite.removeMouseListener(mouseDownListener);
		leftPartComposite.removeMouseListener(mouseDownListener);
	}

	private void removeFocusOutListener() {
		Display display = getDisplay();
		display.removeFilter(SWT.FocusOut, focusOutListener);
	}

	private void removeFocusInListener() {
		Display display = getDisplay();
		display.removeFilter(SWT.FocusIn, focusInListener);
	}

	private MouseListener initializeMouseDownListener() {
		return new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// A click on any non-Text control moves focus to invisibleText and reports false.
				// textFocusListener is called here without a null check, so one must be set for as
				// long as this listener is installed.
				if (!(e.widget instanceof Text)) {
					invisibleText.setFocus();
					textFocusListener.textHasFocus(false);
				}
			}
		};
	}

	/**
	 * Ignores focus moving to invisibleText, so after a click sends focus there no true is
	 * reported; for example, clicking a label reports false from the mouse-down listener and from
	 * the old Text's FocusOut, and nothing from the FocusIn.
	 */
	private org.eclipse.swt.widgets.Listener createFocusInListener() {
		return new org.eclipse.swt.widgets.Listener() {
			@Override
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				if (!(event.widget instanceof Control)) {
					return;
				}
				boolean isInvisibleText = event.widget == invisibleText;

				if (event.widget instanceof Text && !isInvisibleText && textFocusListener != null) {
					textFocusListener.textHasFocus(true);
				}
			}
		};
	}

	/**
	 * Reports false for any Text losing focus, including invisibleText, and skips the call when no
	 * listener is set.
	 */
	private org.eclipse.swt.widgets.Listener createFocusOutListener() {
		return new org.eclipse.swt.widgets.Listener() {
			@Override
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				if (!(event.widget instanceof Control)) {
					return;
				}
				if (event.widget instanceof Text && textFocusListener != null) {
					textFocusListener.textHasFocus(false);
				}
			}
		};
	}

	/**
	 * Replaces the one shared listener. After removeTextFocusListener, the mouse-down listener
	 * must not fire until another one is set.
	 */
	public void addTextFocusListener(TextFocusListener tfl) {
		textFocusListener = tfl;
	}

	/**
	 * Clears the static field for every instance; the focus filters check for null, and the
	 * mouse-down listener does not.
	 */
	public void removeTextFocusListener() {
		textFocusListener = null;
	}

	// **********************************************
	// End of the focus logic for textfields
	// **********************************************

	WeakHashMap<AmplificationEfficiencyDataElement, AmplificationEfficiencyPropertyChangeListener> aePropertyListeners = new WeakHashMap<AmplificationEfficiencyDataElement, AmplificationEfficiencyPropertyChangeListener>();
}
