package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Carries the well position text that was rejected; message and cause are optional.
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidWellPositionException extends ImportException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidWellPositionException
     *
     * @param wellPosition
     *        $wellPosition
     */
    public InvalidWellPositionException(String wellPosition) {
        // Sets neither message nor cause; getWellPosition still returns the rejected text.
        this(wellPosition, null, null);
    }

    /**
     * Constructor for InvalidWellPositionException
     *
     * @param wellPosition
     *        $wellPosition
     * @param exc
     *        cause
     */
    public InvalidWellPositionException(String wellPosition, Throwable exc) {
        // Keeps the cause but leaves the message null.
        this(wellPosition, null, exc);
    }

    /**
     * Constructor for InvalidWellPositionException
     *
     * @param wellPosition
     *        $wellPosition
     * @param message
     *        $message
     */
    public InvalidWellPositionException(String wellPosition, String message) {
        // For rejections with an explanation but no underlying exception.
        this(wellPosition, message, null);
    }

    /**
     * Constructor for InvalidWellPositionException
     *
     * @param wellPosition
     *        $wellPosition
     * @param message
     *        $message
     * @param exc
     *        cause
     */
    public InvalidWellPositionException(String wellPosition, String message, Throwable exc) {
        // Every other constructor ends here, so the position is always stored.
        super(message, exc);
        $wellPosition = wellPosition;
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

}
