/*
 * Builds the two-way table between zero-based linear well indexes and well labels for plates laid
 * out as a rectangle. The constructor chooses one labelling scheme from the exact row and column
 * counts, and that scheme walks every well in loop order, numbering them from 0 and registering
 * each pair through the inherited add. The superclass constructor must run first, because the
 * schemes read the grid size back through getNbRows and getNbColumns.
 */
package be.altara.biogazelle.qbaseplus.semantics.wellmapping;

import be.altara.biogazelle.qbaseplus.semantics.Run;

/**
 * Maps between well positions in 1D and 2D (strings) when on the wells are
 * spatially arranged in a rectangle.
 */
public class RectangleMapping extends WellPositionMapping {
    /**
     * Constructor.
     * 
     * @param run
     *            The run who's well positions you wanna map.
     */
    public RectangleMapping(Run run) {
        this(run.getNumberOfRows(), run.getNumberOfColumns());
    }

    /**
     * Constructor.
     * 
     * @param nbRows
     *            The number of rows in the run.
     * @param nbColumns
     *            The number of columns in the run.
     */
    public RectangleMapping(long nbRows, long nbColumns) {
        super(nbRows, nbColumns);

        // The exact-size checks come before the size-limit test, so that grids such as 48x48 or
        // 96x32 get their own schemes instead of falling through to the 1536 layout, which catches
        // everything larger than 16x24.
        if (isFluidigm(nbRows, nbColumns)) {
            createMappings_Fluidigm(nbRows, nbColumns);
        } else if (isOpenArray(nbRows, nbColumns)) {
            createMappings_OpenArray(nbRows, nbColumns);
        } else if (isGenericHighTroughput(nbRows, nbColumns)) {
            createMappings_GenericHighTroughput(nbRows, nbColumns);
        } else if (nbRows <= 16 && nbColumns <= 24) {
            createMappings_96_384(nbRows, nbColumns);
        } else {
            createMappings_1536(nbRows, nbColumns);
        }
    }

    /**
     * Matches only the two exact square sizes 48x48 and 96x96, which both use the S/A labels.
     */
    private boolean isFluidigm(long nbRows, long nbColumns) {
        if (nbRows == 48 && nbColumns == 48 || nbRows == 96 && nbColumns == 96) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isGenericHighTroughput(long nbRows, long nbColumns) {
        if (nbRows == 72 && nbColumns == 72) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isOpenArray(long nbRows, long nbColumns) {
        if (nbRows == 96 && nbColumns == 32) {
            return true;
        } else {
            return false;
        }
    }

    private void createMappings_96_384(long nbRows, long nbColumns) {

        int linearPos = 0;
        // Row 0 becomes 'A' and column 0 becomes "1", and the index advances across each row
        // before moving down. In an 8x12 grid, linear 13 is row 1, column 1, which gives "B2".
        for (char firstChar = 0; firstChar < getNbRows(); firstChar++) {
            for (int secondChar = 0; secondChar < getNbColumns(); secondChar++) {
                String stringPos = new StringBuilder(Character
                        .toString((char) ('A' + firstChar))).append(
                        secondChar + 1).toString();

                add(linearPos, stringPos);
                linearPos++;
            }
        }

    }

    private void createMappings_1536(long nbRows, long nbColumns) {

        int linearPos = 0;
        // Rows are handled in blocks of four: an uppercase letter per block, a lowercase 'a' to
        // 'd' within it, then a two-digit column. With 48 columns, linear 0 is "Aa01", 48 is
        // "Ab01" and 192 is "Ba01".
        for (char firstChar = 0; firstChar < getNbRows() / 4; firstChar++) {
            for (char secondChar = 0; secondChar < 4; secondChar++) {
                for (int thirdChar = 0; thirdChar < getNbColumns(); thirdChar++) {

                    String firstString = Character.toString((char) ('A' + firstChar));
                    // Only columns 1 to 9 are zero-padded, so column 10 stays "10".
                    String thirdCharString = thirdChar < 9 ? "0" : "";

                    String stringPos = new StringBuilder(firstString).append(
                            Character.toString((char) ('a' + secondChar)))
                            .append(thirdCharString).append((thirdChar + 1))
                            .toString();
                    add(linearPos, stringPos);
                    linearPos++;
                }
            }
        }

    }

    /**
     * The loop bounds are fixed rather than read from the arguments: 12*8*4*8 gives 3072 wells,
     * which matches 96x32. Linear 0 is "A1a1", 8 is "B1a1" and 32 is "A1b1".
     */
    private void createMappings_OpenArray(long nbRows, long nbColumns) {
        int linearPos = 0;
        for (int rowN = 1; rowN <= 12; rowN++) {
            for (char rowL = 'a'; rowL <= 'h'; rowL++) {
                for (char colL = 'A'; colL <= 'D'; colL++) {
                    for (int colN = 1; colN <= 8; colN++) {
                        String stringPos = new StringBuilder(Character
                                .toString(colL)).append(rowN).append(
                                Character.toString(rowL)).append(colN)
                                .toString();
                        add(linearPos, stringPos);
                        linearPos++;
                    }
                }
            }
        }
    }

    private void createMappings_Fluidigm(long nbRows, long nbColumns) {
        int linearPos = 0;

        for (int firstInt = 0; firstInt < getNbRows(); firstInt++) {
            for (int secondInt = 0; secondInt < getNbColumns(); secondInt++) {
                // Both numbers are padded to two digits. In a 48x48 grid, linear 49 gives
                // "S02-A02".
                String stringPos = String.format("S%1$02d-A%2$02d",
                        firstInt + 1, secondInt + 1);

                add(linearPos, stringPos);
                linearPos++;
            }
        }
    }

	private void createMappings_GenericHighTroughput(long nbRows, long nbColumns) {
        int linearPos = 0;

        for (int firstInt = 0; firstInt < getNbRows(); firstInt++) {
            for (int secondInt = 0; secondInt < getNbColumns(); secondInt++) {
                // Unlike the S/A labels, these numbers are not padded. In a 72x72 grid, linear 72
                // gives "R2C1".
                String stringPos = String.format("R%1$dC%2$d",
                        firstInt + 1, secondInt + 1);

                add(linearPos, stringPos);
                linearPos++;
            }
        }
	}
}
