package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * Represents an Editor that needs a Undo/Redo Context to let Undo/Redo reach it
 */
public interface UndoRedoEditor {

	/**
	 * @return The undoContext for this Editor
	 */
	public IUndoContext getUndoContext();
}
