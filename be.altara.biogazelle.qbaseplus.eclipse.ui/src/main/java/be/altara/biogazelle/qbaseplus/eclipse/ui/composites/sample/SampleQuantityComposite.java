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
 * Composite to display sample properties.
 */
public class SampleQuantityComposite extends Composite {

	/**
	 * label sample quantity
	 */
	private static final String LABEL_SAMPLE_QUANTITY = "Quantity:";

	/**
	 * label for sample quantity
	 */
	private CLabel $sampleQuantityLabel = null;
	/**
	 * text for sample quantity
	 */
	private DoubleBeedText $sampleQuantityText = null;

	/**
	 * Creates a new <code>SampleQuantityComposite</code>.
	 * @param parent (Composite) The parent composite.
	 * @param style (int) The style.
	 */
	public SampleQuantityComposite(Composite parent, int style) {
		// Layout matches SamplePositiveControlQuantityComposite: a two-column span with no FILL or
		// grab, so it keeps its preferred width.
		super(parent, style);

		// Layout
		GridData compositeGridData = new GridData();
		compositeGridData.horizontalSpan = 2;
		setLayoutData(compositeGridData);
		GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(2, false);
		gridLayout.horizontalSpacing = 10;
		// These offsets cancel GridLayout's default 5-pixel margin on the left, top and bottom.
		gridLayout.marginLeft = -5;
		gridLayout.marginTop = -5;
		gridLayout.marginBottom = -5;
		setLayout(gridLayout);

		// Properties panel on the left
		this.$sampleQuantityLabel = new CLabel(this, SWT.NONE);
		this.$sampleQuantityLabel.setText(LABEL_SAMPLE_QUANTITY);

		// Layout
		GridData properiesGridData = new GridData();
		properiesGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		properiesGridData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		this.$sampleQuantityText = new DoubleBeedText(this);
		this.$sampleQuantityText.setLayoutData(properiesGridData);
	}

	/**
	 * Sets the sample quantity to display.
	 * @param quantity (EditableDoubleBeed) The sample quantity.
	 */
	public final void setQuantity(EditableDoubleBeed quantity) {
		assert (this.$sampleQuantityText != null);

		// Every call rebinds, with no identity check, including calls that pass the same beed or
		// null.
		this.$sampleQuantityText.setBeed(quantity);
	}

	public Collection<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {
		Collection<EditableBeedControl<?, ?, ?, Text>> controls = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();

		controls.add(this.$sampleQuantityText);

		return controls;
	}

	/**
	 * @see Control#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The label and text are disabled as well, because a disabled Composite does not grey its
		// children.
		super.setEnabled(enabled);
		this.$sampleQuantityLabel.setEnabled(enabled);
		this.$sampleQuantityText.setEnabled(enabled);
	}
}
