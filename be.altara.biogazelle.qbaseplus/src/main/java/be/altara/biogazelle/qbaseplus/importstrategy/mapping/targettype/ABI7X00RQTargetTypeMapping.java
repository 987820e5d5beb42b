/*
 * Turns an ABI 7X00 RQ target-type string into a TargetType through one shared instance. Null, an
 * empty string or "Target" gives TARGET_OF_INTEREST, "ENDO" gives REFERENCE_TARGET, and any other
 * text raises UnknownTargetTypeException.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownTargetTypeException;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

/**
 * Maps the ABI 7X00 RQ string to the internal unambiguous type of a target.
 */
public class ABI7X00RQTargetTypeMapping implements TargetTypeMapping {

    public static final String EMPTY = "";
    public static final String TARGET = "Target";
    public static final String ENDO = "ENDO";

    public static final ABI7X00RQTargetTypeMapping instance = new ABI7X00RQTargetTypeMapping();

    private ABI7X00RQTargetTypeMapping() {
    }

    @Override
    public TargetType map(String targetType) throws UnknownTargetTypeException {

        if (targetType == null || targetType.equals(EMPTY) || targetType.equalsIgnoreCase(TARGET)) {
            return TargetType.TARGET_OF_INTEREST;

        } else if (targetType.equalsIgnoreCase(ENDO)) {
            return TargetType.REFERENCE_TARGET;
        }

        throw new UnknownTargetTypeException(targetType, "unknown target type", null);
    }
}
