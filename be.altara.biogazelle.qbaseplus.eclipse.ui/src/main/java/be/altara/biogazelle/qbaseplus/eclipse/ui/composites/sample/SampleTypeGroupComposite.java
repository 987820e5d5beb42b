package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.enumeration.EnumEvent;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * One radio button per SampleType, kept in sync both ways with an EditableEnumBeed of SampleType
 * (a click edits the beed through SampleUtil, beed changes reselect the matching button). The
 * standard has its quantity and the positive control its quantity beside their buttons; each is
 * enabled only while its type is selected.
 */
public class SampleTypeGroupComposite extends Composite {

	private EditableEnumBeed<SampleType> $sampleType;

	private final Map<SampleType, Button> $buttons = new EnumMap<SampleType, Button>(SampleType.class);

	private SampleQuantityComposite $sampleQuantityComposite = null;

	private SamplePositiveControlQuantityComposite $samplePositiveControlQuantityComposite = null;

	/**
	 * Shared by all radio buttons; a click also fires for the button losing its selection, which
	 * only selected buttons act upon.
	 */
	private final SelectionListener $sampleTypeSelectionListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent event) {
			if (((Button) event.widget).getSelection()) {
				updateSampleType((SampleType) event.widget.getData());
			}
		}
	};

	private final Listener<EnumEvent<SampleType>> $sampleTypeListener = new Listener<EnumEvent<SampleType>>() {
		@Override
		public void beedChanged(EnumEvent<SampleType> event) {
			mapSampleType(SampleTypeGroupComposite.this.$sampleType.get());
		}
	};

	public SampleTypeGroupComposite(Composite parent, int style) {
		super(parent, style);

		// Layout
		GridData compositeGridData = new GridData();
		compositeGridData.horizontalSpan = 2;
		setLayoutData(compositeGridData);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginLeft = -5;
		gridLayout.marginTop = -5;
		gridLayout.marginBottom = -5;
		setLayout(gridLayout);

		// Two columns: the radio button, then the quantity that belongs to it (or nothing).
		Group sampleTypeGroup = new Group(this, SWT.NONE);
		sampleTypeGroup.setText("Sample Type");
		sampleTypeGroup.setLayout(new GridLayout(2, false));

		for (SampleType sampleType : SampleType.values()) {
			GridData buttonGridData = new GridData();
			buttonGridData.widthHint = 140;
			Button button = new Button(sampleTypeGroup, SWT.RADIO);
			button.setText(SampleUtils.getSampleTypeAsString(sampleType));
			button.setData(sampleType);
			button.setLayoutData(buttonGridData);
			button.addSelectionListener(this.$sampleTypeSelectionListener);
			this.$buttons.put(sampleType, button);

			if (sampleType == SampleType.STANDARD) {
				this.$sampleQuantityComposite = new SampleQuantityComposite(sampleTypeGroup, SWT.NONE);
				this.$sampleQuantityComposite.setLayoutData(new GridData());
			} else if (sampleType == SampleType.POSITIVE_CONTROL) {
				this.$samplePositiveControlQuantityComposite = new SamplePositiveControlQuantityComposite(sampleTypeGroup, SWT.NONE);
				this.$samplePositiveControlQuantityComposite.setLayoutData(new GridData());
			} else {
				new Label(sampleTypeGroup, SWT.NONE);
			}
		}
		updateEnabledQuantities(null);
	}

	/**
	 * A type the beed refuses (e.g. a type other than standard while a quantity is set) puts the
	 * buttons back on the beed's value.
	 */
	private void updateSampleType(SampleType selectedSampleType) {
		if (this.$sampleType != null && this.$sampleType.get() != selectedSampleType) {
			try {
				SampleUtil.changeSampleType(this.$sampleType, selectedSampleType);
			} catch (IllegalEditException iee) {
				mapSampleType(this.$sampleType.get());
			}
		}
	}

	/**
	 * Selects the button of the given type only (SWT does not clear sibling radio buttons set in
	 * code) and enables the quantity of that type.
	 */
	private void mapSampleType(SampleType sampleType) {
		for (Map.Entry<SampleType, Button> entry : this.$buttons.entrySet()) {
			entry.getValue().setSelection(entry.getKey() == sampleType);
		}
		updateEnabledQuantities(sampleType);
	}

	private void updateEnabledQuantities(SampleType sampleType) {
		this.$sampleQuantityComposite.setEnabled(sampleType == SampleType.STANDARD);
		this.$samplePositiveControlQuantityComposite.setEnabled(sampleType == SampleType.POSITIVE_CONTROL);
	}

	/**
	 * The listener leaves the previous beed first; null unbinds and leaves the buttons as they are.
	 */
	public final void setSampleType(EditableEnumBeed<SampleType> sampleType) {
		if (this.$sampleType != null) {
			this.$sampleType.removeListener(this.$sampleTypeListener);
		}
		this.$sampleType = sampleType;
		if (this.$sampleType != null) {
			mapSampleType(sampleType.get());
			this.$sampleType.addListener(this.$sampleTypeListener);
		}
	}

	public final void setQuantity(EditableDoubleBeed quantity) {
		this.$sampleQuantityComposite.setQuantity(quantity);
	}

	public final void setPositiveControlQuantity(EditableDoubleBeed positiveControlQuantity) {
		this.$samplePositiveControlQuantityComposite.setPositiveControlQuantity(positiveControlQuantity);
	}

	/**
	 * New list on every call: the quantity, then the positive control quantity.
	 */
	public Collection<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {
		Collection<EditableBeedControl<?, ?, ?, Text>> controls = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();
		controls.addAll(this.$sampleQuantityComposite.getBeedControls());
		controls.addAll(this.$samplePositiveControlQuantityComposite.getBeedControls());
		return controls;
	}
}
