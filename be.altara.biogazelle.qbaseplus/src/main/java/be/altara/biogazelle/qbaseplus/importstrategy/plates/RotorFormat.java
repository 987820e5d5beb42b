/*
 * Describes a single-row run layout with a fixed number of positions, and compares layouts by that
 * count.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.plates;

public class RotorFormat implements RunDataFormat {
    private final int columns;

    public RotorFormat(int columns) {
        this.columns = columns;
    }

    @Override
    public boolean canFit(long columns, long rows) {
        if (columns < 0 || rows < 0) throw new IllegalArgumentException();
        // Only row 0 is accepted. With 4 columns, column 3 row 0 fits, while column 3 row 1 and
        // column 4 row 0 do not.
        return columns < this.columns && rows == 0;
    }

    @Override
    public boolean isRotor() {
        return true;
    }

    @Override
    public boolean isRectangle() {
        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 37 * result + columns;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RotorFormat) {
            RotorFormat other = (RotorFormat) obj;
            return this.columns == other.columns;
        }
        return false;
    }
}
