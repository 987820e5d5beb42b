/*
 * Import failure that records the InputFormat the importer could not handle, together with a
 * message and cause; getInputFormat returns that same object.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class UnsupportedInputFormatException extends ImportException {

    private static final long serialVersionUID = 1L;

    public UnsupportedInputFormatException(InputFormat inputFormat, String message, Throwable exc) {
        super(message, exc);
        // The format object is stored by reference, and no copy is taken.
        $inputFormat = inputFormat;
    }

    /**
     * Backing field for inputFormat.
     */
    private final InputFormat $inputFormat;

    /**
     * <p>Getter for inputFormat</p>
     */
    public final InputFormat getInputFormat() {
        return $inputFormat;
    }

}
