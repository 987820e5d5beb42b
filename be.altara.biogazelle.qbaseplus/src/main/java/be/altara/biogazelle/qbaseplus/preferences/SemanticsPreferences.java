package be.altara.biogazelle.qbaseplus.preferences;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Reads the preferences of the SemanticsPlugin store. The keys are the literals the preference
 * pages write.
 */
public final class SemanticsPreferences {

    /**
     * Key of the "Recalculate automatically" setting of the calculate preference page.
     */
    public static final String AUTO_RECALCULATE = "autoRecalculate";

    /**
     * Results are recalculated after every edit unless the user switches it off.
     */
    public static final boolean AUTO_RECALCULATE_DEFAULT = true;

    private SemanticsPreferences() {
        // Utility class
    }

    /**
     * Needs a started plug-in. The default is set on the store here, so setToDefault and the
     * preference page see it too.
     */
    public static boolean autoRecalculate() {
        IPreferenceStore store = SemanticsPlugin.getDefault().getPreferenceStore();
        store.setDefault(AUTO_RECALCULATE, AUTO_RECALCULATE_DEFAULT);
        return store.getBoolean(AUTO_RECALCULATE);
    }
}
