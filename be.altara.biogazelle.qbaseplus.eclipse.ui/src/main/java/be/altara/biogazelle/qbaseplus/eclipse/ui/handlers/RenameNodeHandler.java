/*
 * Handles a rename command for the selection in the active page. Its first element is treated as a
 * tree Node. Depending on whether that node is a project, experiment, target, sample or run node,
 * a string dialog opens with the title and label for that kind, prefilled with the model object's
 * name. Detail-level log lines mark the start and end of the dispatch.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import org.beedraz.eclipse.ui.jface.dialogs.StringBeedDialog;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameNodeHandler extends AbstractHandler {

	// ========================================================================
	// --- Constants
	// ========================================================================

	private static final String LBL_RUN_NAME = "Run Name: ";

	private static final String LBL_SAMPLE_NAME = "Sample Name: ";

	private static final String LBL_TARGET_NAME = "Target Name: ";

	private static final String LBL_EXPERIMENT_NAME = "Experiment Name: ";

	private static final String LBL_PROJECT_NAME = "Project Name: ";

	/**
	 * Dialog titles, one per node kind, each used together with the label constant of the same
	 * kind.
	 */
	private static final String TITLE_RENAME_RUN = "Rename Run";

	private static final String TITLE_RENAME_SAMPLE = "Rename Sample";

	private static final String TITLE_RENAME_TARGET = "Rename Target";

	private static final String TITLE_RENAME_EXPERIMENT = "Rename Experiment";

	private static final String TITLE_RENAME_PROJECT = "Rename Project";

	// ========================================================================
	// --- Methods
	// ========================================================================

	// ------------------------------------------------------------------------
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The selection comes from the active page of the active window, not from the event's own
		// context.
		ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event)
				.getActivePage().getSelection();
		if (selection != null && selection instanceof IStructuredSelection) {
			renameSelectedNode((IStructuredSelection) selection);
		}
		return null;
	}

	private void renameSelectedNode(IStructuredSelection selection) {
		// Only the first element is used. An element that is not a Node throws ClassCastException
		// here, and an empty selection passes null, which fails every instanceof test below.
		renameNode((Node) selection.getFirstElement());
	}

	private void renameNode(Node node) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
				"RenameNodeAction.renameNode(): " + node);
		// The first matching type wins, so the order of these checks matters only if one of these
		// node classes extends another.
		if (node instanceof ProjectNode) {
			StringBeedDialog.openDialog(WorkbenchUtils.shell(),
					TITLE_RENAME_PROJECT, LBL_PROJECT_NAME,
					((ProjectNode) node).getProject().name);
		} else if (node instanceof ExperimentNode) {
			StringBeedDialog.openDialog(WorkbenchUtils.shell(),
					TITLE_RENAME_EXPERIMENT, LBL_EXPERIMENT_NAME,
					((ExperimentNode) node).getExperiment().name);
		} else if (node instanceof TargetNode) {
			StringBeedDialog.openDialog(WorkbenchUtils.shell(),
					TITLE_RENAME_TARGET, LBL_TARGET_NAME,
					((TargetNode) node).getTarget().name);
		} else if (node instanceof SampleNode) {
			StringBeedDialog.openDialog(WorkbenchUtils.shell(),
					TITLE_RENAME_SAMPLE, LBL_SAMPLE_NAME,
					((SampleNode) node).getSample().name);
		} else if (node instanceof RunNode) {
			StringBeedDialog.openDialog(WorkbenchUtils.shell(),
					TITLE_RENAME_RUN, LBL_RUN_NAME, ((RunNode) node).getRun().name);
		} else {
			// Reached for null or any unlisted Node subtype. With assertions disabled it does
			// nothing, and the end log line still follows.
			assert false : "Unhandled rename node. Should not occur!";
		}
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "RenameNodeAction.renameNode()");
	}

}
