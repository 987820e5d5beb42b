/*
 * Sets the manual exclusion of a single well as an undoable operation. execute and redo record the
 * negation of the well's manualExcluded flag in origInclude, then pass include to
 * WellUtil.setManualExcluded. undo passes the recorded value back to the same method. After each
 * successful step the undo and redo command enablements are re-evaluated.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.operations;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationUtil;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.WellUtil;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetWellManualExcludedOperation extends AbstractOperation {

	private Well well;
	private boolean include;

	/**
	 * The original include.
	 */
	private boolean origInclude;

	public SetWellManualExcludedOperation(Well well, boolean include) {
		super("Set manual excluded");
		this.well = well;
		this.include = include;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			storeOrigInclude();
			WellUtil.setManualExcluded(this.well, this.include);
		} catch (IllegalEditException e) {
			// The flag was already read before the edit was tried, so origInclude is updated even
			// when the edit fails.
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			storeOrigInclude();
			WellUtil.setManualExcluded(this.well, this.include);
		} catch (IllegalEditException e) {
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			WellUtil.setManualExcluded(this.well, this.origInclude);
		} catch (IllegalEditException e) {
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	/**
	 * Store the original include.
	 */
	private void storeOrigInclude() {
		// Overwritten on every execute and redo, so undo restores the flag as it stood just before
		// the latest of those calls.
		this.origInclude = !this.well.manualExcluded.getboolean();
	}

	/**
	 * Updates the enablements of the commands.
	 */
	private void updateCommands() {
		ServiceRequestEvaluationUtil.requestServiceEvaluation(ServiceRequestEvaluationEnum.CAN_UNDO,
				ServiceRequestEvaluationEnum.CAN_REDO);
	}
}
