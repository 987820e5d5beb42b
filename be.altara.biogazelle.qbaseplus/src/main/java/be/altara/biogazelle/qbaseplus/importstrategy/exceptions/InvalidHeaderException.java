/*
 * Import failure for a header, built from a message and a cause only, with no field recording
 * which header was at fault.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidHeaderException extends ImportException {

    private static final long serialVersionUID = 1L;

    public InvalidHeaderException(String message, Throwable exc) {
        super(message, exc);
    }

}
