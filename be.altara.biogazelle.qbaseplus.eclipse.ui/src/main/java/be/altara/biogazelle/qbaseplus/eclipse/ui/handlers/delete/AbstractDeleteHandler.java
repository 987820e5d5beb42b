/*
 * Deletes the selected tree nodes of one node type after the user confirms. The subclass fixes the
 * node type and supplies the deletion code. execute reads the active page's selection and asks for
 * confirmation. deleteSelectedNodes then closes the editors of every selected node, keeps only the
 * nodes of the handled type, and passes a Runnable that calls deleteNodes to
 * JobUtils.runAsSingleTaskJob.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers.delete;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorHandler;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.DataModelNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractDeleteHandler<T extends DataModelNode<?>>
		extends AbstractHandler {

	private static final String CONFIRM_TITLE = "Confirm Delete";
	private static final String CONFIRM_TEXT = "Are you sure you want to delete?";
	private static final String DELETING = "Deleting";

	/**
	 * Runtime token for T, needed because the generic type is erased; clazz.isInstance filters the
	 * selection.
	 */
	private Class<T> clazz;

	/**
	 * @pre |clazz != null
	 */
	protected AbstractDeleteHandler(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event)
				.getActivePage().getSelection();
		// A selection that is not structured, or a declined confirmation, ends the command with no
		// change; execute returns null in every case.
		if ((selection != null) && (selection instanceof IStructuredSelection)) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			if (DialogUtils.openQuestion(CONFIRM_TITLE, CONFIRM_TEXT)) {
				deleteSelectedNodes(structuredSelection);
			}
		}
		return null;
	}

	private void deleteSelectedNodes(IStructuredSelection selection) {
		Object[] objects = selection.toArray();
		// Sized for the whole selection but filled only with matching nodes: two ExperimentNodes
		// and one RunNode under the experiment handler yield a list of two.
		final Collection<T> nodes = new ArrayList<T>(objects.length);
		for (Object o : objects) {
			// Every selected element must be a Node, or this cast throws ClassCastException.
			Node node = (Node) o;
			EditorHandler.closeNodeEditors(node, false);
			// only nodes of the handled type are deleted; editors of all selected nodes are closed
			if (clazz.isInstance(node)) {
				@SuppressWarnings("unchecked")
				T castNode = (T) node;
				nodes.add(castNode);
			}
		}
		// The list is final so the anonymous Runnable can capture it, and it is complete before
		// the job is built; an empty match still produces a job whose deleteNodes receives an
		// empty collection.
		JobUtils.runAsSingleTaskJob(DELETING, getDeletingMessage(),
				new Runnable() {
					@Override
					public void run() {
						deleteNodes(nodes);
					}
				});
	}

	/**
	 * @return
	 *         the message that should be used to indicate and render the progress of the deleting operation.
	 */
	protected abstract String getDeletingMessage();

	/**
	 * @param nodes
	 *            the nodes to delete
	 */
	protected abstract void deleteNodes(Collection<T> nodes);

}
