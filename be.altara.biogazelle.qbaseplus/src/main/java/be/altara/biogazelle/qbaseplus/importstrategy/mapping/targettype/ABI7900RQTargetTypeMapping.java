/*
 * Turns an ABI 7900 RQ target-type string into a TargetType through one shared instance. Null, an
 * empty string or "Target" in any case gives TARGET_OF_INTEREST, "Endogenous Control" in any case
 * gives REFERENCE_TARGET, and any other text raises UnknownTargetTypeException.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownTargetTypeException;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

/**
 * Maps the ABI 7900 RQ string to the internal unambiguous type of a target.
 */
public class ABI7900RQTargetTypeMapping implements TargetTypeMapping {

    public static final String EMPTY = "";
    public static final String TARGET = "Target";
    public static final String ENDOGENOUS = "Endogenous Control";

    public static final ABI7900RQTargetTypeMapping instance = new ABI7900RQTargetTypeMapping();

    private ABI7900RQTargetTypeMapping() {
    }

    @Override
    public TargetType map(String targetType) throws UnknownTargetTypeException {

        // The empty check is an exact comparison, so whitespace such as " " does not count as
        // empty and ends in the exception.
        if (targetType == null || targetType.equals(EMPTY) || targetType.equalsIgnoreCase(TARGET)) {
            return TargetType.TARGET_OF_INTEREST;

        } else if (targetType.equalsIgnoreCase(ENDOGENOUS)) {
            return TargetType.REFERENCE_TARGET;
        }

        throw new UnknownTargetTypeException(targetType, "unknown target type", null);
    }
}
