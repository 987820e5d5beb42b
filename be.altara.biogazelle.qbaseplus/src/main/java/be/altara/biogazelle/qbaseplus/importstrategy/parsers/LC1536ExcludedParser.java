/*
 * Returns false only for the exact, case-sensitive text "TRUE"; null and every other value, "true"
 * included, give true.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public class LC1536ExcludedParser implements ExcludedParser {

    public static final String TRUE = "TRUE";

    public static final LC1536ExcludedParser instance = new LC1536ExcludedParser();

    private LC1536ExcludedParser() {
    }

    @Override
    public boolean parse(String excludedStr) {
        return excludedStr == null || !excludedStr.equals(TRUE);
    }

}
