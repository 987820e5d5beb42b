package be.altara.biogazelle.qbaseplus.xstream;

/**
 * This class retrieves the version number for the translation from XML.
 * 
 */
public class ConversionInfo {

    /**
     * Holds constants only, so no instances.
     */
    private ConversionInfo() {
    }

    /**
     * The version number that all experiment and target file writer/readers
     * should adhere to.
     */
    public static final String SCHEMA_VERSION = "1.1";

    /**
     * The version number that all experiment and target file writer/readers
     * should adhere to, with underscores instead of dots.
     */
    public static final String SCHEMA_VERSION_UNDERSCORE = SCHEMA_VERSION
            .replace('.', '_');

    /**
     * The header that should be present on top of every XML exported file for
     * qbase+
     */
    public static final String XML_BEGIN = "<xml xmlns=\"http://www.vendor.example/"
            + SCHEMA_VERSION
            + "\"\n"
            + "     xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"
            + "     xsi:schemaLocation=\"http://www.vendor.example/"
            + SCHEMA_VERSION
            + " http://www.vendor.example/schema-v"
            + SCHEMA_VERSION_UNDERSCORE + ".xsd\">";

    /**
     * The footer that all files should have at the bottom.
     */
    public static final String XML_END = "</xml>";

    /**
     * These are the root element names used as xstream aliases. EXPERIMENT_TAG is also matched by
     * the version XPath in ExperimentIO, so renaming it affects both writing and reading.
     */
    public static final String KERNEL_TAG = "kernel";
    public static final String PROJECT_TAG = "project";
    public static final String EXPERIMENT_TAG = "experiment";

}
