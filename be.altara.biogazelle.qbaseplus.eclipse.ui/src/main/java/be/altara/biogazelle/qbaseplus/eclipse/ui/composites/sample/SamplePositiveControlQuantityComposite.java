package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample;

import java.util.ArrayList;
import java.util.Collection;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.decimal.DoubleBeedText;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Composite to display sample positive control properties.
 */
public class SamplePositiveControlQuantityComposite extends Composite {

	/**
	 * label positive control quantity
	 */
	private static final String LABEL_SAMPLE_POSITIVE_CONTROL_QUANTITY = "Quantity:";

	/**
	 * label for sample positive control quantity
	 */
	private CLabel $samplePositiveControlQuantityLabel = null;
	/**
	 * text for sample positive control quantity
	 */
	private DoubleBeedText $samplePositiveControlQuantityText = null;

	/**
	 * Creates a new <code>SamplePositiveControlQuantityComposite</code>.
	 * @param parent (Composite) The parent composite.
	 * @param style (int) The style.
	 */
	public SamplePositiveControlQuantityComposite(Composite parent, int style) {
		super(parent, style);

		// Layout
		GridData compositeGridData = new GridData();
		// This one, unlike the name and normalization-factor composites, does not FILL or grab, so
		// it stays at its preferred width.
		compositeGridData.horizontalSpan = 2;
		setLayoutData(compositeGridData);
		GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(2, false);
		gridLayout.horizontalSpacing = 10;
		// These offsets cancel GridLayout's default 5-pixel margin except on the right.
		gridLayout.marginLeft = -5;
		gridLayout.marginTop = -5;
		gridLayout.marginBottom = -5;
		setLayout(gridLayout);

		// Properties panel on the left
		this.$samplePositiveControlQuantityLabel = new CLabel(this, SWT.NONE);
		this.$samplePositiveControlQuantityLabel.setText(LABEL_SAMPLE_POSITIVE_CONTROL_QUANTITY);

		// Layout
		GridData properiesGridData = new GridData();
		// FILL only spans the text column's own width. Without grabExcessHorizontalSpace that
		// column does not grow when the parent widens.
		properiesGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		properiesGridData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		this.$samplePositiveControlQuantityText = new DoubleBeedText(this);
		this.$samplePositiveControlQuantityText.setLayoutData(properiesGridData);
	}

	/**
	 * Sets the positive control quantity to display.
	 * @param positiveControlQuantity (EditableDoubleBeed) The positive control quantity.
	 */
	public final void setPositiveControlQuantity(EditableDoubleBeed positiveControlQuantity) {
		assert (this.$samplePositiveControlQuantityText != null);

		// There is no identity check here, so every call rebinds, even with the same beed or null.
		this.$samplePositiveControlQuantityText.setBeed(positiveControlQuantity);
	}

	public Collection<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {
		Collection<EditableBeedControl<?, ?, ?, Text>> controls = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();
		controls.add(this.$samplePositiveControlQuantityText);
		return controls;
	}

	/**
	 * @see Control#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Disabling a Composite blocks input to its children but does not grey them out. That is
		// why the label and text are disabled explicitly as well.
		super.setEnabled(enabled);
		this.$samplePositiveControlQuantityLabel.setEnabled(enabled);
		this.$samplePositiveControlQuantityText.setEnabled(enabled);
	}
}
