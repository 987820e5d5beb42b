package be.altara.biogazelle.qbaseplus.eclipse.ui.resulttable;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

final class SampleRow extends CustomTableViewerRow {
	
	/**
	 * @pre sample != null;
	 */
	public SampleRow(CustomTableViewer viewer, Sample sample) {
		super(viewer);
		this.sample = sample;
	}

	/**
	 * The sample shown in this row
	 */
	private Sample sample;

	/**
	 * {@inheritDoc} Also sets sample to null
	 */
	public final void dispose() {
		sample = null;
		super.dispose();
	}

	/**
	 * The text of the sample
	 */
	public String getText() {
		String text = "";
		if (sample != null) {
			text = sample.name.get();
		} else {
			text = super.getText();
		}
		return text;
	}

	/**
	 * The sample
	 */
	public final Sample getSample() {
		return sample;
	}

}
