/*
 * First column of the normalization table: its label provider shows the text of each SampleRow,
 * which is the sample's name, and falls back to the default label when the element is null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.table;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

final class SampleNameColumn extends CustomTableViewerColumn {
	/**
	 * constructor
	 * @param tableViewer the TableViewer
	 */
	public SampleNameColumn(CustomTableViewer tableViewer) {
		super(tableViewer);
	}
	
	@Override
	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				assert element instanceof SampleRow;
                if (element != null) {
                	SampleRow sampleRow = (SampleRow) element;
                	return sampleRow.getText();
                }
                return super.getText(element);
			}
		};
	}
}
