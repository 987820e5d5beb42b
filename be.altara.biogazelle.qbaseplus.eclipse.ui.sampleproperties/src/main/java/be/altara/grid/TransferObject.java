package be.altara.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of cell texts copied from a {@link PGrid}, as it goes on the clipboard: as text, each row
 * is a line and the cells of a row are separated by tabs.
 */
public class TransferObject {

	private static final String CELL_SEPARATOR = "\t";

	private final String[][] cells;

	/**
	 * @param cells the texts, row by row; null cells are taken as empty
	 */
	public TransferObject(String[][] cells) {
		this.cells = cells;
	}

	/**
	 * @return the texts, row by row
	 */
	public String[][] getCells() {
		return cells;
	}

	/**
	 * @return the rows, each ended by a line separator, their cells separated by tabs: the cells
	 *         {{"a", "b"}} give "a\tb" and a line separator
	 */
	public String getText() {
		StringBuilder text = new StringBuilder();
		for (String[] row : cells) {
			for (int i = 0; i < row.length; i++) {
				if (i > 0) {
					text.append(CELL_SEPARATOR);
				}
				text.append(row[i] == null ? "" : row[i]);
			}
			text.append(System.lineSeparator());
		}
		return text.toString();
	}

	/**
	 * Reads tabular text: one row a line (ended by "\n", "\r\n" or "\r"; the last line end may be
	 * left out), the cells of a line separated by tabs. Rows may have different lengths.
	 */
	public static TransferObject fromText(String text) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : text.split("\r\n|\r|\n", -1)) {
			rows.add(line.split(CELL_SEPARATOR, -1));
		}
		// the text's last line end leaves an empty line behind it
		if (rows.size() > 1 && (text.endsWith("\n") || text.endsWith("\r"))) {
			rows.remove(rows.size() - 1);
		}
		return new TransferObject(rows.toArray(new String[rows.size()][]));
	}
}
