/*
 * Keeps a pair of radio buttons and an EditableEnumBeed of TargetType in step in both directions.
 * A user click reaches updateTargetType through the shared selection listener. That method reads
 * the checked button and asks TargetUtil to change the beed, restoring the buttons if the change
 * is refused. A change to the beed reaches mapTargetType through the beed listener, which checks
 * the matching button. setTargetType moves the beed listener from the old beed to the new one and
 * must be called after construction to bind a beed. Disposing the composite calls
 * setTargetType(null), so the listener is removed from the last bound beed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.target;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.enumeration.EnumEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class TargetTypeGroupComposite extends Composite {

	private EditableEnumBeed<TargetType> $targetType;

	// target type radio button group
	/**
	 * Group around the target type radio group
	 */
	private Group $targetTypeGroup = null;
	/**
	 * Radio button
	 */
	private Button $targetTypeReference = null;
	/**
	 * Radio button
	 */
	private Button $targetTypeTargetOfInterest = null;

	/**
	 * Both buttons share this listener, and both selection kinds go to one handler. A single click
	 * can notify the button being unchecked as well as the one being checked. updateTargetType may
	 * therefore run twice, and its equality check turns the repeat into a no-op.
	 */
	private SelectionListener $targetTypeSelectionListener = new SelectionListener() {
		private void buttonSelected(SelectionEvent event) {
			ConsoleLogger.logStart(LogLevel.DETAIL, "TargetsComposite.targetTypeSelectionListener.buttonSelected()");
			ConsoleLogger.log(LogLevel.DETAIL, "event: " + event.toString());
			TargetTypeGroupComposite.this.updateTargetType();
			ConsoleLogger.logEnd(LogLevel.DETAIL, "TargetsComposite.targetTypeSelectionListener.buttonSelected()");
		}

		public void widgetDefaultSelected(SelectionEvent event) {
			buttonSelected(event);
		}

		public void widgetSelected(SelectionEvent event) {
			buttonSelected(event);
		}
	};

	/**
	 * Reads the beed's current value instead of the event payload. The radios then follow any
	 * change, including the one updateTargetType itself makes.
	 */
	private Listener<EnumEvent<TargetType>> $targetTypeListener = new Listener<EnumEvent<TargetType>>() {
		@Override
		public void beedChanged(EnumEvent<TargetType> event) {
			mapTargetType(TargetTypeGroupComposite.this.$targetType.get());
		}
	};

	public TargetTypeGroupComposite(Composite parent, int style) {
		super(parent, style);

		// Layout
		GridData compositeGridData = new GridData();
		compositeGridData.horizontalSpan = 2;
		this.setLayoutData(compositeGridData);
		GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(2, false);
		gridLayout.marginLeft = -5;
		gridLayout.marginTop = -5;
		gridLayout.marginBottom = -5;
		this.setLayout(gridLayout);

		// targettype group
		GridLayout groupLayout = new GridLayout();
		// Two columns so the two radio buttons sit side by side.
		groupLayout.numColumns = 2;
		this.$targetTypeGroup = new Group(this, SWT.NONE);
		this.$targetTypeGroup.setText("Target Type");
		this.$targetTypeGroup.setLayout(groupLayout);

		// target type radio button group controls
		GridData targetTypeColumnGridData = new GridData();
		targetTypeColumnGridData.widthHint = 140;
		this.$targetTypeReference = new Button(this.$targetTypeGroup, SWT.RADIO);
		this.$targetTypeReference.setText("Reference Target");
		this.$targetTypeReference.setLayoutData(targetTypeColumnGridData);
		this.$targetTypeReference.addSelectionListener(this.$targetTypeSelectionListener);

		// A new GridData for the second button, because SWT layout data must not be shared between
		// controls.
		targetTypeColumnGridData = new GridData();
		targetTypeColumnGridData.widthHint = 140;
		this.$targetTypeTargetOfInterest = new Button(this.$targetTypeGroup, SWT.RADIO);
		this.$targetTypeTargetOfInterest.setText("Target of Interest");
		this.$targetTypeTargetOfInterest.setLayoutData(targetTypeColumnGridData);
		this.$targetTypeTargetOfInterest.addSelectionListener(this.$targetTypeSelectionListener);

		// Unbinds on dispose, so a beed that outlives the composite no longer holds it or sets the
		// disposed buttons.
		this.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				setTargetType(null);
			}
		});
	}

	/**
	 * Checks Reference first. It reaches null only when neither button is checked and assertions
	 * are disabled.
	 */
	private TargetType getTargetTypeFromRadioGroup() {
		if (this.$targetTypeReference.getSelection()) {
			return TargetType.REFERENCE_TARGET;
		}
		if (this.$targetTypeTargetOfInterest.getSelection()) {
			return TargetType.TARGET_OF_INTEREST;
		}
		assert (false) : "Unknown radiogroup selection! Should not occur.";
		return null;
	}

	/**
	 * Without a target type beed nothing is edited. The lookup is skipped when the beed already
	 * holds the selected value.
	 */
	private void updateTargetType() {
		final TargetType selectedTargetType = this.getTargetTypeFromRadioGroup();

		assert (selectedTargetType != null) : "selected sample type is null";

		// For example, the beed holds REFERENCE_TARGET and the user checks Target of Interest, so
		// changeTargetType is asked for TARGET_OF_INTEREST. If that throws IllegalEditException,
		// mapTargetType(REFERENCE_TARGET) checks Reference again.
		if (this.$targetType != null && this.$targetType.get() != selectedTargetType) {
			try {
				TargetUtil.changeTargetType(this.$targetType, selectedTargetType);
			} catch (IllegalEditException iee) {
				/**
				 * If a target type change is not possible, return to the previous state of the radiogroup.
				 */
				this.mapTargetType((this.$targetType.get()));
			}
		}
	}

	/**
	 * Sets both buttons explicitly, because setSelection on one SWT radio button does not uncheck
	 * its siblings. A null or unknown value leaves both buttons unchanged and only trips the
	 * assertion.
	 */
	private void mapTargetType(TargetType targetType) {
		if (targetType == TargetType.REFERENCE_TARGET) {
			this.$targetTypeReference.setSelection(true);
			this.$targetTypeTargetOfInterest.setSelection(false);
		} else if (targetType == TargetType.TARGET_OF_INTEREST) {
			this.$targetTypeTargetOfInterest.setSelection(true);
			this.$targetTypeReference.setSelection(false);
		} else {
			assert (false) : "Unknown TargetType! Should not occur.";
		}
	}

	/**
	 * Detaches the listener from the previous beed first, so that beed no longer drives these
	 * buttons. Null unbinds and leaves the buttons as they were.
	 */
	public final void setTargetType(EditableEnumBeed<TargetType> targetType) {
		if (this.$targetType != null) {
			this.$targetType.removeListener(this.$targetTypeListener);
		}
		this.$targetType = targetType;
		if (this.$targetType != null) {
			// Shows the new beed's value before listening, so the buttons are correct even if no
			// change event arrives. A beed holding null trips mapTargetType's assertion.
			this.mapTargetType(targetType.get());
			this.$targetType.addListener(this.$targetTypeListener);
		}
	}
}
