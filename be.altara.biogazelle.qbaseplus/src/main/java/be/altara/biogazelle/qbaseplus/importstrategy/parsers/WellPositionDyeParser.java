/*
 * Counts how many times each well position has been parsed and returns "color " followed by that
 * count. The first call for "A1" gives "color 1" and the second gives "color 2"; the counts live
 * in this instance.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

import java.util.Hashtable;

/**
 * parses the well position as the dye
 */
public class WellPositionDyeParser implements DyeParser {

    private Hashtable<String, Integer> wellpositions = new Hashtable<String, Integer>();

    @Override
    public String parse(String wellposition) {
        if (wellpositions.containsKey(wellposition)) {
            wellpositions.put(wellposition, wellpositions.get(wellposition) + 1);
        } else {
            wellpositions.put(wellposition, 1);
        }
        return "color " + wellpositions.get(wellposition).toString();
    }
}
