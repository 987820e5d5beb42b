package be.altara.biogazelle.qbaseplus.exportstrategy;

/**
 * File formats for experiment export, each pairing a file extension with a label for file
 * choosers.
 */
public enum ExportExperimentFormat {
    /**
     * The extension includes the leading dot, so it appends directly: "run" + ".xml" gives
     * "run.xml".
     */
    XML(".xml", "Experiment XML Files (*.xml)"),
    RDML(".rdml", "RDML Files (*.rdml)");

    /**
     * Overridden to return the description rather than the default
     * {@link Enum#toString()} value. This can be useful for fields such
     * as combo boxes for which you want to display an enhanced string
     * representation for user benefit.
     *
     * @return the description of this enum
     */
    @Override
    public final String toString() {
        return this.description;
    }

    ExportExperimentFormat(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final String getDescription() {
        return this.description;
    }

    private final String extension;
    private final String description;
}
