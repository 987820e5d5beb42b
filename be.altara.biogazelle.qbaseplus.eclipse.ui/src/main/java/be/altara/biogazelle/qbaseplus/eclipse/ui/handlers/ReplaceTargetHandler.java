/*
 * Lets the user replace one target with another from the same experiment. replaceNode collects the
 * experiment's allTargets, sorts them with TargetComparator and offers their names in a combo
 * dialog. It then resolves the chosen name through ExperimentUtil.findTarget and hands both
 * targets to a job that does the replacement.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.TargetUtils;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.eclipse.ui.jface.dialogs.ComboDialog;

public class ReplaceTargetHandler extends AbstractReplaceNodeHandler {

	// ========================================================================
	// --- Constants
	// ========================================================================

	private static final String LBL_TARGET_NAME = "Replace %1$s With: ";

	private static final String TITLE_REPLACE_TARGET = "Replace Target";

	private static final String REPLACING_TARGET = "Replacing target";

	// ========================================================================
	// --- Methods
	// ========================================================================

	// ------------------------------------------------------------------------
	@Override
	protected void replaceNode(Node node) {
		// Unlike the sample variant there is no type assertion, so a node that is not a TargetNode
		// throws ClassCastException here.
		final Target targetToReplace = ((TargetNode) node).getTarget();
		// With assertions off, a target with no experiment fails with NullPointerException on the
		// next statement.
		assert targetToReplace.experiment.getOne() != null;
		// Copied into an ArrayList so sorting reorders only this local list.
		List<Target> targetsToReplaceWith = new ArrayList<Target>(
				targetToReplace.experiment.getOne().allTargets.get());
		Collections.sort(targetsToReplaceWith, new TargetComparator());
		String[] targetNames = new String[targetsToReplaceWith.size()];
		int index = 0;
		for (Target target : targetsToReplaceWith) {
			targetNames[index++] = target.name.get();
		}
		String selectedTargetName = ComboDialog
				.openDialog(WorkbenchUtils.shell(), TITLE_REPLACE_TARGET,
						String.format(LBL_TARGET_NAME, targetToReplace.name.get()),
						targetNames, false);
		// A null choice leaves the data unchanged, and so does a name not found in the experiment.
		if (selectedTargetName != null) {
			final Target replacementTarget = ExperimentUtil.findTarget(selectedTargetName,
					targetToReplace.experiment.getOne());
			if (replacementTarget != null) {
				replaceTarget(targetToReplace, replacementTarget);
			}
		}
	}

	private void replaceTarget(final Target fromTarget, final Target toTarget) {
		// TargetUtils.replaceTarget runs inside the job; the final parameters let the anonymous
		// Runnable capture both targets.
		JobUtils.runAsSingleTaskJob(REPLACING_TARGET, "Changing data...",
				new Runnable() {
					public void run() {
						TargetUtils.replaceTarget(fromTarget, toTarget);
					}
				});
	}

}
