/*
 * Import failure that records the offending dye string along with an optional message and cause;
 * the shorter constructor leaves the message null.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidDyeException extends ImportException {

    private static final long serialVersionUID = 1L;

    public InvalidDyeException(String dye, Throwable exc) {
        // Delegating keeps the field assignment in one constructor, so the final dye field is set
        // exactly once on every path.
        this(dye, null, exc);
    }

    public InvalidDyeException(String dye, String message, Throwable exc) {
        super(message, exc);
        $dye = dye;
    }

    /**
     * Backing field for dye.
     */
    private final String $dye;

    /**
     * <p>Getter for dye</p>
     */
    public final String getDye() {
        return $dye;
    }

}
