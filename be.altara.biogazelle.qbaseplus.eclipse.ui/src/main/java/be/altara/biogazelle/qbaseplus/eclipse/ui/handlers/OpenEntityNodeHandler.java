/*
 * Command handler that opens an editor for each element of the current structured selection.
 * EntityNodes go to EditorHandler.openEntityNodeEditor, OpenLeafNodes open themselves with the
 * whole selection, and other elements are ignored. Each open is queued with Display.asyncExec, so
 * execute returns before any editor appears.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorHandler;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.OpenLeafNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler that opens the editor for an {@link EntityNode}
 */
public class OpenEntityNodeHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();

        // A missing or non-structured selection ends the command without opening anything.
        if (selection == null || !(selection instanceof IStructuredSelection)) {
            return null;
        }

        final IStructuredSelection structuredSelection = (IStructuredSelection) selection;
        for (final Object element : structuredSelection) {
            // The EntityNode test comes first, so an element that is also an OpenLeafNode is
            // opened only through EditorHandler.
            if (element instanceof EntityNode) {
                // asyncExec defers the open to the UI thread; the loop variable is final so each
                // runnable keeps its own element.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        EditorHandler.openEntityNodeEditor((EntityNode<?>) element);
                    }
                });
            } else if (element instanceof OpenLeafNode) {
                // Each leaf receives the full selection, not just itself, so with several leaves
                // selected, every open call sees all of them.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        ((OpenLeafNode) element).open(structuredSelection);
                    }
                });
            }
        }

        return null;
    }
}
