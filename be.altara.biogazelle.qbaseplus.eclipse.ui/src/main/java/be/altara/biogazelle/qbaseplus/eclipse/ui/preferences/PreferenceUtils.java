/*
 * Static accessors for user settings kept in the UI plugin's Eclipse preference store. Each getter
 * reads one string key through getValueAsBoolean, getValueAsString or getValueAsInteger, and each
 * setter writes the same key with setValue. Keys are repeated as string literals in the getter,
 * the setter and the reset list of clearUIPreferences, so renaming a key means changing every
 * copy. clearPreferences resets every key listed in the UI store, plus one key in the
 * SemanticsPlugin store, to its registered default. Because ShowSamplePreferencePage edits the
 * same UI store, values saved there are visible here and are reset here.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

public final class PreferenceUtils {
    
    /**
     * Reads the key from the UI plugin's store each time, with no caching. The primitive boolean
     * from getBoolean is autoboxed, so the result is never null. A key with no stored value and no
     * default reads as false under IPreferenceStore's default-default rule.
     */
    public static final Boolean getValueAsBoolean(String aPreferenceId) {
        return UIPlugin.getDefault().getPreferenceStore().getBoolean(aPreferenceId);
    }
    
    /**
     * A missing key with no default gives the empty string rather than null, under
     * IPreferenceStore's default-default rule.
     */
    public static final String getValueAsString(String aPreferenceId) {
        return UIPlugin.getDefault().getPreferenceStore().getString(aPreferenceId);
    }
    
    /**
     * getInt returns a primitive, so the boxed result is never null. A key with no stored value or
     * default reads as 0.
     */
    public static final Integer getValueAsInteger(String aPreferenceId) {
        return UIPlugin.getDefault().getPreferenceStore().getInt(aPreferenceId);
    }
    
    public static final Boolean unloadInactiveExperiments() {
        return getValueAsBoolean("unloadInactiveExperiments");
    }
    
    public static final Boolean autoUnloadExperiments() {
        return getValueAsBoolean("autoUnloadExperiments");
    }
    
    public static final Boolean storeMyBiogazelleLoginData() {
        return getValueAsBoolean("storeMyBiogazelleLoginData");
    }
    
    /**
     * setValue takes a primitive boolean, so the Boolean is unboxed and a null argument throws
     * NullPointerException.
     */
    public static final void setStoreMyBiogazelleLoginData(Boolean aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("storeMyBiogazelleLoginData", aPreferenceValue);
    }
    
    public static final String myBiogazelleLogin() {
        return getValueAsString("myBiogazelleLogin");
    }
    
    public static final void setMyBiogazelleLogin(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("myBiogazelleLogin", aPreferenceValue);
    }
    
    public static final String myBiogazellePassword() {
        return getValueAsString("myBiogazellePassword");
    }
    
    public static final void setMyBiogazellePassword(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("myBiogazellePassword", aPreferenceValue);
    }
    
    public static final Boolean printChartBreadcrumps() {
        return getValueAsBoolean("printChartBreadcrumps");
    }
    
    public static final String exportFormat() {
        return getValueAsString("exportFormat");
    }
    
    public static final void setExportFormat(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("exportFormat", aPreferenceValue);
    }
    
    /**
     * The stored key is "openRunEditor", not the method name. setImportOpenRunEditor and the reset
     * list use the same literal.
     */
    public static final String importOpenRunEditor() {
        return getValueAsString("openRunEditor");
    }
    
    public static final void setImportOpenRunEditor(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("openRunEditor", aPreferenceValue);
    }
    
    public static final String importFormat() {
        return getValueAsString("importFormat");
    }
    
    public static final void setImportFormat(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("importFormat", aPreferenceValue);
    }
    
    /**
     * Unboxes the Integer from getValueAsInteger. This is safe from NullPointerException because
     * getInt never yields null.
     */
    public static final int importedRuns() {
        return getValueAsInteger("importedRuns");
    }
    
    /**
     * The Integer is unboxed for setValue(String, int), so null throws NullPointerException.
     */
    public static final void setImportedRuns(Integer aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("importedRuns", aPreferenceValue);
    }
    
    public static final Boolean useProxyServer() {
        return getValueAsBoolean("useProxyServer");
    }
    
    public static final void setUseProxyServer(boolean aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("useProxyServer", aPreferenceValue);
    }
    
    public static final String proxyServerHostName() {
        return getValueAsString("proxyServerHostName");
    }
    
    public static final void setProxyServerHostName(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("proxyServerHostName", aPreferenceValue);
    }
    
    public static final Integer proxyServerPort() {
        return getValueAsInteger("proxyServerPort");
    }
    
    /**
     * The key "proxyServerPort" is the one proxyServerPort() reads. A null Integer fails on
     * unboxing, as in setImportedRuns.
     */
    public static final void setProxyServerPortNumber(Integer aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("proxyServerPort", aPreferenceValue);
    }
    
    public static final String proxyServerUserName() {
        return getValueAsString("proxyServerUserName");
    }
    
    public static final void setProxyServerUserName(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("proxyServerUserName", aPreferenceValue);
    }
    
    public static final String proxyServerPassword() {
        return getValueAsString("proxyServerPassword");
    }
    
    /**
     * Writes "proxyServerPassword", the same key that proxyServerPassword() reads and
     * clearUIPreferences resets.
     */
    public static final void setProxyPassword(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("proxyServerPassword", aPreferenceValue);
    }
    
    /**
     * Stored under "useProxyAuthentication", which differs from the method name.
     * useProxyServerAuthentication reads the same literal.
     */
    public static final void setUseProxyServerAuthentication(boolean aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("useProxyAuthentication", aPreferenceValue);
    }
    
    public static final Boolean useProxyServerAuthentication() {
        return getValueAsBoolean("useProxyAuthentication");
    }
    
    public static final String xioPassword() {
        return getValueAsString("xioPassword");
    }
    
    public static final void setXioPassword(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("xioPassword", aPreferenceValue);
    }
    
    /**
     * Preference keys are case-sensitive, so the capital L in "LicenseTokenResponse" must match
     * the setter and the reset entry exactly.
     */
    public static final String licenseTokenResponse() {
        return getValueAsString("LicenseTokenResponse");
    }
    
    public static final void setLicenseTokenResponse(String aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("LicenseTokenResponse",aPreferenceValue);
    }
    
    public static final Boolean useAnalysisWizard() {
        return getValueAsBoolean("useAnalysisWizard");
    }
    
    public static final void setUseAnalysisWizard(boolean aPreferenceValue) {
        UIPlugin.getDefault().getPreferenceStore().setValue("useAnalysisWizard",aPreferenceValue);
    }
    
    /**
     * Resets two separate stores. The UI store goes first, then the semantics store, and neither
     * call depends on the other.
     */
    public static final void clearPreferences() {
        //clear the UI preferences
        clearUIPreferences();
        
        //clear the Semantics preferences
        clearSemanticsPreferences();
    }
    
    /**
     * setToDefault restores each key's registered default, so any key left out of this list keeps
     * its current value after a reset.
     */
    private static final void clearUIPreferences() {
        //clear the UI preferences
        IPreferenceStore _ps = UIPlugin.getDefault().getPreferenceStore();
        
        _ps.setToDefault("unloadInactiveExperiments");
        _ps.setToDefault("autoUnloadExperiments");
        _ps.setToDefault("storeMyBiogazelleLoginData");
        _ps.setToDefault("myBiogazelleLogin");
        _ps.setToDefault("myBiogazellePassword");
        
        // These PreferenceConstants keys are the ones ShowSamplePreferencePage binds its
        // checkboxes to.
        _ps.setToDefault(PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN);
        _ps.setToDefault(PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE);
        _ps.setToDefault(PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION);
        _ps.setToDefault(PreferenceConstants.P_SHOW_SAMPLE_MINUS_RT);
        _ps.setToDefault(PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL);
        _ps.setToDefault(PreferenceConstants.P_SHOW_SAMPLE_STANDARD);
        
        _ps.setToDefault("printChartBreadcrumps");
        _ps.setToDefault("exportFormat");
        _ps.setToDefault("importFormat");
        _ps.setToDefault("openRunEditor");
        _ps.setToDefault("importedRuns");
        
        _ps.setToDefault("useProxyServer");
        _ps.setToDefault("proxyServerHostName");
        _ps.setToDefault("proxyServerPort");
        _ps.setToDefault("proxyServerPassword");
        _ps.setToDefault("proxyServerUserName");
        _ps.setToDefault("useProxyAuthentication");
        _ps.setToDefault("xioPassword");
        _ps.setToDefault("LicenseTokenResponse");
        _ps.setToDefault("useAnalysisWizard");
    }
    
    /**
     * Uses SemanticsPlugin's own preference store, not the UI plugin's, so its key has to be reset
     * there.
     */
    private static void clearSemanticsPreferences() {     //clear the semantics preferences
        IPreferenceStore _ps = SemanticsPlugin.getDefault().getPreferenceStore();
        _ps.setToDefault("autoRecalculate");
    }
}
