/*
 * Holds the keys under which UI settings live in the preference store. The preference pages bind
 * field editors to them and PreferenceInitializer gives several of them defaults, so changing a
 * value orphans whatever is already stored under the old key.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Constant definitions for plug-in preferences
 */

public class PreferenceConstants {

    public static final String P_UNLOAD_INACTIVE_EXPERIMENTS = "unloadInactiveExperiments"; // @NON-NLS-1@
    public static final String P_AUTO_UNLOAD_EXPERIMENTS = "autoUnloadExperiments"; // @NON-NLS-1@
    public static final String P_STORE_MYBIOGAZELLE_LOGIN_DATA = "storeMyBiogazelleLoginData"; // @NON-NLS-1@
    /**
     * GeneralPreferencePage.performOk resets these two keys using literal strings equal to these
     * values, so both must change together.
     */
    public static final String P_MYBIOGAZELLE_LOGIN = "myBiogazelleLogin"; // @NON-NLS-1@
    public static final String P_MYBIOGAZELLE_PASSWORD = "myBiogazellePassword"; // @NON-NLS-1@

    /**
     * Built when the class initializes by joining "show_", the string form of the SampleType
     * constant and "_sample", so these keys depend on how SampleType renders as text.
     */
    public static final String P_SHOW_SAMPLE_UNKNOWN = "show_" + SampleType.UNKNOWN + "_sample"; // @NON-NLS-1@
    public static final String P_SHOW_SAMPLE_NO_TEMPLATE = "show_" + SampleType.NO_TEMPLATE + "_sample"; // @NON-NLS-1@
    public static final String P_SHOW_SAMPLE_NO_AMPLIFICATION = "show_" + SampleType.NO_AMPLIFICATION + "_sample"; // @NON-NLS-1@
    public static final String P_SHOW_SAMPLE_MINUS_RT = "show_" + SampleType.MINUS_RT + "_sample"; // @NON-NLS-1@
    public static final String P_SHOW_SAMPLE_POSITIVE_CONTROL = "show_" + SampleType.POSITIVE_CONTROL + "_sample"; // @NON-NLS-1@
    public static final String P_SHOW_SAMPLE_STANDARD = "show_" + SampleType.STANDARD + "_sample"; // @NON-NLS-1@

    public static final String P_PRINT_CHART_BREADCRUMPS = "printChartBreadcrumps"; // @NON-NLS-1@

    /**
     * The export format radio group stores an ExportFormat constant name here, and the
     * open-run-editor group stores an OpenRunType name under P_IMPORT_OPEN_RUN_EDITOR.
     */
    public static final String P_EXPORT_FORMAT = "exportFormat"; // @NON-NLS-1@

    public static final String P_IMPORT_FORMAT = "importFormat"; // @NON-NLS-1@
    public static final String P_IMPORT_OPEN_RUN_EDITOR = "openRunEditor"; // @NON-NLS-1@
    public static final String P_IMPORTED_RUNS = "importedRuns"; // @NON-NLS-1@

    public static final String P_USE_PROXY_SERVER = "useProxyServer"; // @NON-NLS-1@
    public static final String P_PROXY_SERVER_HOSTNAME = "proxyServerHostName"; // @NON-NLS-1@
    /**
     * The network page's StringFieldEditor keeps the port as text, although PreferenceInitializer
     * sets its default as the int 8080.
     */
    public static final String P_PROXY_SERVER_PORT = "proxyServerPort"; // @NON-NLS-1@
    public static final String P_PROXY_SERVER_USERNAME = "proxyServerUserName"; // @NON-NLS-1@
    public static final String P_PROXY_SERVER_PASSWORD = "proxyServerPassword"; // @NON-NLS-1@
    public static final String P_USE_PROXY_AUTHENTICATION = "useProxyAuthentication"; // @NON-NLS-1@

    /** persist xiopassword */
    public static final String P_XIO_PASSWORD = "xioPassword"; // @NON-NLS-1@
    /** persist the license token response */
    public static final String P_LICENSE_TOKEN_RESPONSE = "LicenseTokenResponse"; // @NON-NLS-1@

    public static final String P_USE_ANALYSIS_WIZARD = "useAnalysisWizard"; // @NON-NLS-1@

}
