package be.altara.biogazelle.qbaseplus.licensing;

/**
 * Enum denoting different license options
 * 
 */
public enum LicenseType {
    /**
     * getName returns these lowercase strings, not the constant names that name() gives.
     */
    DEMO("demo"), PREMIUM("premium"), PREMIUM_LEGACY("premium-legacy"), BASIC("basic"), ADVANCED("advanced");

    private String name;

    LicenseType(String name) {
        this.name = name;
    }

    /**
     * @return The name of this license
     */
    public String getName() {
        return name;
    }
}
