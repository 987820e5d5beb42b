/*
 * Abstract row type that adds nothing to CustomTableViewerRow; its only constructor is private.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.nrqtable;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

abstract class NrqRow extends CustomTableViewerRow {

	private NrqRow(CustomTableViewer customTableViewer) {
		super(customTableViewer);
	}

}
