/*
 * Import failure tied to a column that carries only a message, with no cause and no record of
 * which column was at fault.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidColumnException extends ImportException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidColumnException
     *
     * @param message
     *        $message
     */
    public InvalidColumnException(String message) {
        // Hands the message straight to ImportException.
        super(message);
    }

}
