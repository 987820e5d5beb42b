/*
 * Defines the second table column, headed "Value", which shows each row's property value by
 * reading it from the viewer's current sample.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

public class SamplePropertyValueColumn extends CustomTableViewerColumn {

	public SamplePropertyValueColumn(SamplePropertiesViewer viewer) {
		super(viewer);
	}

	@Override
	protected final String getHeader() {
		return "Value";
	}

	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				assert element instanceof SamplePropertyRow;
				if (element != null) {
					SamplePropertyRow samplePropertyRow = (SamplePropertyRow) element;
					// The value is read from the sample's properties map on every label request
					// rather than stored in the row; the cast holds because the constructor
					// accepts only a SamplePropertiesViewer.
					return ((SamplePropertiesViewer) getCustomTableViewer()).getSample().properties.get(samplePropertyRow.getProperty());
				}
				return super.getText(element);
			}
		};
	}
}
