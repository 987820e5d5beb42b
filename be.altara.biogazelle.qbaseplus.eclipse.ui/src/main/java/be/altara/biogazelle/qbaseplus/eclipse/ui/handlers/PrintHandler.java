/*
 * Routes a print command to the active workbench part, which prints its own contents when it is a
 * SupportPrintEditor.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class PrintHandler extends AbstractHandler {

	// ========================================================================
	// --- Methods
	// ========================================================================

	// ------------------------------------------------------------------------
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		// A part that does not implement SupportPrintEditor is ignored, and so is the case of no
		// active part at all, since instanceof is false for null.
		if (activePart instanceof SupportPrintEditor) {
			((SupportPrintEditor) activePart).printContents();
		}
		return null;
	}

}
