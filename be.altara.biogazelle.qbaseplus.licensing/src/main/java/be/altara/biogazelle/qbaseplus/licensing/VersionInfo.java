package be.altara.biogazelle.qbaseplus.licensing;

/**
 * Holds the version string of the licensing module.
 */
public class VersionInfo {
    /**
     * A compile-time constant, so classes reading it inline the value.
     */
    public static final String VERSION = "3.4.1";
}
