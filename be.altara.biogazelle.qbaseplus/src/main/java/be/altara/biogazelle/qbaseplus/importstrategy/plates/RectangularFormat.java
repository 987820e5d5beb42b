/*
 * Describes a grid-shaped run layout with fixed column and row counts. It tells whether zero-based
 * cell coordinates lie inside that grid, and it compares layouts by their two dimensions.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.plates;

public class RectangularFormat implements RunDataFormat {
    private final long columns;
    private final long rows;

    //TODO: do not use long but positive long instead
    public RectangularFormat(long columns, long rows) {
        // Only a width or height of exactly 1 is rejected; zero and negative sizes pass this
        // check.
        if (columns == 1 || rows == 1) throw new IllegalArgumentException();
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public boolean isRotor() {
        return false;
    }

    @Override
    public boolean isRectangle() {
        return true;
    }

    @Override
    public boolean canFit(long columns, long rows) {
        if (columns < 0 || rows < 0) throw new IllegalArgumentException();
        // Coordinates are zero-based and must be below the size. In a layout built as (12, 8),
        // column 11 row 7 fits, but column 12 row 0 does not.
        return columns < this.columns && rows < this.rows;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (int) rows;
        result = 31 * result + (int) columns;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RectangularFormat) {
            RectangularFormat other = (RectangularFormat) obj;
            return this.rows == other.rows && this.columns == other.columns;
        }
        return false;
    }
}
