/*
 * A single row shown in the NRQ table when the combination reports a missing calibration. It shows
 * the workbench's shared error icon and the fixed text "IRC Missing", and it holds no model object
 * or listener.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.nrqtable;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

final class MissingIrcRow extends CustomTableViewerRow {

	private static final String TEXT_IRC_MISSING = "IRC Missing";

	public MissingIrcRow(CustomTableViewer customTableViewer) {
		super(customTableViewer);
	}

	@Override
	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages()
				.getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
	}

	@Override
	public String getText() {
		return TEXT_IRC_MISSING;
	}

}
