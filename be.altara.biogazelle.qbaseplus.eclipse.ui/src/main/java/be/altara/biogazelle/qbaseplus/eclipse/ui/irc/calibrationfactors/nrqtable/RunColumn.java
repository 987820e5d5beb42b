/*
 * The NRQ table's only column. NrqTableViewer sets its header to the run name, and its cells use a
 * plain CustomTableViewerColumnLabelProvider.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.nrqtable;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

final class RunColumn extends CustomTableViewerColumn {

	public RunColumn(CustomTableViewer customTableViewer) {
		super(customTableViewer);
	}
	
	@Override
	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider();
	}

}
