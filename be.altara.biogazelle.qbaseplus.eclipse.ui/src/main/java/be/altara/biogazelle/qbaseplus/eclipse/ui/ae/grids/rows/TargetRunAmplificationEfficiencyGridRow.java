/*
 * Read-only grid row for one target-run combination, giving the grid the combination's
 * standard-sample wells, its computed efficiency and a name built from the run and target names.
 * It offers no editable efficiency, and its two setters ignore their input, so cells of this row
 * cannot change the model. One listener attached at construction to the target name, run name and
 * computed efficiency refreshes the row in its grid editor, and dispose detaches it.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows;

import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.EditableAmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.eclipse.ui.grideditor.CustomGridEditorRow;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;

/**
 * Grid row showing the amplification efficiency of a target in a run.
 */
public final class TargetRunAmplificationEfficiencyGridRow
		extends CustomGridEditorRow implements AmplificationEfficiencyGridRow {
	/**
	 * Set once in the constructor; addListeners dereferences the combination and its target and
	 * run, so all three must be non-null when the row is built.
	 */
	private TargetRunCombination targetRunCombination;

	/**
	 * Refreshes the row when the target, run or computed value changes.
	 */
	private Listener<Event> targetRunListeners = new Listener<Event>() {
		// The event is ignored; a change in any of the three watched beeds redraws the whole row.
		public void beedChanged(Event event) {
			handleRowContentChanged();
		}
	};

	/**
	 * the Amplification Efficiency Type.
	 */
	private AmplificationEfficiencyType aeType;

	/**
	 * Creates a new instance of <code>TargetRunAmplificationEfficiencyGridRow</code>.
	 * 
	 * @param targetRunCombination
	 */
	public TargetRunAmplificationEfficiencyGridRow(
			TargetRunCombination targetRunCombination) {
		super();

		// Must be assigned before addListeners reads it through the getter.
		this.targetRunCombination = targetRunCombination;

		addListeners();
	}

	/**
	 * @see be.altara.eclipse.ui.grideditor.GridEditorRow#dispose()
	 */
	@Override
	public final void dispose() {
		// Here the superclass is disposed first and the listeners are detached afterwards, the
		// reverse of the target row's order.
		super.dispose();

		removeListeners();
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getWellsStandardSample()
	 */
	public final SetBeed<Well, SetEvent<Well>> getWellsStandardSample() {
		if (getTargetRunCombination() != null) {
			return (SetBeed) getTargetRunCombination().wellsStandardSampleAll;
		}
		return null;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getWellsStandardSampleNotExcluded()
	 */
	public final SetBeed<Well, SetEvent<Well>> getWellsStandardSampleNotExcluded() {
		if (getTargetRunCombination() != null) {
			return (SetBeed) getTargetRunCombination().wellsStandardSampleNotExcluded;
		}
		return null;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getName()
	 */
	public final String getName() {
		if (getTargetRunCombination() != null) {
			// Run name first, then target: a run "R1" with target "T1" gives "R1 - T1".
			assert getTargetRunCombination().getRun() != null;
			assert getTargetRunCombination().getTarget() != null;

			StringBuilder sb = new StringBuilder();
			sb.append(getTargetRunCombination().getRun().name.get());
			sb.append(" - ");
			sb.append(getTargetRunCombination().getTarget().name.get());
			return sb.toString();
		}

		return "";
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getEditableAmplificationEfficiency()
	 */
	public final EditableAmplificationEfficiency getEditableAmplificationEfficiency() {
		// Always null for this row type, so callers must accept a missing editable efficiency.
		return null;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getComputedAmplificationEfficiency()
	 */
	public final AmplificationEfficiency getComputedAmplificationEfficiency() {
		if (getTargetRunCombination() != null) {
			return getTargetRunCombination().computedAe;
		}
		return null;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#setActualValue(java.lang.Number)
	 */
	public final void setActualValue(Number number) {
		// - nothing to do here
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#setErrorValue(java.lang.Number)
	 */
	public final void setErrorValue(Number number) {
		// - nothing to do here
	}

	/**
	 * @return the target/run combination shown in this row
	 */
	public final TargetRunCombination getTargetRunCombination() {
		return targetRunCombination;
	}

	private void removeListeners() {
		assert getTargetRunCombination() != null;

		// getTarget and getRun are read again here, so they must still return the objects
		// registered in addListeners for the listener to be removed from them.
		getTargetRunCombination().getTarget().name.removeListener(targetRunListeners);
		getTargetRunCombination().getRun().name.removeListener(targetRunListeners);
		getTargetRunCombination().computedAe.removeListener(targetRunListeners);
	}

	private void addListeners() {
		assert getTargetRunCombination() != null;

		getTargetRunCombination().getTarget().name.addListener(targetRunListeners);
		getTargetRunCombination().getRun().name.addListener(targetRunListeners);
		getTargetRunCombination().computedAe.addListener(targetRunListeners);
	}

	/**
	 * Refreshes this row in the grid editor.
	 */
	private void handleRowContentChanged() {
		// Asks the inherited grid editor to redraw this row.
		getGridEditor().update(this, null);
	}

	/**
	 * @param aeType
	 */
	public void setAmplificationEfficiencyType(AmplificationEfficiencyType aeType) {
		// Only stored and returned by the getter; nothing else in this row reads it.
		this.aeType = aeType;
	}

	/**
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow#getAmplificationEfficiencyType()
	 */
	public AmplificationEfficiencyType getAmplificationEfficiencyType() {
		return aeType;
	}

}
