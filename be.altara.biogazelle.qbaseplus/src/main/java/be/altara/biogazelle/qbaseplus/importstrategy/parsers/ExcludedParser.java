package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

/**
 * Converts the excluded string attribute to a boolean.
 */
public interface ExcludedParser {

    /**
     * The shown implementations never throw on null; each maps null to a fixed value.
     */
    boolean parse(String excludedString);
}
