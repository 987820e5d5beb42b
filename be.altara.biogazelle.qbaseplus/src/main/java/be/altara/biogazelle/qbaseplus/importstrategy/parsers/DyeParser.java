/*
 * Converts the text of one dye-related cell into a dye name string.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public interface DyeParser {

    String parse(String dyeName);
}
