/*
 * Table column headed "Interrun Calibrator" whose label provider shows, for each SampleRow, the
 * name of the interrun calibrator linked to that row's sample, as returned by
 * SampleRow.getIrcName.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.sampletable;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

final class IrcColumn extends CustomTableViewerColumn {

	public IrcColumn(CustomTableViewer anIrcTableViewer) {
		super(anIrcTableViewer);
		setText(HEADER_LABEL);
	}

	private static final String HEADER_LABEL = "Interrun Calibrator";

	@Override
	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				assert element instanceof SampleRow;

				// With assertions disabled a null element gets past the assert and falls back to
				// the base provider's text; a row without a sample or calibrator yields null from
				// getIrcName.
				if (element == null) {
					return super.getText(element);
				}
				else {
					return ((SampleRow) element).getIrcName();
				}
			}

		};
	}
}
