package be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownTargetTypeException;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

/**
 * Maps the target types as given by the larX file to the TargetType enum.
 */
public interface TargetTypeMapping {

    /**
     * @param targetType The target type that the larX file uses
     * @return The <code>TargetType</code> that represents this target.
     *
     * @throws UnknownTargetTypeException
     */
    TargetType map(String targetType) throws UnknownTargetTypeException;
}
