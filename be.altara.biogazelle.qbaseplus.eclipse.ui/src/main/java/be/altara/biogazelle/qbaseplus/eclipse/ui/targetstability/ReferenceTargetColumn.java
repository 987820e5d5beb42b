/*
 * Column that sets only its header text; its cells follow the base column's behaviour.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;

final class ReferenceTargetColumn extends CustomTableViewerColumn{

	private static final String HEADER_TEXT = "Reference Target";

	public ReferenceTargetColumn(CustomTableViewer tableViewer) {
		super(tableViewer);
		setText(HEADER_TEXT);
	}

}
