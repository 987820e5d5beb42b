/*
 * Table column headed "Sample" whose label provider is the unmodified base provider.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.sampletable;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

final class SampleColumn extends CustomTableViewerColumn {

	public SampleColumn(CustomTableViewer anIrcTableViewer) {
		super(anIrcTableViewer);
		setText(HEADER_LABEL);
	}

	private static final String HEADER_LABEL = "Sample";

	@Override
	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		// Unlike IrcColumn there is no getText override here, so the cell text is whatever the
		// base provider produces for the row.
		return new CustomTableViewerColumnLabelProvider();
	}

}
