/*
 * Table row that holds only the name of one sample property; SamplePropertyValueColumn looks up
 * the matching value from the sample each time the cell is drawn.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

public class SamplePropertyRow extends CustomTableViewerRow {

	// Fields.

	private String property;

	// Constructor.

	public SamplePropertyRow(CustomTableViewer customTableViewer) {
		super(customTableViewer);
	}

	// Property.

	public void setProperty(String name) {
		this.property = name;
	}

	public String getProperty() {
		return this.property;
	}
}
