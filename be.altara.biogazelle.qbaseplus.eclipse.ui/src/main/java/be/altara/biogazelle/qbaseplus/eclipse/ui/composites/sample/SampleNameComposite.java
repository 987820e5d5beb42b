/*
 * Shows one labelled row, "Sample Name :", whose StringBeedText edits an EditableStringBeed
 * supplied by the caller. The constructor builds the label and text field in a two-column grid
 * that spans two columns of the parent and fills its width. After construction, setSampleName
 * binds the beed to the field, and getBeedControls returns the field for callers that handle the
 * editable controls together.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample;

import java.util.ArrayList;
import java.util.Collection;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedText;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SampleNameComposite extends Composite {

	private static final String LABEL_SAMPLE_NAME = "Sample Name :";

	private EditableStringBeed $sampleName;

	// sample name
	private CLabel $sampleNameLabel = null;
	private StringBeedText $sampleNameText = null;

	public SampleNameComposite(Composite parent, int style) {
		super(parent, style);

		// Layout
		GridData compositeGridData = new GridData();
		compositeGridData.horizontalSpan = 2;
		compositeGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		compositeGridData.grabExcessHorizontalSpace = true;
		setLayoutData(compositeGridData);
		GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(2, false);
		gridLayout.horizontalSpacing = 10;
		gridLayout.marginLeft = -5;
		gridLayout.marginTop = -5;
		gridLayout.marginBottom = -5;
		setLayout(gridLayout);

		// sample name
		// -----------
		this.$sampleNameLabel = new CLabel(this, SWT.NONE);
		this.$sampleNameLabel.setText(LABEL_SAMPLE_NAME);

		GridData sampleNameGridData = new GridData();
		sampleNameGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		sampleNameGridData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		// The text column alone grabs extra width, so the label keeps its natural size.
		sampleNameGridData.grabExcessHorizontalSpace = true;
		this.$sampleNameText = new StringBeedText(this);
		this.$sampleNameText.setLayoutData(sampleNameGridData);
	}

	/**
	 * The beed is passed straight to the text field rather than taken from a sample. Passing the
	 * same beed again skips the rebind, and null leaves the field with no beed.
	 */
	public final void setSampleName(EditableStringBeed sampleName) {
		assert (this.$sampleNameText != null);

		if (this.$sampleName != sampleName) {
			this.$sampleName = sampleName;

			this.$sampleNameText.setBeed(this.$sampleName);
		}
	}

	public Collection<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {
		// A fresh list on every call, holding just the name field.
		Collection<EditableBeedControl<?, ?, ?, Text>> controls = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();
		controls.add(this.$sampleNameText);
		return controls;
	}

}
