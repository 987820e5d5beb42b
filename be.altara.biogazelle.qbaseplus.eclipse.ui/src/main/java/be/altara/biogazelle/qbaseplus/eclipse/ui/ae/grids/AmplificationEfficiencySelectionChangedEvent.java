/*
 * Event that carries the row selected in an amplification efficiency grid to selection listeners.
 * Only the constructor sets the row, and it must be non-null, so an empty selection is sent as a
 * null event instead.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;

public final class AmplificationEfficiencySelectionChangedEvent
{
	// --------------------------------------------------------------------------
	// private fields
	// --------------------------------------------------------------------------

	/**
	 * @init null
	 */
	private AmplificationEfficiencyGridRow $row;

	// --------------------------------------------------------------------------
	// public constructor
	// --------------------------------------------------------------------------

	/**
	 * @pre row != null
	 * @post getRow() == row
	 */
	public AmplificationEfficiencySelectionChangedEvent(AmplificationEfficiencyGridRow row)
	{
		// With assertions enabled, a null row fails here.
		assert row != null;

		$row = row;
	}

	// --------------------------------------------------------------------------
	// read access
	// --------------------------------------------------------------------------

	/**
	 * @basic
	 */
	public final AmplificationEfficiencyGridRow getRow()
	{
		return $row;
	}
}
