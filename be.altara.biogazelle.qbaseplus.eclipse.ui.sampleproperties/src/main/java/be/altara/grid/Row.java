package be.altara.grid;

import org.beedraz.semantics_II.EditException;

/**
 * A row of a {@link PGrid}: the element whose values the {@link Column}s read and write.
 */
public interface Row {

	/**
	 * @return the value of the row in the column, or null for none
	 */
	Object getCellValue(Column column);

	/**
	 * Sets the value of the row in the column; null clears it.
	 *
	 * @throws EditException the element refuses the value
	 * @throws PgridNumberFormatException a numeric column is given text that is not a number
	 */
	void setCellValue(Column column, Object value) throws EditException, PgridNumberFormatException;
}
