/*
 * Adapts one Sample to the grid's Row interface, so each cell read or write is forwarded to the
 * given Column, which gets or sets its value on the wrapped sample.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.rows;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.grid.Column;
import be.altara.grid.PgridNumberFormatException;
import be.altara.grid.Row;

import org.beedraz.semantics_II.EditException;

public class SamplePgridRow implements Row {
	private Sample sample;

	public SamplePgridRow(Sample sample) {
		this.sample = sample;
	}

	@Override
	public Object getCellValue(Column column) {
		return column.getValue(sample);
	}

	@Override
	public void setCellValue(Column column, Object value) throws EditException, PgridNumberFormatException {
		column.setValue(sample, value);

	}

	public Sample getSample() {
		return sample;
	}
}
