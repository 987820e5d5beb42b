package be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

/**
 * TargetTypeMapping that maps the description of every target type to that target type.
 */
public class StandardTargetTypeMapping extends CustomTargetTypeMapping {

    /**
     * Singleton.
     */
    public static final StandardTargetTypeMapping instance = new StandardTargetTypeMapping();

    /**
     * The descriptions of all TargetType values must be non-null and distinct ignoring case, or
     * the asserts in addMapping fail.
     */
    private StandardTargetTypeMapping() {
        // addMapping stays public, so anything later added to instance is seen by every user of
        // the singleton.
        addMappings();
    }

    /**
     * Adds a mapping for the description of every target type.
     */
    private void addMappings() {
        for (TargetType targetType : TargetType.values()) {
            addMapping(targetType.getDescription(), targetType);
        }
    }
}
