package be.altara.grid;

import java.util.List;

/**
 * The rows and columns shown by a {@link PGrid}, in their order in the grid: row i is grid row i,
 * column j is grid column j.
 */
public interface Content {

	/**
	 * @return the rows, top to bottom
	 */
	List<Row> getRows();

	/**
	 * @return the columns, left to right
	 */
	List<Column> getColumns();

	/**
	 * Adds the row below the others.
	 */
	void addRow(Row row);

	/**
	 * Adds the column at the right of the others.
	 */
	void addColumn(Column column);

	void clearRows();

	void clearColumns();
}
