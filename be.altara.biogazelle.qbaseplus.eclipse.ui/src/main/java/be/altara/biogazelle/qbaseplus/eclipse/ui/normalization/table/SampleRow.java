package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.table;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

final class SampleRow extends CustomTableViewerRow {
	private Sample $sample;

	/**
	 * constructor for Sample
	 * @param parent the parent table viewer
	 * @param theSample the sample shown in this row
	 */
	public SampleRow(CustomTableViewer parent, Sample theSample) {
		super(parent);
		$sample = theSample;
	}
	
	@Override
	public final void dispose() {
		// After disposal getSample() returns null. The columns then show empty or default text
		// instead of stale data.
		$sample = null;
		super.dispose();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getText() {
		if (getSample() != null) {
            return getSample().name.get();
		}
		return super.getText();
	}

	
	/**
	 * @return Returns the sample.
	 */
	public final Sample getSample() {
		return $sample;
	}
}
