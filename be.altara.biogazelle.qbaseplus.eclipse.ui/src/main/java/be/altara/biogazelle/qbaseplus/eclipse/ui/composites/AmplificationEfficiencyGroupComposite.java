/*
 * Shows the amplification efficiency choice as three top-level radio buttons: an E and SE (E)
 * entry area sits under the first, and a pair of sub-radios (calculated or user defined) sits
 * under the second. One selection listener is shared by every radio. It enables or disables those
 * two areas and, when the chosen type differs from the experiment's stored one, schedules a
 * background job that writes the new type through AeUtils. getValue reads the type back from a
 * bidirectional type-to-button map, and setValue selects the matching radios by hand.
 * setExperiment binds the two entry fields to the experiment's editable AE value and error.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.AeUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Set;

import org.beedraz.eclipse.ui.jface.property.simple.decimal.DoubleBeedText;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * An amplification efficiency type control.
 */
public final class AmplificationEfficiencyGroupComposite extends Composite {

	/**
	 * Labels of the two sub-radios inside the target-specific group.
	 */
	private static final String USER_DEFINED_BUTTON_TEXT = "User defined";
	private static final String CALCULATED_FROM_STANDARD_CURVE_BUTTON_TEXT = "Calculated from standard curve";
	
	
	/**
	 * Experiment whose editable AE backs the entry fields and whose calculation settings are
	 * compared against the selected type; it is null until setExperiment is called, and while it
	 * is null no type change is written.
	 */
	private Experiment experiment;
	
	// type to button
	HashBiMap <AmplificationEfficiencyType, Button>aeTypeButtonBiMap = HashBiMap.create();

	private Group aeGroup;
	private Group targetSpecificGroup;
	
	/**
	 * The three top-level radios share aeGroup as parent, so SWT keeps only one of them selected
	 * when the user clicks.
	 */
	private Button oneDefaultForAllTargetsRadioButton;
	private Button targetSpecificRadioButton;
	private Button targetAndRunSpecificRadioButton;
	
	private Group aeControlGroup;
	private CLabel amplificationEfficiencyLabel;
	private DoubleBeedText amplificationEfficiencyBeedText;
	private CLabel standardErrorAELabel;
	private DoubleBeedText standardErrorAEBeedText;
	/**
	 * The sub-radios share their own inner composite, so they form a radio group apart from the
	 * three top-level options and keep their selection when another top-level option is picked.
	 */
	private Button calculatedFromStandardCurveButton;
	private Button userDefinedButton;
	
	private static final String USE_E_2_FOR_100_EFFICIENCY = " (use E=2 for 100% efficiency)";
	/**
	 * The inner groups are 340 wide plus a 20 indent, 360 in all, which fits within the 375 hint
	 * of the outer group.
	 */
	private static final int WIDTH_HINT_OF_TARGET_SPECIFIC_GROUP = 340;
	private static final int WIDTH_HINT_OF_AE_CONTROL_GROUP = 340;
	private static final int WIDTH_HINT_OF_AE_GROUP = 375;

	/**
	 * SWT sends a selection event both to the radio that was clicked and to the one that lost its
	 * selection, so only the newly selected button runs the enable and type-change handling.
	 */
	private SelectionListener aeTypeSelectionListener = new SelectionAdapter() {

		@Override
		public void widgetSelected(SelectionEvent e) {
			Button widget = (Button) e.widget;
			if (widget.getSelection()) {
				handleAeGroupEnabled(widget);
				handleAeTypeChanged();
			}
			// Runs for every event and reapplies the target-specific section's state from its
			// gating radio. Without it, clicking a sub-radio would leave the section disabled,
			// because handleAeGroupEnabled disables the section for any button other than the
			// target-specific radio.
			toggleEnabledOfTargetSpecificSection(targetSpecificRadioButton.getSelection());
			
		}
	};
	
	/**
	 * The E and SE entry area is enabled only for the one-default radio, and the sub-radio section
	 * only for the target-specific radio; any other button, such as target-and-run, disables both.
	 */
	@SuppressWarnings("boxing")
	private void handleAeGroupEnabled(Button widget) {
		if (widget != oneDefaultForAllTargetsRadioButton) {
			setAeGroupEnabled(false);
		} else {
			setAeGroupEnabled(true);
		}
		
		if (widget == targetSpecificRadioButton) {
			toggleEnabledOfTargetSpecificSection(true);
		} else {
			toggleEnabledOfTargetSpecificSection(false);
		}
	}

	/**
	 * Let's cleanup the listeners.
	 */
	public void removeListeners() {
		// Detaches the shared listener from each button in the type map, as the project editor
		// does before loading a new project.
		for (Button button : aeTypeButtonBiMap.values()) {
			button.removeSelectionListener(aeTypeSelectionListener);
		}
	}


	/**
	 * Disables the group box, the E field and both SE widgets.
	 */
	private void setAeGroupEnabled(boolean enabled) {
		aeControlGroup.setEnabled(enabled);

		amplificationEfficiencyBeedText.setEnabled(enabled);
		standardErrorAELabel.setEnabled(enabled);
		standardErrorAEBeedText.setEnabled(enabled);
	}

	/**
	 * Children of aeGroup stack in creation order in its one-column layout. The AE entry group is
	 * therefore created right after the first radio and the target-specific group right after the
	 * second, placing each area beneath the option it belongs to.
	 */
	public AmplificationEfficiencyGroupComposite(Composite parent, int style) {
		super(parent, style);
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		setLayoutData(layoutData);
		GridLayout layout = new GridLayout(2, false);
		// Negative margins pull the content 5 pixels toward the left, top and bottom edges of the
		// parent.
		layout.marginLeft = -5;
		layout.marginTop = -5;
		layout.marginBottom = -5;
		setLayout(layout);

		GridLayout aeGroupLayout = new GridLayout();
		aeGroupLayout.horizontalSpacing = 10;
		aeGroupLayout.verticalSpacing= 10;
		
		GridData aeGroupLayoutData = new GridData();
		aeGroupLayoutData.horizontalSpan = 2;
		aeGroupLayoutData.widthHint = WIDTH_HINT_OF_AE_GROUP;
		
		aeGroup = new Group(this, SWT.NONE);
		aeGroup.setText(AE_GROUP_NAME);
		aeGroup.setLayout(aeGroupLayout);
		aeGroup.setLayoutData(aeGroupLayoutData);
		
		oneDefaultForAllTargetsRadioButton = new Button(aeGroup, SWT.RADIO);
		oneDefaultForAllTargetsRadioButton.setText("One default amplification efficiency for all targets");
		oneDefaultForAllTargetsRadioButton.addSelectionListener(aeTypeSelectionListener);
		
		createAEControlGroup();
		
		aeTypeButtonBiMap.put(AmplificationEfficiencyType.EXPERIMENT_SPECIFIC, oneDefaultForAllTargetsRadioButton);
		
		targetSpecificRadioButton = new Button(aeGroup, SWT.RADIO);
		targetSpecificRadioButton.setText("Target specific amplification efficiencies");	
		targetSpecificRadioButton.addSelectionListener(aeTypeSelectionListener);
		
		createTargetSpecificControlGroup();

		// Must follow createTargetSpecificControlGroup, which creates the widgets this call
		// touches; no radio is selected yet, so the sub-radio section starts disabled.
		toggleEnabledOfTargetSpecificSection(targetSpecificRadioButton.getSelection());
		
		
		targetAndRunSpecificRadioButton = new Button(aeGroup, SWT.RADIO);
		targetAndRunSpecificRadioButton.setText("Target and run specific amplification efficiencies");
		targetAndRunSpecificRadioButton.addSelectionListener(aeTypeSelectionListener);
		aeTypeButtonBiMap.put(AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC, targetAndRunSpecificRadioButton);

	}

	private void createTargetSpecificControlGroup() {
		GridLayout layout = new GridLayout();
		
		GridData targetSpecificControlGroupLayoutData = new GridData();
		targetSpecificControlGroupLayoutData.horizontalIndent = 20;
		targetSpecificControlGroupLayoutData.widthHint = WIDTH_HINT_OF_TARGET_SPECIFIC_GROUP;
		
		targetSpecificGroup = new Group(aeGroup, SWT.NONE);
		targetSpecificGroup.setText("");
		targetSpecificGroup.setLayout(layout);
		targetSpecificGroup.setLayoutData(targetSpecificControlGroupLayoutData);
		createContentForTargetSpecificGroup();
	}

	private void createContentForTargetSpecificGroup() {
		Composite parent = new Composite(targetSpecificGroup, SWT.NONE);
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 1;
		parent.setLayoutData(layoutData);
		parent.setLayout(new GridLayout(1, false));
		
		calculatedFromStandardCurveButton = new Button(parent, SWT.RADIO );
		calculatedFromStandardCurveButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		calculatedFromStandardCurveButton.setText(CALCULATED_FROM_STANDARD_CURVE_BUTTON_TEXT);	
		calculatedFromStandardCurveButton.addSelectionListener(aeTypeSelectionListener);
		aeTypeButtonBiMap.put(AmplificationEfficiencyType.TARGET_SPECIFIC, calculatedFromStandardCurveButton);		
		
		userDefinedButton = new Button(parent, SWT.RADIO );
		userDefinedButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		userDefinedButton.setText(USER_DEFINED_BUTTON_TEXT);	
		userDefinedButton.addSelectionListener(aeTypeSelectionListener);
		aeTypeButtonBiMap.put(AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED, userDefinedButton);

	
	}

	private void createAEControlGroup() {
		GridLayout layout = new GridLayout();
		
		GridData aeGroupLayoutData = new GridData();
		aeGroupLayoutData.horizontalIndent = 20;
		aeGroupLayoutData.widthHint = WIDTH_HINT_OF_AE_CONTROL_GROUP;
		
		aeControlGroup = new Group(aeGroup, SWT.NONE);
		aeControlGroup.setLayout(layout);
		aeControlGroup.setLayoutData(aeGroupLayoutData);
		createContentForAEGroup();
	}

	/**
	 * The entry table has three columns: the first row holds the E label, its input field and a
	 * hint, and the second row holds the SE label and its input with the third cell empty.
	 */
	private void createContentForAEGroup() {
		Composite aeTable = new Composite(aeControlGroup, SWT.NONE);
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		aeTable.setLayoutData(layoutData);
		GridLayout aeTableLayout =new GridLayout(3, false);
		aeTableLayout.horizontalSpacing = 10;
		aeTableLayout.marginLeft = -5;
		aeTableLayout.marginTop = -5;
		aeTableLayout.marginBottom = -5;

		aeTable.setLayout(aeTableLayout);
		amplificationEfficiencyLabel = new CLabel(aeTable, SWT.NONE);
		amplificationEfficiencyLabel.setText("E :");
		amplificationEfficiencyLabel.setLayoutData(aeLabelGridData());

		amplificationEfficiencyBeedText = new DoubleBeedText(aeTable);
		amplificationEfficiencyBeedText.setLayoutData(aeInputGridData());
		
		CLabel amplificationEfficiencyPostLabel = new CLabel(aeTable, SWT.NONE);
		amplificationEfficiencyPostLabel.setText(USE_E_2_FOR_100_EFFICIENCY);
		amplificationEfficiencyPostLabel.setLayoutData(new GridData());
		
		standardErrorAELabel = new CLabel(aeTable, SWT.NONE);
		standardErrorAELabel.setText("SE (E) :");
		standardErrorAELabel.setLayoutData(aeLabelGridData());
		
		standardErrorAEBeedText = new DoubleBeedText(aeTable);
		standardErrorAEBeedText.setLayoutData(aeInputGridData());
	}

	/**
	 * Labels keep at least 100 pixels and do not take spare width, while inputs from
	 * aeInputGridData do take it, so extra space goes to the fields.
	 */
	private GridData aeLabelGridData() {
		GridData gridData = new GridData();
		gridData.minimumWidth = 100;
		gridData.grabExcessHorizontalSpace = false;
		gridData.grabExcessVerticalSpace = true;
		return gridData;
	}
	
	private GridData aeInputGridData() {
		GridData gridData = new GridData();
		gridData.minimumWidth = 100;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		return gridData;
	}

	/**
	 * this method syncs editors with contents
	 */
	private void populate() {
		// Binds the E field to the experiment's actual AE and the SE field to its error; the
		// experiment must be non-null, because editableAe is dereferenced directly.
		amplificationEfficiencyBeedText.setBeed(this.getExperiment().editableAe.getActual());
		standardErrorAEBeedText.setBeed(this.getExperiment().editableAe.getError());
	}


	@Override
	public void dispose() {
		// Unbinds both fields from the experiment's values before the widgets are disposed,
		// undoing populate.
		amplificationEfficiencyBeedText.setBeed(null);
		standardErrorAEBeedText.setBeed(null);
		super.dispose();
	}

	public Experiment getExperiment() {
		return experiment;
	}

	/**
	 * Sets the experiment whose data backs this editor's contents.
	 * 
	 * @param experiment
	 *            this editor's new underlying experiment
	 */
	public void setExperiment(Experiment experiment) {
		// The field is set before populate, which reads it back through getExperiment, so the
		// argument must be non-null.
		this.experiment = experiment;
		populate();
	}
	
	/**
	 * AE type changed.
	 */
	private void handleAeTypeChanged() {
		// Does nothing when no type is selected, no experiment is set, or the selection equals the
		// stored type. For example, selecting one-default while the experiment already holds
		// EXPERIMENT_SPECIFIC schedules nothing.
		final AmplificationEfficiencyType aeType = getValue();
		if (aeType != null && getExperiment() != null && aeType != getExperiment().calcSettings.amplificationEfficiencyType.get()) {
			// The experiment and type are captured in finals, so the job applies them even if
			// setExperiment replaces the field before the job runs.
			final Experiment experiment = getExperiment();
			SingleTaskJob job = new SingleTaskJob(
					"Changing Amplification Efficiency Type", //$NON-NLS-1$
					"Changing data") {//$NON-NLS-1$

				@Override
				protected IStatus runTask(IProgressMonitor monitor) {
					// The write runs in a scheduled job rather than inside the selection event,
					// and the job returns OK once setAeType returns.
					AeUtils.setAeType(experiment, aeType);
					return Status.OK_STATUS;
				}

			};
			job.schedule();
		}
	}

	/**
	 * @return Returns the selected amplification efficiency type.
	 *
	 */
	public final AmplificationEfficiencyType getValue() {
		// Checks every mapped button and keeps the type of the last selected one that qualifies;
		// sub-radios qualify only while the target-specific radio is selected. For example,
		// target-and-run selected with the calculated sub-radio still selected from earlier gives
		// TARGET_AND_RUN_SPECIFIC, since the sub-radio is ignored. Returns null when nothing
		// qualifies.
		AmplificationEfficiencyType amplificationEfficiencyType  = null;
		Set<Button> set = aeTypeButtonBiMap.values();
		BiMap<Button, AmplificationEfficiencyType> inverse = aeTypeButtonBiMap.inverse();
		for (Button button : set) {
			if (button.getSelection() && updateAmplificationEfficiencyType(button)) {
				amplificationEfficiencyType = inverse.get(button);
			}
		}
		return amplificationEfficiencyType;
	}

	private static final String AE_GROUP_NAME = "Amplification efficiency";

	@SuppressWarnings("boxing")
	public boolean updateAmplificationEfficiencyType(Button b) {
		// Returns true for top-level buttons; for either sub-radio, returns whether the
		// target-specific radio is selected.
		if (b == calculatedFromStandardCurveButton || b == userDefinedButton)
			return targetSpecificRadioButton.getSelection();
		else
			return true;
	}


	/**
	 * @param value
	 *            The amplification efficiency type to select.
	 *
	 */
	public void setValue(AmplificationEfficiencyType value) {
		// Null clears every mapped radio; handleSetupOfTargetSpecificButtons then reselects the
		// calculated sub-radio, so the sub-pair is never left empty.
		if (value != null) {
			if (getExperiment() != null) {
				toggleEnabledOfTargetSpecificSection(
					!isTargetTypeTargetSpecific(getExperiment().calcSettings.amplificationEfficiencyType.get()));
			} else {
				toggleEnabledOfTargetSpecificSection(false);
			}
			
			Set<AmplificationEfficiencyType> set = aeTypeButtonBiMap.keySet();
			for (AmplificationEfficiencyType type : set) {
				if (value.equals(type)) {
					Button button = aeTypeButtonBiMap.get(value);
					// Button.setSelection neither clears sibling radios nor sends a selection event,
					// so the siblings are cleared and the enable and change handling that a click
					// would trigger is called directly.
					for (Button other : aeTypeButtonBiMap.values()) {
						// Only top-level radios and radios that share the chosen button's parent
						// are cleared. For TARGET_SPECIFIC the calculated radio is chosen, and
						// user-defined, one-default and target-and-run are cleared.
						if (other != button && (other.getParent() == aeGroup || other.getParent() == button.getParent())) {
							other.setSelection(false);
						}
					}
					button.setSelection(true);
					// handleAeGroupEnabled disables the sub-radio section for a sub-radio, and the
					// statements below re-enable it for target-specific values.
					handleAeGroupEnabled(button);
					handleAeTypeChanged();
				}
				// Selects the gating target-specific radio for either target-specific value and
				// clears it otherwise, keeping the section's enabled state in step. This runs on
				// every loop pass with the same value, so the final state is the same whatever the
				// key order.
				if (isTargetTypeTargetSpecific(value ))	{
					toggleEnabledOfTargetSpecificSection(true);
					targetSpecificRadioButton.setSelection(true );
				}
				else {
					toggleEnabledOfTargetSpecificSection(false);
					targetSpecificRadioButton.setSelection(false );
				}
			}
			
		} else {
			Set<Button> buttons = aeTypeButtonBiMap.values();
			for (Button cb : buttons) {
				cb.setSelection(false);
			}
		}
		handleSetupOfTargetSpecificButtons();
	}

	private void handleSetupOfTargetSpecificButtons() {
		// Keeps one sub-radio always selected, defaulting to calculated from the standard curve,
		// so choosing the target-specific radio yields TARGET_SPECIFIC instead of null from
		// getValue.
		if (!calculatedFromStandardCurveButton.getSelection() && !userDefinedButton.getSelection()) {
			calculatedFromStandardCurveButton.setSelection(true);
		}
	}
	
	private void toggleEnabledOfTargetSpecificSection(boolean enabled) {
		// Changes the enabled state only; the sub-radios keep their selections.
		userDefinedButton.setEnabled(enabled);
		calculatedFromStandardCurveButton.setEnabled(enabled);
		targetSpecificGroup.setEnabled(enabled);
	}

	private boolean isTargetTypeTargetSpecific(AmplificationEfficiencyType value) {
		return value == AmplificationEfficiencyType.TARGET_SPECIFIC || value == AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED;
	}
}
