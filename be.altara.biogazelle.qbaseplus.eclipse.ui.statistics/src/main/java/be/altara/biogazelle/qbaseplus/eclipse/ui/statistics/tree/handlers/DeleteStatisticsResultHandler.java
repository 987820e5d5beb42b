/*
 * Deletes the statistics results behind the nodes selected in the active workbench page, after the
 * user confirms in a question dialog. execute reads the selection from the active window and, on a
 * yes answer, passes it to deleteSelectedNodes. That method closes each node's editors, collects
 * the results and removes them all in one call.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorHandler;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsResultNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.util.data.StatisticsUtil;
import be.altara.eclipse.ui.DialogUtils;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteStatisticsResultHandler extends AbstractHandler {

	private static final String CONFIRM_TITLE = "Confirm Delete";
	private static final String CONFIRM_TEXT = "Are you sure you want to delete?";
	private static final String ERROR_DELETING_STATISTICS_RESULTS = "Unable to delete statistics results.";

	@Override
	public Object execute(final ExecutionEvent aEvent) throws ExecutionException {
		final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(aEvent);
		final ISelection selection = window.getActivePage().getSelection();

		// Only structured selections are handled. Any other selection, or a No answer in the
		// dialog, leaves everything untouched, and the command returns null either way.
		if (selection != null && selection instanceof IStructuredSelection) {

			final IStructuredSelection structuredSelection = (IStructuredSelection) selection;

			if (DialogUtils.openQuestion(CONFIRM_TITLE, CONFIRM_TEXT)) {
				deleteSelectedNodes(structuredSelection);
			}
		}
		return null;
	}

	private void deleteSelectedNodes(IStructuredSelection aSelection) {
		final List<StatisticsResult> selectedResults = new ArrayList<StatisticsResult>();

		// Elements that are not StatisticsResultNode are skipped, so a mixed selection deletes
		// only the result nodes. If none match, an empty array still reaches
		// deleteStatisticsResults.
		for (Object selected : aSelection) {
			if (!(selected instanceof StatisticsResultNode)) {
				continue;
			}
			// Editors are closed before the delete call, so they stay closed even when the delete
			// later fails.
			EditorHandler.closeNodeEditors((StatisticsResultNode) selected, false);
			selectedResults.add(((StatisticsResultNode) selected).getStatisticsResult());
		}

		try {
			StatisticsUtil.deleteStatisticsResults(Iterables.toArray(selectedResults,
					StatisticsResult.class));
		} catch (IllegalEditException e) {
			// An IllegalEditException is reported to the user here rather than rethrown, so
			// execute does not throw for a failed delete.
			Utils.handleException(e, ERROR_DELETING_STATISTICS_RESULTS);
		}
	}
}
