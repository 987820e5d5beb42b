package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

/**
 * type of states when to open the runeditor
 */
public enum OpenRunType {

    /**
     * These names are stored as preference values by GeneralPreferencePage, so renaming one leaves
     * saved values unmatched.
     */
    NEVER("Never"), // @NON-NLS@
    SINGLE_RUN("Single run"), // @NON-NLS-1@
    ALWAYS("Always");; // @NON-NLS-1@

    private final String description;

    OpenRunType(final String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }
}
