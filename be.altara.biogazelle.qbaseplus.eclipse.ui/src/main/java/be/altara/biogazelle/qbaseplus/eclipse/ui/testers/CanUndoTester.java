/*
 * Enables undo when three checks pass: the receiver is an UndoRedoEditor with a non-null undo
 * context, the workbench operation history can undo in that context, and the CLASSIC perspective
 * is active.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.UndoRedoEditor;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.PlatformUI;

public class CanUndoTester extends PropertyTester {

    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        if (receiver instanceof UndoRedoEditor) {
            final IUndoContext undoContext = ((UndoRedoEditor)receiver).getUndoContext();
            // An editor without an undo context yields false before the operation history is ever
            // consulted.
            if (undoContext != null) {
                final IOperationHistory operationHistory = PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
                // The history is the workbench-wide one; passing the editor's context limits the
                // check to that editor's operations.
                if (operationHistory.canUndo(undoContext) && WorkbenchUtils.getPerspectiveId()
                        == WorkbenchUtils.QbasePerspective.CLASSIC) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
