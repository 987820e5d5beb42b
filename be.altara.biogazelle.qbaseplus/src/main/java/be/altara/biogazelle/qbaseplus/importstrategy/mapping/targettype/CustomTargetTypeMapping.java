package be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownTargetTypeException;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import java.util.HashMap;
import java.util.Map;

/**
 * TargetTypeMapping that allows users to define their own mappings for larXfiles.
 */
public class CustomTargetTypeMapping implements TargetTypeMapping {

    /**
     * Keys are compared ignoring case with a linear scan, so "target" finds a mapping added as
     * "Target".
     */
    @Override
    public TargetType map(String targetType) throws UnknownTargetTypeException {

        // A missing type is never looked up and always maps to a target of interest.
        if (targetType == null) {
            return TargetType.TARGET_OF_INTEREST;
        }

        for (String key : targetTypeMapping.keySet()) {
            if (key.equalsIgnoreCase(targetType)) {
                return targetTypeMapping.get(key);
            }
        }

        // This is reached for every unmatched value, including the empty string unless it was
        // added as a key.
        throw new UnknownTargetTypeException(targetType, null);
    }

    /**
     * Adds a new mapping.
     *
     * @param targetTypeString The target type as given by the larX file
     * @param targetType The corresponding qbase target type.
     */
    public void addMapping(String targetTypeString, TargetType targetType) {
        // Keys must be unique ignoring case, so the scan in map finds at most one match. With
        // assertions off, keys differing only in case can coexist, and map returns whichever one
        // the HashMap iterates first.
        assert targetTypeString != null;
        assert !containsKey(targetTypeString);
        assert targetType != null;

        targetTypeMapping.put(targetTypeString, targetType);
    }

    private final Map<String, TargetType> targetTypeMapping = new HashMap<>();

    /**
     * @param key A <code>String</code>
     * @return <code>true</code> if the mapping contains "key".
     */
    public boolean containsKey(String key) {
        // A null key returns false, because equalsIgnoreCase(null) is false.
        for (String currentKey : targetTypeMapping.keySet()) {
            if (currentKey.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }
}
