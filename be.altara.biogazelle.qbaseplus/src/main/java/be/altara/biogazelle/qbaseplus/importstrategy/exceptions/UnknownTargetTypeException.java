package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Carries the target type text that was not recognised; every constructor takes a cause.
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class UnknownTargetTypeException extends ImportException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for UnknownTargetTypeException
     *
     * @param targetType
     *        $targetType
     * @param exc
     *        cause
     */
    public UnknownTargetTypeException(String targetType, Throwable exc) {
        // Leaves the message null.
        this(targetType, null, exc);
    }

    /**
     * Constructor for UnknownTargetTypeException
     *
     * @param targetType
     *        $targetType
     * @param message
     *        $message
     * @param exc
     *        cause
     */
    public UnknownTargetTypeException(String targetType, String message, Throwable exc) {
        // Both other arguments may be null.
        super(message, exc);
        $targetType = targetType;
    }

    /**
     * Backing field for targetType.
     */
    private final String $targetType;

    /**
     * <p>Getter for targetType</p>
     */
    public final String getTargetType() {
        return $targetType;
    }

}
