/*
 * Defines the first table column, headed "Property", whose cells show the property name stored in
 * each SamplePropertyRow.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

public class SamplePropertyColumn extends CustomTableViewerColumn {

	public SamplePropertyColumn(CustomTableViewer viewer) {
		super(viewer);
	}

	@Override
	protected final String getHeader() {
		return "Property";
	}

	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				// Elements are expected to be SamplePropertyRow; a null element falls back to the
				// superclass label.
				assert element instanceof SamplePropertyRow;
				if (element != null) {
					SamplePropertyRow samplePropertyRow = (SamplePropertyRow) element;
					return samplePropertyRow.getProperty();
				}
				return super.getText(element);
			}
		};
	}
}
