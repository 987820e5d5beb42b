/*
 * Edits proxy settings in the UI plug-in's preference store: a use-proxy checkbox with host and
 * port fields, and an indented use-authentication checkbox with user name and masked password
 * fields. Each value change reaches checkState through propertyChange, which works out from the
 * two checkboxes which fields are enabled, switches whether the text editors accept empty input,
 * and sets the page's error message and validity. Proxy errors are evaluated first, and an
 * authentication error is raised only while the page is still valid, so at most one message shows.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ProxyServerUtil;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The network settings' preference page.
 */

public class NetworkSettingsPreferencePage extends FieldEditorPreferencePage
        implements
            IWorkbenchPreferencePage {

    private static final String USE_PROXY_SERVER_TEXT = "Use proxy server";
    private static final String HOST_NAME_TEXT = "Host name:";
    private static final String PORT_NUMBER_TEXT = "Port number:";
    private static final String ENTER_A_VALID_PORT_NUMBER_ERROR_MESSAGE = "Enter a valid port number.";
    private static final String FIELD_CAN_NOT_BE_EMPTY_WHEN_USE_PROXY_SERVER_IS_CHECKED_ERROR_MESSAGE = "Field can not be empty when use proxy server is checked.";

    private BooleanFieldEditor useProxy;
    private StringFieldEditor proxyPort;
    private StringFieldEditor proxyHostName;
    private BooleanFieldEditor useProxyAuthentication;
    private StringFieldEditor proxyUserName;
    private StringFieldEditor proxyPassWord;

    /**
     * Creates a new preference page of type GRID, backed by the UI plug-in's
     * preference store.
     */
    public NetworkSettingsPreferencePage() {
        super(GRID);
        setPreferenceStore(UIPlugin.getDefault().getPreferenceStore());
    }

    @Override
    protected void createFieldEditors() {
        // useProxyServer
        useProxy = new BooleanFieldEditor(PreferenceConstants.P_USE_PROXY_SERVER,
                USE_PROXY_SERVER_TEXT, getFieldEditorParent());
        addField(useProxy);

        // hostname
        proxyHostName = new StringFieldEditor(PreferenceConstants.P_PROXY_SERVER_HOSTNAME,
                HOST_NAME_TEXT, getFieldEditorParent());
        proxyHostName
                .setErrorMessage(FIELD_CAN_NOT_BE_EMPTY_WHEN_USE_PROXY_SERVER_IS_CHECKED_ERROR_MESSAGE);
        proxyHostName.setEnabled(useProxy.getBooleanValue(), getFieldEditorParent());
        addField(proxyHostName);

        // port
        proxyPort = new StringFieldEditor(PreferenceConstants.P_PROXY_SERVER_PORT,
                PORT_NUMBER_TEXT, 5, getFieldEditorParent());
        proxyPort.setErrorMessage(ENTER_A_VALID_PORT_NUMBER_ERROR_MESSAGE);
        proxyPort.setEnabled(useProxy.getBooleanValue(), getFieldEditorParent());
        addField(proxyPort);

        useProxyAuthentication = new BooleanFieldEditor(
                PreferenceConstants.P_USE_PROXY_AUTHENTICATION, "Use authentication",
                getFieldEditorParent());
        addField(useProxyAuthentication);
        // Indenting after construction nests the checkbox under the use-proxy option; its controls
        // already exist because the field editor builds them when it is constructed.
        setHorizontalIndentOfBooleanFieldEditor(useProxyAuthentication);

        // user name
        proxyUserName = new StringFieldEditor(PreferenceConstants.P_PROXY_SERVER_USERNAME,
                "Proxy user name", getFieldEditorParent());
        proxyUserName
                .setErrorMessage("Field can not be empty when use proxy authentication is checked.");
        proxyUserName.setEnabled(useProxyAuthentication.getBooleanValue(), getFieldEditorParent());
        addField(proxyUserName);
        setHorizontalIndentOfStringFieldEditor(proxyUserName);

        // password
        proxyPassWord = new PasswordStringFieldEditor(
                PreferenceConstants.P_PROXY_SERVER_PASSWORD, "Proxy password", getFieldEditorParent());
        proxyPassWord.setEnabled(useProxyAuthentication.getBooleanValue(), getFieldEditorParent());
        proxyPassWord
                .setErrorMessage("Field can not be empty when use proxy authentication is checked.");
        addField(proxyPassWord);
        setHorizontalIndentOfStringFieldEditor(proxyPassWord);

        toggleEnabledOfProxyAuthenticationParameters(useProxyAuthentication.getBooleanValue());
    }

    private void setHorizontalIndentOfBooleanFieldEditor(final BooleanFieldEditor editor) {
        ((GridData) editor.getDescriptionControl(getFieldEditorParent()).getLayoutData()).horizontalIndent = 20;
    }

    /**
     * The text control keeps its existing GridData with an added indent, while the label gets a
     * fresh GridData that replaces any layout data it had.
     */
    private void setHorizontalIndentOfStringFieldEditor(final StringFieldEditor editor) {
        ((GridData) editor.getTextControl(getFieldEditorParent()).getLayoutData()).horizontalIndent = 20;
        final Label labelControl = editor.getLabelControl(getFieldEditorParent());
        final GridData data = new GridData();
        data.horizontalIndent = 20;
        labelControl.setLayoutData(data);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        super.propertyChange(event);
        // Running checkState on every value change, not only on validity changes, is what makes
        // ticking a checkbox enable or disable its fields at once.
        if (event.getProperty().equals(FieldEditor.VALUE)) {
            checkState();
        }
    }

    /**
     * Checks the values of the field editor and checks if all the fields
     * contain valid data.
     */
    @Override
    protected void checkState() {
        // Proxy fields follow the use-proxy checkbox first; the authentication section is then
        // adjusted, which may reload its checkbox before that checkbox is read below.
        toggleEnabledOfProxyParameters(useProxy.getBooleanValue());
        handleProxyAuthenticationSection();

        // With a proxy in use, an empty host or port is rejected: a port that ProxyServerUtil
        // refuses marks the page invalid with the port message, an empty host with the host's one.
        if (useProxy.getBooleanValue()) {
            // With empty strings disallowed, the editors' own validation also rejects empty host
            // and port text.
            setEmptyStringAllowedForStringFieldEditors(false);

            boolean portValid = ProxyServerUtil.isPortNumberValid(proxyPort.getStringValue());
            boolean hostValid = proxyHostName.getStringValue().trim().length() > 0;
            // Example: a port of "abc" that ProxyServerUtil rejects, with host "proxy", gives
            // invalid plus the port message; a valid port with host "  " trims to length 0 and
            // gives the host's message; both valid passes true and null, which clears the error.
            handleError(portValid && hostValid, !portValid ? ENTER_A_VALID_PORT_NUMBER_ERROR_MESSAGE
                    : hostValid ? null : proxyHostName.getErrorMessage());
        } else {
            setEmptyStringAllowedForStringFieldEditors(true);
            // With the proxy off nothing is checked, so any earlier error is cleared and the page
            // becomes valid.
            handleError(true, null);
        }

        // Here the authentication fields follow the authentication checkbox alone, after
        // handleProxyAuthenticationSection may have reloaded that checkbox.
        toggleEnabledOfProxyAuthenticationParameters(useProxyAuthentication.getBooleanValue());

        if (useProxyAuthentication.getBooleanValue()) {
            setEmptyStringAllowedForProxyAuthenticationFieldEditors(false);
            // The isValid guard keeps an earlier proxy error in place; for example, an invalid
            // port with an empty user name still shows the port message. An empty password alone
            // also shows the user name editor's message, which has the same text as the password
            // editor's.
            if (isValid() && (proxyUserName.getStringValue().trim().length() == 0
                    || proxyPassWord.getStringValue().trim().length() == 0)) {
                handleError(false, proxyUserName.getErrorMessage());
            }
        } else {
            setEmptyStringAllowedForProxyAuthenticationFieldEditors(true);
        }
    }

    /**
     * Handles the proxy authentication section according to use proxy checkbox.
     */
    private void handleProxyAuthenticationSection() {
        // Authentication fields are enabled only when both checkboxes are ticked, and the
        // authentication checkbox itself is greyed out while the proxy is off.
        toggleEnabledOfProxyAuthenticationParameters(bothCheckBoxesSelected());
        if (!useProxy.getBooleanValue()) {
            disableUseProxyAuthentication();
        }
        useProxyAuthentication.setEnabled(useProxy.getBooleanValue(), getFieldEditorParent());
    }

    /**
     * Only called while use proxy is unchecked, so this passes false to PreferenceUtils; load()
     * then refreshes the checkbox from the preference store so that it shows the stored value.
     */
    private void disableUseProxyAuthentication() {
        PreferenceUtils.setUseProxyServerAuthentication(useProxy.getBooleanValue());
        useProxyAuthentication.load();
    }

    /**
     * Enables or disables all the fields of the proxy server parameters based
     * on the boolean value.
     * 
     * @param enabled
     *            Fields will be enabled if true.
     */
    private void toggleEnabledOfProxyParameters(final boolean enabled) {
        proxyHostName.setEnabled(enabled, getFieldEditorParent());
        proxyPort.setEnabled(enabled, getFieldEditorParent());
    }

    /**
     * Enables or disables all the fields of the proxy authentication parameters
     * based on the boolean value.
     * 
     * @param enabled
     *            Fields will be enabled if true.
     */
    private void toggleEnabledOfProxyAuthenticationParameters(final boolean enabled) {
        proxyUserName.setEnabled(enabled, getFieldEditorParent());
        proxyPassWord.setEnabled(enabled, getFieldEditorParent());
    }

    /**
     * Toggles the editors' built-in empty check, which checkState relies on for host and port
     * while a proxy is used.
     */
    private void setEmptyStringAllowedForStringFieldEditors(final boolean allowed) {
        proxyHostName.setEmptyStringAllowed(allowed);
        proxyPort.setEmptyStringAllowed(allowed);
    }

    private void setEmptyStringAllowedForProxyAuthenticationFieldEditors(final boolean allowed) {
        proxyUserName.setEmptyStringAllowed(allowed);
        proxyPassWord.setEmptyStringAllowed(allowed);
    }

    /**
     * True only when use authentication and use proxy are both ticked; either one alone gives
     * false.
     */
    private boolean bothCheckBoxesSelected() {
        if (useProxyAuthentication.getBooleanValue() && useProxy.getBooleanValue()) {
            return true;
        }
        return false;
    }

    /**
     * The message is set before validity, and a null message clears the error line.
     */
    private void handleError(final boolean valid, final String message) {
        setErrorMessage(message);
        setValid(valid);
    }

    public void init(final IWorkbench workbench) {
    }
}
