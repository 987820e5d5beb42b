package be.altara.biogazelle.qbaseplus.importstrategy.runs;

import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * A run file format: the name shown to the user, whether sample and target may be read from a well
 * information column, whether it is a high-throughput format, and the layout of its table. The
 * layout is null for a format that is not read from a table (RDML).
 */
public class InputFormat {

    private final String description;
    private final boolean hasWellInformation;
    private final boolean isHighThroughput;
    private final TabularProperties properties;

    public InputFormat(String description, boolean hasWellInformation, boolean isHighThroughput,
            TabularProperties properties) {
        this.description = description;
        this.hasWellInformation = hasWellInformation;
        this.isHighThroughput = isHighThroughput;
        this.properties = properties;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean hasWellInformation() {
        return hasWellInformation;
    }

    public final boolean isHighThroughput() {
        return isHighThroughput;
    }

    public final TabularProperties getProperties() {
        return properties;
    }

    /**
     * The description, which the manual import page uses to find the format back.
     */
    @Override
    public String toString() {
        return description;
    }
}
