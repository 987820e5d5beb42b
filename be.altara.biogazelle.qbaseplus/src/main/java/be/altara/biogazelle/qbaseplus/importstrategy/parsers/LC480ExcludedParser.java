/*
 * Returns true for null or an empty string and false for any other text, which is the reverse of
 * DefaultExcludedParser.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public class LC480ExcludedParser implements ExcludedParser {

    public static final String EMPTY = "";

    public static final LC480ExcludedParser instance = new LC480ExcludedParser();

    private LC480ExcludedParser() {
    }

    @Override
    public boolean parse(String excludedStr) {
        return (excludedStr == null || excludedStr.equals(EMPTY));
    }

}
