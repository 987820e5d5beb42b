/*
 * Returns false only for the exact, case-sensitive text "Pass"; null and every other value, such
 * as "pass" or "Fail", give true.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public class FluidigmExcludedParser implements ExcludedParser {

    public static final String PASS = "Pass";

    public static final FluidigmExcludedParser instance = new FluidigmExcludedParser();

    private FluidigmExcludedParser() {
    }

    @Override
    public boolean parse(String excludedStr) {
        return excludedStr == null || !excludedStr.equals(PASS);
    }

}
