package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReplaceableNode;
import be.altara.eclipse.ui.treeviewer.model.Node;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Replaces the first selected node of the active page by another one that the subclass lets the
 * user choose.
 */
public abstract class AbstractReplaceNodeHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof ReplaceableNode) {
				replaceNode((Node) element);
			}
		}
		return null;
	}

	/** Lets the user choose the node's replacement and replaces the node's data by it. */
	protected abstract void replaceNode(Node node);
}
