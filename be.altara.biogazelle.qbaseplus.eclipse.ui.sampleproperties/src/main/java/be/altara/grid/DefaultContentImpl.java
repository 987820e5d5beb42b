/*
 * Holds a grid's rows and columns in two array lists, in the order they were added; the getters
 * hand out the lists themselves, so whatever a caller changes through them changes the content.
 */
package be.altara.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Content} kept in two lists.
 */
public class DefaultContentImpl implements Content {

	private final List<Row> rows = new ArrayList<Row>();
	private final List<Column> columns = new ArrayList<Column>();

	@Override
	public List<Row> getRows() {
		return rows;
	}

	@Override
	public List<Column> getColumns() {
		return columns;
	}

	@Override
	public void addRow(Row row) {
		rows.add(row);
	}

	@Override
	public void addColumn(Column column) {
		columns.add(column);
	}

	@Override
	public void clearRows() {
		rows.clear();
	}

	@Override
	public void clearColumns() {
		columns.clear();
	}
}
