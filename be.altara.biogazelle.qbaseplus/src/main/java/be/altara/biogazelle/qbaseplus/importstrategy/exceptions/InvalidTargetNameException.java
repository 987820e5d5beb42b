package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Exception thrown when we encounter an invalid target name.
 * The field "targetName" contains the invalid target name string.
 *
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidTargetNameException extends ImportException {

    /**
     * Fixed so serialized instances stay readable while the class changes only compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidTargetNameException
     *
     * @param targetName
     *        $targetName
     */
    public InvalidTargetNameException(String targetName) {
        // Sets neither message nor cause; getTargetName still returns the rejected name.
        this(targetName, null, null);
    }

    /**
     * Constructor for InvalidTargetNameException
     *
     * @param targetName
     *        $targetName
     * @param message
     *        $message
     * @param exc
     *        cause
     */
    public InvalidTargetNameException(String targetName, String message, Throwable exc) {
        // Both other arguments may be null.
        super(message, exc);
        $targetName = targetName;
    }

    /**
     * Backing field for targetName.
     */
    private final String $targetName;

    /**
     * <p>Getter for targetName</p>
     */
    public final String getTargetName() {
        return $targetName;
    }

}
