/*
 * Builds, once at construction, a lookup from zero-based row index to the header text shown beside
 * that row, with the scheme picked from the run's row and column counts. A run with at most one
 * column is numbered as a rotor before any plate shape is tested. The fixed shapes 48x48, 96x96,
 * 96x32, 72x72 and 48 columns by 32 rows each get their own scheme, and everything else goes to
 * StringUtils.integerAsChars. getHeader returns null for any index that was not filled.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import be.altara.eclipse.ui.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates row index in a given RunMatrix to a row header.
 */
public final class RowHeaderMapping {

	// ---------------------------------------------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------------------------------------------

	private Map<Integer, String> $mappings;

	// ---------------------------------------------------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------------------------------------------------

	public RowHeaderMapping(long numberOfRows, long numberOfColumns) {
		$mappings = new HashMap<Integer, String>();
		// The long sizes are narrowed to int, so values beyond the int range wrap before the shape
		// tests.
		createMapping((int) numberOfRows, (int) numberOfColumns);
	}

	public final String getHeader(int rowIndex) {
		return $mappings.get(rowIndex);
	}

	// ---------------------------------------------------------------------------------------------------------
	// Implementation
	// ---------------------------------------------------------------------------------------------------------

	private void createMapping(int numberOfRows, int numberOfColumns) {
		// This test comes first, so any one-column (or empty) run is numbered as a rotor whatever
		// its row count.
		if (numberOfColumns <= 1)
			createRotorMapping(numberOfRows);
		else if (isFluidigm(numberOfRows, numberOfColumns))
			createFluidigmMapping(numberOfRows);
		else if (isOpenArray(numberOfRows, numberOfColumns))
			createOpenArrayMapping(numberOfRows);
		else if (isGenericHighThroughput(numberOfRows, numberOfColumns))
			createGenericHighThroughputMapping(numberOfRows);
		else if (numberOfColumns == 48 && numberOfRows == 32)
			createRectangle1536Mapping(numberOfRows);
		else
			createRectangleMapping(numberOfRows);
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

	private void createRotorMapping(int numberOfRows) {
		for (int i = 0; i < numberOfRows; i++) {
			// One-based rotor positions: index 0 is "1".
			String rotorHeader = String.valueOf(i + 1);
			$mappings.put(i, rotorHeader);
		}
	}

	private void createFluidigmMapping(int numberOfRows) {
		for (int i = 0; i < numberOfRows; i++) {
			// Index 0 gives "S01" and index 95 gives "S96".
			String header = String.format("S%1$02d", i + 1);
			$mappings.put(i, header);
		}
	}

	private void createOpenArrayMapping(int numberOfRows) {
		for (int i = 0; i < numberOfRows; i++) {
			int columns = 8;
			// Rows are grouped in eights. The number is the group and the lowercase letter is the
			// place within it. Index 9 gives colIdx 1, letter 98 'b' and group 2, so the header is
			// "2b". Ninety-six rows run 1a to 12h.
			int colIdx = i % columns;
			int row = i / columns + 1;
			int column = colIdx + 97;
			String header = Integer.toString(row) + Character.toChars(column)[0];
			$mappings.put(i, header);
		}
	}

	private void createGenericHighThroughputMapping(int numberOfRows) {
		for (int i = 0; i < numberOfRows; i++) {
			// Index 0 gives "R1".
			String header = String.format("R%1$d", i + 1);
			$mappings.put(i, header);
		}
	}

	private void createRectangle1536Mapping(int numberOfRows) {
		// Each uppercase letter covers four rows, lettered a to d. With 32 rows there are eight
		// groups, A to H. Index 5 gives i 1 and j 1, so the header is "Bb". If the row count were
		// not a multiple of four, the last rows would get no header.
		for (int i = 0; i < numberOfRows / 4; i++) {
			char firstChar = (char) (65 + i);
			for (int j = 0; j < 4; j++) {
				char secondChar = (char) (97 + j);
				$mappings.put(i * 4 + j, Character.toString(firstChar).concat(
						Character.toString(secondChar)));
			}
		}
	}

	private void createRectangleMapping(int numberOfRows) {
		for (int i = 0; i < numberOfRows; i++) {
			// Every zero-based index gets whatever StringUtils.integerAsChars returns for it.
			$mappings.put(i, StringUtils.integerAsChars(i));
		}
	}
}
