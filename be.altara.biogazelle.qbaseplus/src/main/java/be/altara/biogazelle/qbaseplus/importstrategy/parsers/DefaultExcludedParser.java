/*
 * Returns true for any non-empty text and false for null or an empty string; whitespace such as "
 * " counts as non-empty.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public class DefaultExcludedParser implements ExcludedParser {

    public static final String EMPTY = "";

    public static final DefaultExcludedParser instance = new DefaultExcludedParser();

    private DefaultExcludedParser() {
    }

    @Override
    public boolean parse(String excludedStr) {
        return !(excludedStr == null || excludedStr.equals(EMPTY));
    }

}
