/*
 * Sets the manual exclusion of every well in one target-sample combination as an undoable
 * operation. execute and redo first record each well in tsc.wells in origIncludes, storing the
 * negation of its manualExcluded flag. They then pass the include value to
 * WellUtil.setManualExcluded for the whole combination. undo replays the recorded values one well
 * at a time through WellUtil.setManualExcluded. Each successful step asks for the undo and redo
 * command enablements to be re-evaluated.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.operations;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationUtil;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.WellUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetTargetSampleCombinationManualExcludedOperation extends AbstractOperation {

	/**
	 * Its wells are read each time execute or redo runs, not at construction, so the record covers
	 * the wells the combination holds at that moment.
	 */
	private TargetSampleCombination tsc;
	private boolean include;

	/**
	 * The original includes.
	 */
	private Map<Well, Boolean> origIncludes = new HashMap<Well, Boolean>();

	public SetTargetSampleCombinationManualExcludedOperation(TargetSampleCombination tsc, boolean include) {
		super("Set manual excluded");
		this.tsc = tsc;
		this.include = include;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			storeOrigInclude();
			WellUtil.setManualExcluded(this.tsc, this.include);
		} catch (IllegalEditException e) {
			// The record taken before the failed edit is left in origIncludes, where a later undo
			// would replay it.
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			storeOrigInclude();
			WellUtil.setManualExcluded(this.tsc, this.include);
		} catch (IllegalEditException e) {
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			// Entries are replayed in unspecified HashMap order, and a failure stops the loop with
			// earlier wells already changed.
			for (Map.Entry<Well, Boolean> origInclude : this.origIncludes.entrySet()) {
				WellUtil.setManualExcluded(origInclude.getKey(), origInclude.getValue().booleanValue());
			}
		} catch (IllegalEditException e) {
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	/**
	 * Store whether the {@link Well}s are to be included or not.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void storeOrigInclude() {
		this.origIncludes.clear();
		// The double cast only reinterprets the raw result of tsc.wells.get() as a set of wells.
		// An element that is not a Well would fail at the loop's implicit cast.
		for (Well well : (Set<Well>) (Set) this.tsc.wells.get()) {
			// Stores the negated flag, so a well whose manualExcluded reads true is recorded as
			// false.
			this.origIncludes.put(well, !well.manualExcluded.getBoolean());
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
