/*
 * Wraps one Target as a row of the amplification efficiency grid, giving the grid its
 * standard-sample wells, its name, its editable efficiency and its computed efficiency. The
 * constructor attaches a single listener to the target's name and computed efficiency, so any
 * change to either refreshes the row in its grid editor, and dispose detaches it again. Edits to
 * the actual value or the standard error do not touch the model directly: each schedules a
 * background SingleTaskJob that calls TargetUtil and then refreshes the row if it is still alive.
 * The efficiency type is only stored and returned for callers.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.EditableAmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;
import be.altara.eclipse.ui.grideditor.CustomGridEditorRow;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Grid row showing the amplification efficiency of a target.
 */
public final class TargetAmplificationEfficiencyGridRow extends
		CustomGridEditorRow implements AmplificationEfficiencyGridRow {
	/**
	 * Set once in the constructor. The getters fall back to null or "" when it is null, but
	 * addListeners dereferences it, so construction needs a non-null target.
	 */
	private Target target;

	/**
	 * Refreshes the row when the target changes.
	 */
	private Listener<Event> targetListeners = new Listener<Event>() {
		// The event is not inspected; a change to either the name or the computed efficiency
		// redraws the whole row.
		public void beedChanged(Event event) {
			handleRowContentChanged();
		}
	};

	/**
	 * the Amplification Efficiency Type.
	 */
	private AmplificationEfficiencyType aeType;

	/**
	 * Creates a new instance of <code>TargetAmplificationEfficiencyGridRow</code>.
	 * 
	 * @param target
	 */
	public TargetAmplificationEfficiencyGridRow(Target target) {
		super();

		// Must be assigned before addListeners, which reaches the target through getTarget.
		this.target = target;

		addListeners();
	}

	/**
	 * @see be.altara.eclipse.ui.grideditor.GridEditorRow#dispose()
	 */
	@Override
	public final void dispose() {
		// Detaches the listener from the same two beeds addListeners used, before the superclass
		// dispose runs, so later target changes no longer refresh this row.
		removeListeners();
		super.dispose();
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getWellsStandardSample()
	 */
	public final SetBeed<Well, SetEvent<Well>> getWellsStandardSample() {
		if (getTarget() != null) {
			// The raw cast returns the target's set under this interface's generic type without a
			// compile-time check.
			return (SetBeed) getTarget().wellsStandardSampleAll;
		}
		return null;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getWellsStandardSampleNotExcluded()
	 */
	public final SetBeed<Well, SetEvent<Well>> getWellsStandardSampleNotExcluded() {
		if (getTarget() != null) {
			return (SetBeed) getTarget().wellsStandardSampleNotExcluded;
		}
		return null;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getName()
	 */
	public final String getName() {
		if (getTarget() != null) {
			return getTarget().name.get();
		}
		// A missing target yields an empty name rather than null.
		return "";
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getEditableAmplificationEfficiency()
	 */
	public final EditableAmplificationEfficiency getEditableAmplificationEfficiency() {
		if (getTarget() != null) {
			return getTarget().editableAe;
		}
		return null;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getComputedAmplificationEfficiency()
	 */
	public final AmplificationEfficiency getComputedAmplificationEfficiency() {
		if (getTarget() != null) {
			return getTarget().computedAe;
		}
		return null;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#setActualValue(java.lang.Number)
	 */
	public final void setActualValue(final Number value) {
		// With no target nothing is scheduled and the value is dropped.
		if (getTarget() != null) {
			(new SingleTaskJob("Changing Amplification Efficiency",
					"Changing data") {
				@Override
				protected IStatus runTask(IProgressMonitor monitor) {
					try {
						// Three cases: null clears both actual and error; with no current error
						// the actual is set together with an error of 0, e.g. entering 1.95 gives
						// actual 1.95 and error 0; otherwise only the actual changes and the
						// existing error is kept.
						if (value == null) {
							TargetUtil
									.changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(
											getTarget(), null, null);
						}
						else if (getTarget().editableAe.getError().get() == null) {
							// - there is currently no error
							TargetUtil
									.changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(
											getTarget(), value.doubleValue(), 0d);
						}
						else {
							TargetUtil
									.changeAmplificationEfficiency(getTarget(),
											value.doubleValue());
						}

						// The job runs after this method has returned, so the row may have been
						// disposed by then; the refresh is skipped in that case.
						if (!isDisposed()) {
							handleRowContentChanged();
						}
					}
					catch (IllegalEditException e) {
						// The failure is reported through Utils, and the job still returns OK, so
						// the job framework reports no error of its own.
						Utils.handleException(e,
								"Error while changing amplification efficiency");
					}

					return Status.OK_STATUS;
				}
			}).schedule();
		}
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#setErrorValue(java.lang.Number)
	 */
	public final void setErrorValue(final Number value) {
		if (getTarget() != null) {
			(new SingleTaskJob("Changing Amplification Efficiency",
					"Changing data") {
				@Override
				protected IStatus runTask(IProgressMonitor monitor) {
					try {
						// Mirrors setActualValue: null clears both values; with no current actual
						// the new error is paired with the computed actual, e.g. error 0.02 and
						// computed actual 1.9 store 1.9 and 0.02; otherwise only the error
						// changes.
						if (value == null) {
							TargetUtil
									.changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(
											getTarget(), null, null);
						}
						else if (getTarget().editableAe.getActual().get() == null) {
							// - there is currently no actual
							TargetUtil
									.changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(
											getTarget(),
											getTarget().computedAe.getActual()
													.getDouble(),
											value.doubleValue());
						}
						else {
							TargetUtil
									.changeStandardErrorAmplificationEfficiency(getTarget(),
											value.doubleValue());
						}

						if (!isDisposed()) {
							handleRowContentChanged();
						}
					}
					catch (IllegalEditException e) {
						Utils.handleException(e,
								"Error while changing amplification efficiency");
					}

					return Status.OK_STATUS;
				}
			}).schedule();
		}
	}

	/**
	 * @return the target shown in this row
	 */
	public final Target getTarget() {
		return target;
	}

	private void removeListeners() {
		assert getTarget() != null;

		getTarget().name.removeListener(targetListeners);
		getTarget().computedAe.removeListener(targetListeners);
	}

	private void addListeners() {
		assert getTarget() != null;

		getTarget().name.addListener(targetListeners);
		getTarget().computedAe.addListener(targetListeners);
	}

	/**
	 * Refreshes this row in the grid editor.
	 */
	private void handleRowContentChanged() {
		// Asks the inherited grid editor to redraw this row; called both by the listener and by
		// the edit jobs.
		getGridEditor().update(this, null);
	}

	/**
	 * @param aeType
	 */
	public void setAmplificationEfficiencyType(AmplificationEfficiencyType aeType) {
		// Only stored here; the row's own logic never reads it.
		this.aeType = aeType;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getAmplificationEfficiencyType()
	 */
	public AmplificationEfficiencyType getAmplificationEfficiencyType() {
		return aeType;
	}
}
