/*
 * Fills a custom combo with the sample type labels from SampleUtils. SampleUtils also converts in
 * both directions between the combo text and SampleType values.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.eclipse.ui.customcontrol.CustomCombo;

import org.eclipse.swt.widgets.Composite;

public final class SampleTypeCombo extends CustomCombo {
	public SampleTypeCombo(Composite parent) {
		super(parent);
		// The items are set in the constructor, so the combo is filled before either accessor can
		// be called.
		initCombo();
	}

	private void initCombo() {
		//Add items to the combo
		getCombo().setItems(SampleUtils.sampleTypes);
	}
	
	public final SampleType getSampleTypeSelection() {
		// Reads the current combo text rather than a selection index, so SampleUtils decides what
		// text outside the items maps to.
		return SampleUtils.getSampleTypeFromString(getCombo().getText());
	}

	public final void setSampleTypeSelection(SampleType sampleType) {
		setText(SampleUtils.getSampleTypeAsString(sampleType));
	}
}
