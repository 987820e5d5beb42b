package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

/**
 * Returns true when an object is "checked" (not excluded from analysis).
 */
public class LightCycler96ExcludedParser implements ExcludedParser {

    public static final String UNCHECKED = "Unchecked";

    public static final LightCycler96ExcludedParser instance = new LightCycler96ExcludedParser();

    private LightCycler96ExcludedParser() {
    }

    @Override
    public boolean parse(String checked) {
        // Null and anything other than exactly "Unchecked" give true.
        return !UNCHECKED.equals(checked);
    }
}
