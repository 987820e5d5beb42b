/*
 * Assigns one sample to a group of wells as an undoable operation. execute and redo both record
 * each well's current sample in origSamples and then call WellUtil.changeSamples. undo walks that
 * record and puts each stored sample back with WellUtil.changeSample. The record is the only state
 * shared between these calls, so undo restores the samples as they stood just before the latest
 * execute or redo. After each successful step the undo and redo command enablements are
 * re-evaluated.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.operations;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationUtil;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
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

public class SetSamplesOperation extends AbstractOperation {

	/**
	 * Iterated twice, once to record the samples and again by WellUtil.changeSamples, so it must
	 * yield the same wells on both passes.
	 */
	private Iterable<Well> wells;
	private Sample sample;

	/**
	 * The original samples.
	 */
	private Map<Well, Sample> origSamples = new HashMap<Well, Sample>();

	public SetSamplesOperation(Iterable<Well> wells, Sample sample) {
		super("Set samples");
		this.wells = wells;
		this.sample = sample;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			storeOrigSamples();
			WellUtil.changeSamples(wells, sample);
		} catch (IllegalEditException e) {
			// Clearing the record means a later undo does nothing, instead of restoring samples
			// for a change that did not complete.
			this.origSamples.clear();
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			storeOrigSamples();
			WellUtil.changeSamples(wells, sample);
		} catch (IllegalEditException e) {
			this.origSamples.clear();
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		try {
			// HashMap order is unspecified. If one changeSample fails, wells visited earlier stay
			// restored and CANCEL_STATUS is returned.
			for (Map.Entry<Well, Sample> origSample : this.origSamples.entrySet()) {
				WellUtil.changeSample(origSample.getKey(), origSample.getValue());
			}
		} catch (IllegalEditException e) {
			return Status.CANCEL_STATUS;
		}
		updateCommands();
		return Status.OK_STATUS;
	}

	/**
	 * Store the original samples.
	 */
	private void storeOrigSamples() {
		this.origSamples.clear();
		for (Well well : this.wells) {
			this.origSamples.put(well, well.getSample());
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
