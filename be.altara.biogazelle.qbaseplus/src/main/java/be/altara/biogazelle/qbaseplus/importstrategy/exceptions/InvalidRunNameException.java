package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Exception thrown when we encounter an invalid run name.
 * The field "runName" contains the invalid run name string.
 *
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidRunNameException extends ImportException {

    /**
     * Fixed so serialized instances stay readable while the class changes only compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidRunNameException
     *
     * @param runName
     *        $runName
     */
    public InvalidRunNameException(String runName) {
        // Sets neither message nor cause; getRunName still returns the rejected name.
        this(runName, null, null);
    }

    /**
     * Constructor for InvalidRunNameException
     *
     * @param runName
     *        $runName
     * @param exc
     *        cause
     */
    public InvalidRunNameException(String runName, Throwable exc) {
        this(runName, null, exc);
    }

    /**
     * Constructor for InvalidRunNameException
     *
     * @param runName
     *        $runName
     * @param message
     *        $message
     */
    public InvalidRunNameException(String runName, String message) {
        // For rejections with an explanation but no underlying exception.
        this(runName, message, null);
    }

    /**
     * Constructor for InvalidRunNameException
     *
     * @param runName
     *        $runName
     * @param message
     *        $message
     * @param exc
     *        cause
     */
    public InvalidRunNameException(String runName, String message, Throwable exc) {
        // Every other constructor ends here, so the run name is always stored.
        super(message, exc);
        $runName = runName;
    }

    /**
     * Backing field for runName.
     */
    private final String $runName;

    /**
     * <p>Getter for runName</p>
     */
    public final String getRunName() {
        return $runName;
    }

}
