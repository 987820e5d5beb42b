/*
 * Builds the editing UI for one run as a two-tab folder. The Properties tab binds the run's name
 * and date to editable controls and shows its row and column counts read-only. The Matrix tab
 * stacks a well property editor, a row of five well-operation buttons, and a RunMatrixEditor. The
 * two editors are linked through listeners: the property editor's selection is pushed into the
 * matrix editor, and the matrix's well selection enables or disables the buttons. The buttons act
 * on the current well selection through WellUtils, run via JobUtils.runAsSingleTaskJob.
 * widgetDisposed undoes what createControls set up, including this composite's own undo context.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractRunContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor.RunMatrixEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor.WellPropertiesEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import java.util.List;

import org.beedraz.eclipse.ui.jface.property.simple.date.DateBeedDateChooser;
import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedText;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * UI for a single run.
 */
public class RunComposite extends AbstractRunContainerEditorComposite {

	/***************************************************************************
	 * Clear wells button.
	 **************************************************************************/

	private static final String CONFIRM_TITLE = "Confirm clearing wells...";

	/**
	 * Shown by handleClearWells, under the shared CONFIRM_TITLE.
	 */
	private static final String CLEAR_WELL_CONFIRM_TEXT = "Are you sure you want to clear the selected wells?";

	/**
	 * Shown by handleClearTarget, under the shared CONFIRM_TITLE.
	 */
	private static final String CLEAR_TARGET_CONFIRM_TEXT = "Are you sure you want to clear the target from the selected wells?";

	/**
	 * Shown by handleClearSample; the Include and Exclude buttons ask for no confirmation.
	 */
	private static final String CLEAR_SAMPLE_CONFIRM_TEXT = "Are you sure you want to clear the sample from the selected wells?";

	/***************************************************************************
	 * Operation support
	 **************************************************************************/

	/**
	 * Undo context for the UI of 1 run.
	 */
	private IUndoContext undoContext;

	/***************************************************************************
	 * Shell Fields
	 **************************************************************************/

	private CTabFolder runsTabFolder;

	private Composite runPropertiesComposite;

	private Composite runsMatrixComposite;

	/***************************************************************************
	 * Fields para Properties
	 **************************************************************************/

	private CLabel runNameLabel;

	private StringBeedText runNameText;

	private CLabel numberOfColumnsLabel;

	private Text numberOfColumnsText;

	private CLabel numberOfRowsLabel;

	private Text numberOfRowsText;

	private CLabel dateLabel;

	private DateBeedDateChooser runDateChooser;

	/***************************************************************************
	 * Fields voor matrix
	 **************************************************************************/

	private RunMatrixEditor runEditor;

	/***************************************************************************
	 * Matrix composite
	 **************************************************************************/

	private Composite runMatrixEditorComposite;

	private WellPropertiesEditor wellPropertiesEditor;

	/**
	 * Forwards every property change of wellPropertiesEditor to
	 * handleWellPropertySelectionChanged, whose assertions require that runEditor already exists.
	 */
	private PropertyListener wellPropertiesEditorSelectionListener = new PropertyListener() {

		@Override
		public void propertyChanged(final PropertyEvent event) {
			handleWellPropertySelectionChanged();
		}

	};

	/***************************************************************************
	 * Buttons
	 **************************************************************************/

	private Button clearWellsButton;

	private Button excludeWellsButton;

	private Button clearTargetButton;

	private Button clearSampleButton;

	private Button includeWellsButton;

	private Composite buttonsComposite;

	/**
	 * Listens to changes in the selection of the RunEditor and updates the state of the buttons
	 * onto which operations are dependent.
	 */
	private ISelectionChangedListener runEditorSelectionChangedListener = new ISelectionChangedListener() {

		@Override
		public void selectionChanged(final SelectionChangedEvent event) {
			handleRunEditorSelectionChanged();
		}
	};

	/**
	 * Create new RunComposite
	 * 
	 * @param composite
	 *        the parent of this run composite
	 * @param editor
	 *        the editor supporting this editor
	 * @param run
	 *        the run edited by this composite
	 */
	public RunComposite(Composite composite, BeedControlEditor editor, Run run) {
		// Only hands the arguments to the superclass; no widgets or undo context exist until
		// createControls runs.
		super(composite, editor, run);

	}

	@Override
	public final void createControls() {
		// Must come before createRunPropertiesTabFolder, because createPropertyEditorComposite
		// passes undoContext to the WellPropertiesEditor; in the reverse order that editor would
		// receive null. The context is tied to this composite instance, so each run UI keeps its
		// own undo history.
		undoContext = new ObjectUndoContext(this);
		getComposite().setLayout(new FillLayout());
		createRunPropertiesTabFolder(getComposite());
		// Registration must follow widget creation, since runDateChooser and runNameText are still
		// null until createRunPropertiesTabFolder has run.
		registerBeedControl(runDateChooser);
		registerBeedControl(runNameText);
		runNameText.setBeed(getRun().name);
		numberOfColumnsText.setText(Long.toString(getRun().getNumberOfColumns()));
		numberOfRowsText.setText(Long.toString(getRun().getNumberOfRows()));
		runDateChooser.setBeed(getRun().date);
		numberOfColumnsText.setEnabled(false);
		numberOfRowsText.setEnabled(false);
	}

	/**
	 * Release Resources.
	 */
	@Override
	public void widgetDisposed() {
		// remove undo contexts
		PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().dispose(undoContext,
				true, true, true);

		// making sure the model no longer refers to the UI
		runNameText.setBeed(null);
		// Resets the controls in reverse of createControls: beeds are detached before the controls
		// are unregistered, so the run's name and date no longer point at widgets being disposed.
		numberOfColumnsText.setText("");
		numberOfRowsText.setText("");
		runDateChooser.setBeed(null);
		unregisterBeedControl(runDateChooser);
		unregisterBeedControl(runNameText);

		// Removes the listener added in createRunMatrixComposite so that no further selection
		// events reach the disposed buttons.
		runEditor.removeSelectionChangedListener(runEditorSelectionChangedListener);

		// Called last, so that this class's own cleanup runs while the superclass still holds its
		// state.
		super.widgetDisposed();
	}

	/**
	 * @param parent
	 *        the parent of the newly created tab folder
	 */
	private void createRunPropertiesTabFolder(Composite parent) {

		// Both tab pages are created as children of this folder before any tab item exists,
		// because SWT requires a tab item's control to be a child of its folder.
		runsTabFolder = new CTabFolder(parent, SWT.FLAT | SWT.BORDER);

		createRunPropertiesComposite(runsTabFolder);
		createRunMatrixEditorComposite(runsTabFolder);

		// create tabs
		CTabItem propertiesItem = new CTabItem(runsTabFolder, SWT.NONE);
		propertiesItem.setText("Properties");
		propertiesItem.setControl(runPropertiesComposite);

		// Tabs appear in creation order: Properties first, Matrix second, even though Matrix is
		// the one shown at first.
		CTabItem matrixItem = new CTabItem(runsTabFolder, SWT.NONE);
		matrixItem.setText("Matrix");
		matrixItem.setControl(runMatrixEditorComposite);

		// select matrix tab by default
		runsTabFolder.setSelection(matrixItem);
	}

	/**
	 * Uses a two-column grid, so each label and the control created after it form one row: name,
	 * rows, columns, date.
	 */
	private void createRunPropertiesComposite(Composite parent) {
		// Algemene layout voor de properties (default values)
		GridData textData = new GridData();
		textData.widthHint = 108;
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;

		runPropertiesComposite = new Composite(parent, SWT.NONE);
		runPropertiesComposite.setLayout(layout);

		// Run Name
		runNameLabel = new CLabel(runPropertiesComposite, SWT.NONE);
		runNameLabel.setText("Run Name :");
		runNameText = new StringBeedText(runPropertiesComposite);
		runNameText.setLayoutData(createGridData());

		// Number Of Rows
		numberOfRowsLabel = new CLabel(runPropertiesComposite, SWT.NONE);
		numberOfRowsLabel.setText("Number of Rows :");
		numberOfRowsText = new Text(runPropertiesComposite, SWT.NONE);
		numberOfRowsText.setLayoutData(createGridData());

		// Number Of Columns
		numberOfColumnsLabel = new CLabel(runPropertiesComposite, SWT.NONE);
		numberOfColumnsLabel.setText("Number of Columns :");
		numberOfColumnsText = new Text(runPropertiesComposite, SWT.NONE);
		numberOfColumnsText.setLayoutData(createGridData());

		// Date
		dateLabel = new CLabel(runPropertiesComposite, SWT.NONE);
		dateLabel.setText("Date :");
		// The date chooser sits inside its own wrapper composite, and that wrapper is what fills
		// the second grid cell of the Date row.
		Composite dateChooserComposite = new Composite(runPropertiesComposite, SWT.NONE);
		runDateChooser = new DateBeedDateChooser(dateChooserComposite);
		runDateChooser.setLayoutData(createGridData());
	}

	/**
	 * Returns a fresh GridData on each call because SWT forbids sharing one layout-data object
	 * between controls; every field gets a 100-pixel width hint.
	 */
	private GridData createGridData() {
		GridData labelData = new GridData();
		labelData.widthHint = 100;
		return labelData;
	}

	/**
	 * The grid has no margins or spacing, and its children are stacked top to bottom in call
	 * order: property editor, buttons, then matrix.
	 */
	private void createRunMatrixEditorComposite(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		runMatrixEditorComposite = new Composite(parent, SWT.NONE);
		runMatrixEditorComposite.setLayout(layout);

		createPropertyEditorComposite(runMatrixEditorComposite);
		createButtonsComposite(runMatrixEditorComposite);
		createRunMatrixComposite(runMatrixEditorComposite);

	}

	/**
	 * Creates the well property editor part.
	 */
	private void createPropertyEditorComposite(Composite parent) {

		// Receives undoContext, so it must be built after createControls has set that field.
		wellPropertiesEditor = new WellPropertiesEditor(parent, undoContext, getRun());
		// Stretches horizontally, stays at the top, and does not take extra height, leaving the
		// vertical space for the matrix below.
		wellPropertiesEditor.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		wellPropertiesEditor.setWorkbenchPartSite(getSite());
		wellPropertiesEditor.addPropertyListener(wellPropertiesEditorSelectionListener);
	}

	private void createButtonsComposite(Composite parent) {
		// A five-column grid holds the five buttons in one row, left to right: Include, Exclude,
		// Clear Wells, Clear Target, Clear Sample.
		buttonsComposite = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout(5, false);
		buttonsComposite.setLayout(layout);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
		buttonsComposite.setLayoutData(layoutData);

		// Include Wells Button
		includeWellsButton = new Button(buttonsComposite, SWT.PUSH);
		// Each button starts disabled; only handleRunEditorSelectionChanged enables them, once the
		// well selection is not empty.
		includeWellsButton.setEnabled(false);
		includeWellsButton.setText("Include Wells");
		includeWellsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleIncludeWells();
			}
		});
		includeWellsButton.setLayoutData(createButtonGridData());

		// Exclude Wells Button
		excludeWellsButton = new Button(buttonsComposite, SWT.PUSH);
		excludeWellsButton.setEnabled(false);
		excludeWellsButton.setText("Exclude Wells");
		excludeWellsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleExcludeWells();
			}
		});
		excludeWellsButton.setLayoutData(createButtonGridData());

		// Clear Wells Button
		clearWellsButton = new Button(buttonsComposite, SWT.PUSH);
		clearWellsButton.setEnabled(false);
		clearWellsButton.setText("Clear Wells");
		clearWellsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleClearWells();
			}
		});
		clearWellsButton.setLayoutData(createButtonGridData());

		// Clear Target Button
		clearTargetButton = new Button(buttonsComposite, SWT.PUSH);
		clearTargetButton.setEnabled(false);
		clearTargetButton.setText("Clear Target");
		clearTargetButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleClearTarget();
			}
		});
		clearTargetButton.setLayoutData(createButtonGridData());

		// Clear Sample Button
		clearSampleButton = new Button(buttonsComposite, SWT.PUSH);
		clearSampleButton.setEnabled(false);
		clearSampleButton.setText("Clear Sample");
		clearSampleButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleClearSample();
			}
		});

		clearSampleButton.setLayoutData(createButtonGridData());
	}

	private GridData createButtonGridData() {
		// Buttons keep their natural size and are aligned to the top-left of their cell.
		GridData layoutData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		return layoutData;
	}

	private void createRunMatrixComposite(Composite parent) {
		runsMatrixComposite = new Composite(parent, SWT.NONE);
		// The matrix area grabs all leftover width and height of the Matrix tab.
		runsMatrixComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		runsMatrixComposite.setLayout(new GridLayout());
		runEditor = new RunMatrixEditor(runsMatrixComposite, getRun());
		runEditor.setSite(getSite());
		// From here on, each change in the matrix selection updates the button states through
		// handleRunEditorSelectionChanged.
		runEditor.addSelectionChangedListener(runEditorSelectionChangedListener);
		// This zero-margin layout is set on the matrix editor itself, so its contents are laid out
		// edge to edge; it is separate from runsMatrixComposite's default GridLayout.
		GridLayout layout = new GridLayout();

		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		runEditor.setLayout(layout);
	}

	/**
	 * Handles the clear wells buttons. Utility method.
	 */
	private void handleClearWells() {
		// Nothing happens if the user declines. The selection is read only after confirmation and
		// is captured as a final local, so the runnable works on the wells selected at that
		// moment.
		if (DialogUtils.openQuestion(CONFIRM_TITLE, CLEAR_WELL_CONFIRM_TEXT)) {
			final List wells = runEditor.getWellSelection();
			JobUtils.runAsSingleTaskJob("Clearing well", "Changing data...", new Runnable() {
				@Override
				public void run() {
					// The experiment is looked up inside the runnable, from the run held by
					// runEditor, each time the job runs.
					WellUtils.clear(wells, runEditor.getRun().experiment.getOne());
				}
			});
		}
	}

	private void handleExcludeWells() {
		// No confirmation is asked. The only difference from handleIncludeWells is the false flag
		// passed to WellUtils.setManualExcluded.
		final List wells = runEditor.getWellSelection();

		JobUtils.runAsSingleTaskJob("Changing well excluded state", "Changing data...",
				new Runnable() {
					@Override
					public void run() {
						WellUtils.setManualExcluded(wells, false, runEditor.getRun()
								.experiment.getOne());
					}
				});
	}

	private void handleIncludeWells() {
		final List wells = runEditor.getWellSelection();

		JobUtils.runAsSingleTaskJob("Changing well excluded state", "Changing data...",
				new Runnable() {
					@Override
					public void run() {
						// Passes true where handleExcludeWells passes false; the well list and the
						// experiment lookup are the same.
						WellUtils.setManualExcluded(wells, true, runEditor.getRun()
								.experiment.getOne());
					}
				});
	}

	/**
	 * Handles the clear target buttons. Utility method.
	 */
	private void handleClearTarget() {
		// Follows the same confirm-then-capture pattern as handleClearWells, but calls
		// WellUtils.removeTargets.
		if (DialogUtils.openQuestion(CONFIRM_TITLE, CLEAR_TARGET_CONFIRM_TEXT)) {
			final List wells = runEditor.getWellSelection();
			JobUtils.runAsSingleTaskJob("Changing target of well", "Changing data...",
					new Runnable() {
						@Override
						public void run() {
							WellUtils
									.removeTargets(wells, runEditor.getRun().experiment.getOne());
						}
					});
		}
	}

	/**
	 * Handles the clear sample buttons. Utility method.
	 */
	private void handleClearSample() {
		// Same pattern as handleClearTarget, but calls WellUtils.removeSamples on the captured
		// wells.
		if (DialogUtils.openQuestion(CONFIRM_TITLE, CLEAR_SAMPLE_CONFIRM_TEXT)) {
			final List wells = runEditor.getWellSelection();

			JobUtils.runAsSingleTaskJob("Changing sample of well", "Changing data...",
					new Runnable() {
						@Override
						public void run() {
							WellUtils
									.removeSamples(wells, runEditor.getRun().experiment.getOne());
						}
					});
		}
	}

	/**
	 * Returns null until createControls has run; after that it returns the one context shared with
	 * the well property editor and disposed in widgetDisposed.
	 */
	public IUndoContext getUndoContext() {
		return undoContext;
	}

	private void handleWellPropertySelectionChanged() {
		assert runEditor != null;
		assert wellPropertiesEditor != null;
		// Copies the property selection into the matrix editor, so the matrix view follows
		// whatever the property editor has selected.
		runEditor.setPropertySelection(wellPropertiesEditor.getPropertySelection());
	}

	private void handleRunEditorSelectionChanged() {
		assert runEditor != null;
		// All five buttons follow this one flag together. For example, selecting three wells
		// enables all of them, and clearing the selection disables all five.
		final boolean hasWells = !runEditor.getWellSelection().isEmpty();
		clearWellsButton.setEnabled(hasWells);
		excludeWellsButton.setEnabled(hasWells);
		includeWellsButton.setEnabled(hasWells);
		clearTargetButton.setEnabled(hasWells);
		clearSampleButton.setEnabled(hasWells);
	}
}
