package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Carries a well position together with the row and column bounds it was checked against.
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidRangeException extends ImportException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidRangeException
     *
     * @param wellPosition
     *        $wellPosition
     * @param minRow
     *        $minRow
     * @param maxRow
     *        $maxRow
     * @param minColumn
     *        $minColumn
     * @param maxColumn
     *        $maxColumn
     * @param message
     *        $message
     * @param exc
     *        cause
     */
    public InvalidRangeException(String wellPosition,
                                 Long minRow,
                                 Long maxRow,
                                 Long minColumn,
                                 Long maxColumn,
                                 String message,
                                 Throwable exc) {
        // Bounds are boxed, so any of them may be null; the getters hand back whatever was passed,
        // without checks.
        super(message, exc);
        // Bounds are stored as given; minRow is not checked to be at most maxRow, nor minColumn at
        // most maxColumn.
        $wellPosition = wellPosition;
        $minRow = minRow;
        $maxRow = maxRow;
        $minColumn = minColumn;
        $maxColumn = maxColumn;
    }

    /**
     * Backing field for wellPosition.
     */
    private final String $wellPosition;

    /**
     * <p>Getter for wellPosition</p>
     */
    public final String getWellPosition() {
        return $wellPosition;
    }

    /**
     * Backing field for minRow.
     */
    private final Long $minRow;

    /**
     * <p>Getter for minRow</p>
     */
    public final Long getMinRow() {
        return $minRow;
    }

    /**
     * Backing field for maxRow.
     */
    private final Long $maxRow;

    /**
     * <p>Getter for maxRow</p>
     */
    public final Long getMaxRow() {
        return $maxRow;
    }

    /**
     * Backing field for minColumn.
     */
    private final Long $minColumn;

    /**
     * <p>Getter for minColumn</p>
     */
    public final Long getMinColumn() {
        return $minColumn;
    }

    /**
     * Backing field for maxColumn.
     */
    private final Long $maxColumn;

    /**
     * <p>Getter for maxColumn</p>
     */
    public final Long getMaxColumn() {
        return $maxColumn;
    }

}
