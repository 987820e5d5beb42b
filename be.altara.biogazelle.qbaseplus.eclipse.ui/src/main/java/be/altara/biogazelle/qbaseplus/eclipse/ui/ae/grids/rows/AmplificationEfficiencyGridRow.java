package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows;

import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.EditableAmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.eclipse.ui.grideditor.GridEditorRow;

import org.beedraz.semantics_II.expression.collection.set.SetBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;

/**
 * AmplificationEfficiencyGridRow.
 */
public interface AmplificationEfficiencyGridRow extends GridEditorRow {
	/**
	 * @return the wells
	 */
	public abstract SetBeed<Well, SetEvent<Well>> getWellsStandardSample();

	/**
	 * @return the wells
	 */
	public abstract SetBeed<Well, SetEvent<Well>> getWellsStandardSampleNotExcluded();

	/**
	 * @return name
	 */
	public abstract String getName();

	/**
	 * @return the editable amplification efficieny
	 */
	public abstract EditableAmplificationEfficiency getEditableAmplificationEfficiency();

	/**
	 * @return the computed amplification efficiency
	 */
	public abstract AmplificationEfficiency getComputedAmplificationEfficiency();

	/**
	 * @param value
	 */
	public abstract void setActualValue(Number value);

	/**
	 * @param value
	 */
	public abstract void setErrorValue(Number value);

	/**
	 * Disposes the row.
	 */
	public abstract void dispose();

	/**
	 * @return the amplificationEfficiencyType
	 */
	public abstract AmplificationEfficiencyType getAmplificationEfficiencyType();
}
