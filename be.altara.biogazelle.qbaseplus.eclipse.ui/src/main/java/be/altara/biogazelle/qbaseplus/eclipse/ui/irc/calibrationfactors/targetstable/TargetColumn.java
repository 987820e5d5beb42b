/*
 * Defines the one column that the targets table viewer adds, giving it the header text below and a
 * default label provider.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.targetstable;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

final class TargetColumn extends CustomTableViewerColumn {

    public TargetColumn(CustomTableViewer customTableViewer) {
        super(customTableViewer);
        setText(HEADER_LABEL);
    }

    /**
     * Returns a new default label provider on each call; nothing here adapts it to targets.
     */
    protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
        return new CustomTableViewerColumnLabelProvider();
    }

    private static final String HEADER_LABEL = "Targets";
}
