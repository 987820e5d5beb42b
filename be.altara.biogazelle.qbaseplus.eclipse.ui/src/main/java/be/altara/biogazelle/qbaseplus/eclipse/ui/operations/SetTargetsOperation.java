/*
 * Assigns one target to a group of wells as an undoable operation. Before applying the change,
 * execute and redo save each well's present target in origTargets and then call
 * WellUtil.changeTargets with the shared target. undo restores every saved target well by well
 * through WellUtil.changeTarget. Because redo re-saves before reapplying, undo always returns the
 * wells to the targets they had just before the most recent execute or redo. Successful steps
 * finish by requesting re-evaluation of the undo and redo enablements.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.operations;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationUtil;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.WellUtil;

import java.util.HashMap;
import java.util.Map;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetTargetsOperation extends AbstractOperation {

	/**
	 * Must be re-iterable: storeOrigTargets and WellUtil.changeTargets each walk it, and both must
	 * see the same wells.
	 */
	private Iterable<Well> wells;
	private Target target;

	/**
	 * The original targets.
	 */
	private Map<Well, Target> origTargets = new HashMap<Well, Target>();

	public SetTargetsOperation(Iterable<Well> wells, Target target) {
		super("Set targets");
		this.wells = wells;
		this.target = target;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			storeOrigTargets();
			WellUtil.changeTargets(wells, target);
		} catch (IllegalEditException e) {
			// With the saved targets cleared, an undo after this failure changes nothing.
			this.origTargets.clear();
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			storeOrigTargets();
			WellUtil.changeTargets(wells, target);
		} catch (IllegalEditException e) {
			this.origTargets.clear();
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			// Restoration order follows the HashMap and is unspecified. An exception here leaves
			// already-restored wells as they are and yields CANCEL_STATUS.
			for (Map.Entry<Well, Target> origTarget : this.origTargets.entrySet()) {
				WellUtil.changeTarget(origTarget.getKey(), origTarget.getValue());
			}
		} catch (IllegalEditException e) {
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	/**
	 * Store the original targets.
	 */
	private void storeOrigTargets() {
		this.origTargets.clear();
		for (Well well : this.wells) {
			// A duplicate well just overwrites its own entry with the same, still unchanged,
			// target.
			this.origTargets.put(well, well.getTarget());
		}
	}

	/**
	 * Updates the enablements of the commands.
	 */
	private void updateCommands() {
		ServiceRequestEvaluationUtil.requestServiceEvaluation(ServiceRequestEvaluationEnum.CAN_UNDO,
				ServiceRequestEvaluationEnum.CAN_REDO);
	}
}
