/*
 * Shows one labelled row that edits a sample's custom normalization factor as a double. The
 * constructor builds the label and a DoubleBeedText side by side. The caller then binds a sample
 * with setSample, which hands that sample's customNormalizationFactor beed to the text field.
 * getBeedControls exposes the text field so callers can work with it alongside other editable
 * controls. The row spans two columns of the parent's grid and stretches across its width.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import java.util.ArrayList;
import java.util.Collection;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.decimal.DoubleBeedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SampleCustomNormalizationFactorComposite extends Composite {

	private static final String LABEL_SAMPLE_CUSTOM_NORMALIZATION_FACTOR = "Custom normalization factor:";

	// sample
	private Sample $sample;

	// sample custom normalization factor
	private CLabel $sampleCustomNormalizationFactorLabel = null;
	private DoubleBeedText $sampleCustomNormalizationFactorText = null;

	public SampleCustomNormalizationFactorComposite(Composite parent, int style) {
		super(parent, style);

		// Layout
		GridData compositeGridData = new GridData();
		compositeGridData.horizontalSpan = 2;
		compositeGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		compositeGridData.grabExcessHorizontalSpace = true;
		setLayoutData(compositeGridData);
		// Two columns that need not match in width: the label takes the first cell and the text
		// field the second.
		GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(2, false);
		gridLayout.horizontalSpacing = 10;
		gridLayout.marginLeft = -5;
		gridLayout.marginTop = -5;
		gridLayout.marginBottom = -5;
		setLayout(gridLayout);

		// custom normalization factor
		// --------------------------

		// sample custom normalization factor
		this.$sampleCustomNormalizationFactorLabel = new CLabel(this, SWT.NONE);
		this.$sampleCustomNormalizationFactorLabel.setText(LABEL_SAMPLE_CUSTOM_NORMALIZATION_FACTOR);

		GridData customNormalizationFactorGridData = new GridData();
		customNormalizationFactorGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		customNormalizationFactorGridData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		// Only the text column grabs spare width, so the label stays at its preferred size and the
		// field widens with the composite.
		customNormalizationFactorGridData.grabExcessHorizontalSpace = true;
		this.$sampleCustomNormalizationFactorText = new DoubleBeedText(this);
		this.$sampleCustomNormalizationFactorText.setLayoutData(customNormalizationFactorGridData);
	}

	public final Sample getSample() {
		return this.$sample;
	}

	/**
	 * Needs the text field the constructor creates. Passing the sample that is already bound does
	 * nothing. Passing null binds the field to no beed.
	 */
	public final void setSample(Sample sample) {
		assert (this.$sampleCustomNormalizationFactorText != null);

		if (this.$sample != sample) {
			this.$sample = sample;

			// For example, switching from sample A to sample B rebinds the field to B's factor
			// beed, while setSample(null) passes null to setBeed.
			this.$sampleCustomNormalizationFactorText.setBeed(this.$sample != null ? this.$sample.customNormalizationFactor : null);
		}
	}

	/**
	 * Builds a new one-element list on each call, so a caller may change the list without
	 * affecting this composite.
	 */
	public Collection<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {
		Collection<EditableBeedControl<?, ?, ?, Text>> controls = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();

		controls.add(this.$sampleCustomNormalizationFactorText);

		return controls;
	}

}
