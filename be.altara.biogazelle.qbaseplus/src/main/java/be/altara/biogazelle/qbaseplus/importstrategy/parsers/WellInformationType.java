/*
 * Lists the orders in which a well description may hold a sample name, a target name or both, each
 * with a readable label.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public enum WellInformationType {

    SAMPLE("Sample"),
    TARGET("Target"),
    SAMPLE_TARGET("Sample - Target"),
    TARGET_SAMPLE("Target - Sample");

    private String description;

    WellInformationType(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }
}
