/*
 * Registers default values in the UI plug-in's preference store; these are the values that Restore
 * Defaults and setToDefault fall back to.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

    /**
     * Initializes a preference store with default preference values for this
     * plug-in.
     */
    @Override
    public void initializeDefaultPreferences() {
        final IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
        store.setDefault(PreferenceConstants.P_UNLOAD_INACTIVE_EXPERIMENTS, true);
        // The unload request is on but auto-unload is off, so with defaults the general page shows
        // the auto-unload checkbox enabled and unticked.
        store.setDefault(PreferenceConstants.P_AUTO_UNLOAD_EXPERIMENTS, false);
        store.setDefault(PreferenceConstants.P_STORE_MYBIOGAZELLE_LOGIN_DATA, true);

        store.setDefault(PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN, true);
        store.setDefault(PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE, false);
        store.setDefault(PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION, false);
        store.setDefault(PreferenceConstants.P_SHOW_SAMPLE_MINUS_RT, false);
        store.setDefault(PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL, true);
        store.setDefault(PreferenceConstants.P_SHOW_SAMPLE_STANDARD, false);

        store.setDefault(PreferenceConstants.P_PRINT_CHART_BREADCRUMPS, true);

        // Proxy server
        store.setDefault(PreferenceConstants.P_PROXY_SERVER_PORT, 8080);
        // Keys given no default here, such as use proxy, host name and export format, read as the
        // store's built-in false or empty string.
        store.setDefault(PreferenceConstants.P_USE_PROXY_AUTHENTICATION, false);

        store.setDefault(PreferenceConstants.P_USE_ANALYSIS_WIZARD, true);
    }

}
