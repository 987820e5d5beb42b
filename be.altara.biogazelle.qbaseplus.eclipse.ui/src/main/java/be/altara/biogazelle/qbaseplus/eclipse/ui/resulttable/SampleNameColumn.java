/*
 * Defines the first result-table column. Its label provider shows each row's sample name by asking
 * the SampleRow for its text.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.resulttable;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

/**
 * @invar getText() != null
 */
final class SampleNameColumn extends CustomTableViewerColumn {
	
	/**
	 * @param viewer the owning viewer
	 * @pre viewer != null;
	 */
	public SampleNameColumn(CustomTableViewer viewer) {
		super(viewer);
	}

	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider() {
			/**
			 * @pre o instanceof SampleRow;
			 */
			public String getText(Object o) {
				// A null row fails this assertion when assertions are enabled; only with
				// assertions disabled does null reach the super.getText fallback.
				assert o instanceof SampleRow;
				String text = null;
				if (o != null) {
					text = ((SampleRow) o).getText();
				} else {
					text = super.getText(o);
				}
				return text;
			}
		};
	}
}
