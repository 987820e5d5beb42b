package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Exception thrown when we encounter an invalid sample name.
 * The field "sampleName" contains the invalid sample name string.
 *
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidSampleNameException extends ImportException {

    /**
     * Fixed so serialized instances stay readable while the class changes only compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidSampleNameException
     *
     * @param sampleName
     *        $sampleName
     */
    public InvalidSampleNameException(String sampleName) {
        // Sets neither message nor cause; getSampleName still returns the rejected name.
        this(sampleName, null, null);
    }

    /**
     * Constructor for InvalidSampleNameException
     *
     * @param sampleName
     *        $sampleName
     * @param message
     *        $message
     * @param exc
     *        cause
     */
    public InvalidSampleNameException(String sampleName, String message, Throwable exc) {
        // Both other arguments may be null.
        super(message, exc);
        $sampleName = sampleName;
    }

    /**
     * Backing field for sampleName.
     */
    private final String $sampleName;

    /**
     * <p>Getter for sampleName</p>
     */
    public final String getSampleName() {
        return $sampleName;
    }

}
