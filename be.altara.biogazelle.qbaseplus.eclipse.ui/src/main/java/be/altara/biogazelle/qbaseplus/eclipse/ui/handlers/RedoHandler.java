/*
 * Redoes the most recently undone operation in the global undo context of the workbench operation
 * history, the same history and context that UndoHandler uses.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.ui.PlatformUI;

public class RedoHandler extends AbstractHandler {

	// ========================================================================
	// --- Methods
	// ========================================================================

	// ------------------------------------------------------------------------
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// No progress monitor or adapter info is passed, and an ExecutionException from redo
		// propagates to the caller.
		PlatformUI.getWorkbench().getOperationSupport()
				.getOperationHistory()
				.redo(IOperationHistory.GLOBAL_UNDO_CONTEXT, null, null);
		return null;
	}

}
