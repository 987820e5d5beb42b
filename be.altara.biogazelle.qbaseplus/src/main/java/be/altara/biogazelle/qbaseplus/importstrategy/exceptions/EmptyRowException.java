package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Carries the index of the row found empty; the message may be null.
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class EmptyRowException extends ImportException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for EmptyRowException
     *
     * @param rowIndex
     *        $rowIndex
     */
    public EmptyRowException(int rowIndex) {
        // No message is set, so getMessage returns null.
        this(rowIndex, null);
    }

    /**
     * Constructor for EmptyRowException
     *
     * @param rowIndex
     *        $rowIndex
     * @param message
     *        $message
     */
    public EmptyRowException(int rowIndex, String message) {
        super(message);
        $rowIndex = rowIndex;
    }

    /**
     * Backing field for rowIndex.
     */
    private final int $rowIndex;

    /**
     * <p>Getter for rowIndex</p>
     */
    public final int getRowIndex() {
        return $rowIndex;
    }

}
