/*
 * Defines the one column that the interrun calibrator table viewer adds, with the header text
 * below and a default label provider.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.irctable;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

final class IrcColumn extends CustomTableViewerColumn {

    public IrcColumn(CustomTableViewer customTableViewer) {
        super(customTableViewer);
        setText(HEADER_LABEL);
    }

    /**
     * Returns a new default label provider on each call, with nothing specific to calibrators.
     */
    protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
        return new CustomTableViewerColumnLabelProvider();
    }

    private static final String HEADER_LABEL = "Interrun Calibrators";

}
