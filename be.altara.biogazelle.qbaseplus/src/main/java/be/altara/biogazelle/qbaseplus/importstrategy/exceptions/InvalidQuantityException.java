package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Carries the quantity text that was rejected; message and cause are optional, and null when not
 * given.
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidQuantityException extends ImportException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidQuantityException
     *
     * @param quantity
     *        $quantity
     */
    public InvalidQuantityException(String quantity) {
        // Sets neither message nor cause; getQuantity still returns the rejected text.
        this(quantity, null, null);
    }

    /**
     * Constructor for InvalidQuantityException
     *
     * @param quantity
     *        $quantity
     * @param exc
     *        cause
     */
    public InvalidQuantityException(String quantity, Throwable exc) {
        // Keeps the cause but leaves the message null.
        this(quantity, null, exc);
    }

    /**
     * Constructor for InvalidQuantityException
     *
     * @param quantity
     *        $quantity
     * @param message
     *        $message
     * @param exc
     *        cause
     */
    public InvalidQuantityException(String quantity, String message, Throwable exc) {
        super(message, exc);
        $quantity = quantity;
    }

    /**
     * Backing field for quantity.
     */
    private final String $quantity;

    /**
     * <p>Getter for quantity</p>
     */
    public final String getQuantity() {
        return $quantity;
    }

}
