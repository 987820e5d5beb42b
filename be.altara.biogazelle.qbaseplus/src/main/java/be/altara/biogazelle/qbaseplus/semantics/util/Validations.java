package be.altara.biogazelle.qbaseplus.semantics.util;

/**
 * Validations
 */
public class Validations {

    private Validations() {
        // Default Constructor
    }

    /**
     * @param goal
     *            the object to check
     *
     * @return true iff the given parameter meets the business rules.
     */
    public static final boolean checkSampleNameLength(String goal) {
        // A null name throws NullPointerException. Length counts UTF-16 chars, so 256 passes and
        // 257 fails.
        return (goal.length() <= QBasePlusConstants.MAX_LENGTH_NAME);
    }

    /**
     * @param goal
     *            the object to check
     *
     * @return true iff the given parameter meets the business rules.
     */
    public static final boolean checkSampleNameFormat(String goal) {
        // Only the plain space character is checked, so a leading or trailing tab passes. The
        // empty string also passes.
        return (!goal.startsWith(QBasePlusConstants.SPACE) && !goal.endsWith(QBasePlusConstants.SPACE));
    }

    /**
     * @param goal
     *            the object to check
     *
     * @return true iff the given parameter meets the business rules
     */
    public static final boolean checkTargetNameLength(String goal) {
        // Target names use the same length limit as sample names.
        return (goal.length() <= QBasePlusConstants.MAX_LENGTH_NAME);
    }

    /**
     * @param goal
     *            the object to check
     * 
     * @return true iff the given parameter meets the business rules
     */
    public static final boolean checkTargetNameFormat(String goal) {
        // Target names follow the same rule as sample names: no leading or trailing space.
        return (!goal.startsWith(QBasePlusConstants.SPACE) && !goal.endsWith(QBasePlusConstants.SPACE));
    }
}
