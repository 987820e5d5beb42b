package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import java.util.HashSet;
import java.util.Set;

import org.ppwcode.metainfo_I.Copyright;
import org.ppwcode.metainfo_I.License;
import org.ppwcode.metainfo_I.License.Type;

/**
 * Carries a target name together with the target types that apply; message and cause may be null.
 */
@Copyright("2007 - $Date$, Beedraz authors")
@License(Type.APACHE_V2)
public class InvalidTargetTypeException extends ImportException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidTargetTypeException
     *
     * @param targetName
     *        $targetName
     * @param message
     *        $message
     * @param exc
     *        cause
     * @param targetTypes
     *        $targetTypes
     */
    public InvalidTargetTypeException(
        String targetName,
        String message,
        Throwable exc,
        TargetType... targetTypes) {
        super(message, exc);
        $targetName = targetName;
        // Duplicate types collapse into one entry, and their order is not kept; passing no types
        // leaves the set empty.
        for (TargetType targetType : targetTypes) {
            $targetTypes.add(targetType);
        }
    }

    /**
     * Backing field for targetTypes.
     */
    private final Set<TargetType> $targetTypes = new HashSet<TargetType>();

    /**
     * <p>Getter for targetTypes</p>
     */
    public final Set<TargetType> getTargetTypes() {
        // Returns the backing set itself, so a caller's changes show up in this exception.
        return $targetTypes;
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
