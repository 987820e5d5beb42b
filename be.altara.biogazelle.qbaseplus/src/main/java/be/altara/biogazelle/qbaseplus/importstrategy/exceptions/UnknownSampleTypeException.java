/*
 * Import failure that keeps the unrecognised sample type text as it was read, next to the message
 * and cause, so callers can report the raw value through getSampleTypeString.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class UnknownSampleTypeException extends ImportException {

    private static final long serialVersionUID = 1L;

    public UnknownSampleTypeException(String sampleTypeString, String message, Throwable exc) {
        super(message, exc);
        // The raw string is stored exactly as given and is not parsed or checked here.
        $sampleTypeString = sampleTypeString;
    }

    /**
     * Backing field for sampleTypeString.
     */
    private final String $sampleTypeString;

    /**
     * <p>Getter for sampleTypeString</p>
     */
    public final String getSampleTypeString() {
        return $sampleTypeString;
    }

}
