/*
 * A shared mapping that classifies every target as TARGET_OF_INTEREST, null input included, so it
 * never throws UnknownTargetTypeException.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

/**
 * Default TargetTypeMapping: will always map to TargetType.TARGET_OF_INTEREST .
 */
public class DefaultTargetTypeMapping implements TargetTypeMapping {

    /**
     * The single shared instance; the mapping keeps no state.
     */
    public static final DefaultTargetTypeMapping instance = new DefaultTargetTypeMapping();

    private DefaultTargetTypeMapping() {
    }

    /**
     * Returns TargetType.TARGET_OF_INTEREST, ignoring <code>targetType</code>.
     */
    @Override
    public TargetType map(String targetType) {
        return TargetType.TARGET_OF_INTEREST;
    }
}
