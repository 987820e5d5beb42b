/*
 * Builds, once at construction, a lookup from zero-based column index to the header text shown
 * above that column, with the labelling scheme picked from the run's row and column counts.
 * createMapping recognises four fixed plate shapes: 48x48 or 96x96, then 96 rows by 32 columns,
 * then 72x72. Any other shape gets plain numbers. getHeader only reads the map, so it returns null
 * for any index the chosen scheme did not fill.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates column index in a given RunMatrix to a column header.
 */
public final class ColumnHeaderMapping {

	// ---------------------------------------------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------------------------------------------

	private Map<Integer, String> $mappings;

	// ---------------------------------------------------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------------------------------------------------

	public ColumnHeaderMapping(long numberOfRows, long numberOfColumns) {
		$mappings = new HashMap<Integer, String>();
		// The long sizes are narrowed to int here, so a count beyond the int range would wrap
		// before any shape test sees it.
		createMapping((int) numberOfRows, (int) numberOfColumns);
	}

	public final String getHeader(int columnIndex) {
		return $mappings.get(columnIndex);
	}

	// ---------------------------------------------------------------------------------------------------------
	// Implementation
	// ---------------------------------------------------------------------------------------------------------

	private void createMapping(int numberOfRows, int numberOfColumns) {
		// The four shapes do not overlap, so at most one branch matches. Every other size,
		// including zero columns, falls through to plain numbering.
		if (isFluidigm(numberOfRows, numberOfColumns)) {
			createFluidigmMapping(numberOfColumns);
		} else if (isOpenArray(numberOfRows, numberOfColumns)) {
			createOpenArrayMapping(numberOfColumns);
		} else if (isGenericHighThroughput(numberOfRows, numberOfColumns)) {
			createGenericHighThroughputMapping(numberOfColumns);
		} else
			createRectangleMapping(numberOfColumns);
	}

	private boolean isFluidigm(long numberOfRows, long numberOfColumns) {
		if ((numberOfRows == 48 && numberOfColumns == 48)
				|| (numberOfRows == 96 && numberOfColumns == 96))
			return true;
		else
			return false;
	}

	private boolean isOpenArray(long numberOfRows, long numberOfColumns) {
		if (numberOfRows == 96 && numberOfColumns == 32)
			return true;
		else
			return false;
	}

	private boolean isGenericHighThroughput(long numberOfRows, long numberOfColumns) {
		if (numberOfRows == 72 && numberOfColumns == 72)
			return true;
		else
			return false;
	}

	private void createFluidigmMapping(int numberOfColumns) {
		for (int i = 0; i < numberOfColumns; i++) {
			// Zero-padded to two digits: index 0 gives "A01", index 47 gives "A48".
			String header = String.format("A%1$02d", i + 1);
			$mappings.put(i, header);
		}
	}

	private void createOpenArrayMapping(int numberOfColumns) {
		for (int i = 0; i < numberOfColumns; i++) {
			int columns = 8;
			// The columns are split into blocks of eight, each block taking one letter. Index 9
			// gives rowIdx 1, letter 66 'B' and column 2, so the header is "B2". Thirty-two
			// columns run A1 to D8.
			int rowIdx = i / columns;
			int row = rowIdx + 65;
			int column = i % columns + 1;
			String header = Character.toChars(row)[0] + Integer.toString(column);
			$mappings.put(i, header);
		}
	}

	private void createGenericHighThroughputMapping(int numberOfColumns) {
		for (int i = 0; i < numberOfColumns; i++) {
			// No padding here: index 0 gives "C1" and index 71 gives "C72".
			String header = String.format("C%1$d", i + 1);
			$mappings.put(i, header);
		}
	}

	private void createRectangleMapping(int numberOfColumns) {
		for (int i = 0; i < numberOfColumns; i++) {
			// One-based numbering, so index 0 shows "1".
			String header = String.valueOf(i + 1);
			$mappings.put(i, header);
		}
	}
}
