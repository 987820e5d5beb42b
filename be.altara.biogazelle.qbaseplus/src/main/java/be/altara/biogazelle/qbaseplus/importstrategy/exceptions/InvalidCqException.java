package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Carries the cq text that was rejected; message and cause are each optional and may be null.
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidCqException extends ImportException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidCqException
     *
     * @param cq
     *        $cq
     */
    public InvalidCqException(String cq) {
        // Sets neither message nor cause; getCq still returns the rejected text.
        this(cq, null, null);
    }

    /**
     * Constructor for InvalidCqException
     *
     * @param cq
     *        $cq
     * @param exc
     *        cause
     */
    public InvalidCqException(String cq, Throwable exc) {
        this(cq, null, exc);
    }

    /**
     * Constructor for InvalidCqException
     *
     * @param cq
     *        $cq
     * @param message
     *        $message
     * @param exc
     *        cause
     */
    public InvalidCqException(String cq, String message, Throwable exc) {
        super(message, exc);
        $cq = cq;
    }

    /**
     * Backing field for cq.
     */
    private final String $cq;

    /**
     * <p>Getter for cq</p>
     */
    public final String getCq() {
        return $cq;
    }

}
