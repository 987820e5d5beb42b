package be.altara.grid;

import org.beedraz.semantics_II.EditException;

/**
 * A column of a {@link PGrid}: it reads and writes one value of the element behind each
 * {@link Row}.
 */
public interface Column {

	/**
	 * @return the name that identifies the column
	 */
	String getName();

	/**
	 * @return the text of the column header
	 */
	String getLabel();

	/**
	 * @return the value of this column for the row element, or null for none
	 */
	Object getValue(Object rowElement);

	/**
	 * Sets the value of this column for the row element; null clears it.
	 *
	 * @throws EditException the element refuses the value
	 * @throws PgridNumberFormatException a numeric column is given text that is not a number
	 */
	void setValue(Object rowElement, Object valueToEdit) throws EditException, PgridNumberFormatException;
}
