/*
 * Shows a modal JFace dialog that edits the proxy preferences held by PreferenceUtils: whether to
 * use a proxy server, its host and port, and whether to authenticate with a user name and
 * password. createDialogArea builds the widgets from top to bottom and pre-fills them from the
 * stored preferences. The two checkboxes then decide which input fields are enabled. Every edit to
 * host or port reruns validation, which toggles the OK button and sets the error label text.
 * okPressed writes the values back, storing host, port and credentials only when the matching
 * checkboxes are checked, then closes the dialog.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.licenses;

import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ProxyServerUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The proxy settings dialog.
 * 
 */
public class ProxySettingsDialog extends Dialog {
    private Text proxyServerHostNameInputField;
    private Text proxyServerPortInputField;
    /**
     * The "Use proxy server" checkbox. Its selection decides whether the host and port fields and
     * the authentication checkbox are enabled, and whether okPressed stores host and port.
     */
    private Button useProxyServer;
    private Composite proxyServerComposite;
    /**
     * Created inside proxyServerComposite rather than the dialog area, so the message sits
     * directly under the port field and spans both grid columns.
     */
    private Label errorLabel;
    /**
     * Never set from the preferences, so it opens unselected and disabled; it becomes clickable
     * only after the user toggles the proxy server checkbox.
     */
    private Button useProxyAuthentication;
    private Text proxyUserNameInputField;
    private Text proxyPasswordInputField;
    private Composite proxyServerAuthenticationComposite;

    /**
     * CONSTRUCTOR
     * 
     * @param parentShell the parent shell
     */
    protected ProxySettingsDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(DIALOG_TITLE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The creation order matters. createProxyServerComposite reads useProxyServer's selection,
        // so that checkbox must exist first. createErrorLabel adds its label to
        // proxyServerComposite, so it must run after that composite is built.
        Composite container = (Composite) super.createDialogArea(parent);
        createCheckBoxForUsingProxyServer(container);
        createProxyServerComposite(container);
        createCheckBoxForUsingProxyAuthentication(container);
        createProxyServerAuthenticationComposite(container);
        createErrorLabel();
        return container;
    }

    @Override
    protected void okPressed() {
        // Host and port are written only while the proxy is enabled, so turning the proxy off
        // keeps the previously stored host and port in the preferences.
        if (useProxyServer.getSelection()) {
            // The following is only possible when the useProxyServer checkbox is clicked
            PreferenceUtils.setProxyServerHostName(getPproxyHostName());
            PreferenceUtils.setProxyServerPortNumber(getProxyPortNumber());
        }
        PreferenceUtils.setUseProxyServer(useProxyServer.getSelection());

        // Only set proxy user name and password when both checkboxes selected
        if (bothCheckBoxesSelected()) {
            // The following is only possible when the useProxyAuthentication checkbox is clicked
            PreferenceUtils.setProxyPassword(getProxyPassword());
            PreferenceUtils.setProxyServerUserName(getProxyUserName());
        }
        // Stores the checkbox selection as it is, even when the proxy checkbox is unchecked and
        // the authentication checkbox is disabled but still selected.
        PreferenceUtils.setUseProxyServerAuthentication(useProxyAuthentication.getSelection());
        close();
    }

    private String getPproxyHostName() {
        return proxyServerHostNameInputField.getText();
    }

    private Integer getProxyPortNumber() {
        // Integer.valueOf throws NumberFormatException for an empty or non-numeric field. The int
        // result is then boxed back into an Integer for the return type.
        return Integer.valueOf(proxyServerPortInputField.getText()).intValue();
    }

    private String getProxyUserName() {
        return proxyUserNameInputField.getText();
    }

    private String getProxyPassword() {
        return proxyPasswordInputField.getText();
    }

    /*
     * Create checkbox for "Use proxy server"
     */
    private void createCheckBoxForUsingProxyServer(Composite container) {
        useProxyServer = new Button(container, SWT.CHECK);
        useProxyServer.setText(USE_PROXY_SERVER_CHECKBOX_TEXT);
        // setSelection sends no selection event, so handleUseProxyServerSelected does not run for
        // this initial state; createProxyServerComposite applies the matching enablement instead.
        useProxyServer.setSelection(PreferenceUtils.useProxyServer());
        useProxyServer.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                handleUseProxyServerSelected();
            }
        });
    }

    /*
     * Create the 'Proxy server host name' and 'Port number', both input fields.
     */
    private void createProxyServerComposite(Composite container) {

        proxyServerComposite = new Composite(container, SWT.NONE);
        proxyServerComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        GridLayout layout = new GridLayout(2, false);
        // A negative bottom margin reduces the height GridLayout computes for this composite by 35
        // pixels, so the next control in the dialog area starts higher.
        layout.marginBottom = -35;
        proxyServerComposite.setLayout(layout);

        Label proxyServerHostNameLabel = new Label(proxyServerComposite, SWT.NONE);
        proxyServerHostNameLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        proxyServerHostNameLabel.setText(PROXY_SERVER_HOSTNAME_LABEL_TEXT);

        proxyServerHostNameInputField = new Text(proxyServerComposite, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = PROXY_SERVER_HOST_NAME_INPUT_FIELD_WIDTH_HINT;
        proxyServerHostNameInputField.setLayoutData(data);
        // The field is filled only when the stored host name is non-empty. Otherwise it stays
        // blank and is flagged once the user edits host or port.
        if (!PreferenceUtils.proxyServerHostName().isEmpty()) {
            proxyServerHostNameInputField.setText(PreferenceUtils.proxyServerHostName());
        }
        // The listener is added after setText, so the prefill raises no ModifyEvent. Validation
        // calls getButton(0), and during createDialogArea the button bar does not exist yet.
        proxyServerHostNameInputField.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent event) {
                validateProxyParametersInputFields();
            }
        });

        Label proxyServerPortNumberLabel = new Label(proxyServerComposite, SWT.NONE);
        proxyServerPortNumberLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        proxyServerPortNumberLabel.setText(PROXY_SERVER_PORT_NUMBER_LABEL_TEXT);

        proxyServerPortInputField = new Text(proxyServerComposite, SWT.SINGLE | SWT.BORDER);
        data = new GridData(SWT.LEFT, SWT.TOP, false, false);
        data.widthHint = WIDTH_OF_PORT_NUMBER_FIELD;
        proxyServerPortInputField.setLayoutData(data);
        // A stored port is shown through toString, so 8080 appears as "8080"; a null port leaves
        // the field empty.
        if (PreferenceUtils.proxyServerPort() != null) {
            proxyServerPortInputField.setText(PreferenceUtils.proxyServerPort().toString());
        }
        proxyServerPortInputField.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent event) {
                validateProxyParametersInputFields();
            }
        });
        // Host and port open enabled only if the proxy checkbox was restored as selected.
        toggleEnabledOfProxyInputFields(useProxyServer.getSelection());
    }

    private void createProxyServerAuthenticationComposite(Composite container) {
        proxyServerAuthenticationComposite = new Composite(container, SWT.NONE);
        GridData data = new GridData(SWT.FILL, SWT.TOP, true, true);
        data.horizontalIndent = HORIZONTAL_INDENT_OF_PROXY_AUTH_SECTION;
        proxyServerAuthenticationComposite.setLayoutData(data);
        proxyServerAuthenticationComposite.setLayout(new GridLayout(2, false));

        Label proxyUserNameLabel = new Label(proxyServerAuthenticationComposite, SWT.NONE);
        proxyUserNameLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        proxyUserNameLabel.setText(PROXY_USER_LABEL_TEXT);

        proxyUserNameInputField = new Text(proxyServerAuthenticationComposite, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = PROXY_SERVER_AUTHENTICATION_INPUT_FIELD_WIDTH_HINT;
        proxyUserNameInputField.setLayoutData(data);
        if (!PreferenceUtils.proxyServerUserName().isEmpty()) {
            proxyUserNameInputField.setText(PreferenceUtils.proxyServerUserName());
        }

        Label pProxyPassWordLabel = new Label(proxyServerAuthenticationComposite, SWT.NONE);
        pProxyPassWordLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        pProxyPassWordLabel.setText(PROXY_PASSWORD_TEXT);

        proxyPasswordInputField = new Text(proxyServerAuthenticationComposite,
                SWT.SINGLE | SWT.PASSWORD | SWT.BORDER | SWT.LEFT);
        data = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        data.widthHint = PROXY_SERVER_AUTHENTICATION_INPUT_FIELD_WIDTH_HINT;
        proxyPasswordInputField.setLayoutData(data);
        if (!PreferenceUtils.proxyServerPassword().isEmpty()) {
            proxyPasswordInputField.setText(PreferenceUtils.proxyServerPassword());
        }
        // The authentication fields always open disabled, whatever the stored state.
        // handleProxyAuthenticationSection enables them later, once both checkboxes are selected.
        toggleEnabledOfProxyAuthenticationInputFields(false);
    }

    /*
     * Create the check box for using the proxy authentication.
     */
    private void createCheckBoxForUsingProxyAuthentication(Composite container) {
        // This local composite only wraps the authentication checkbox to give it the indent. It
        // shadows the useProxyServer field, so inside this method the name means the composite,
        // not the checkbox.
        final Composite useProxyServer = new Composite(container, SWT.NONE);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.horizontalIndent = HORIZONTAL_INDENT_OF_PROXY_AUTH_SECTION;
        useProxyServer.setLayoutData(data);
        useProxyServer.setLayout(new GridLayout(1, false));

        this.useProxyAuthentication = new Button(useProxyServer, SWT.CHECK);
        this.useProxyAuthentication.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
        this.useProxyAuthentication.setText(USE_PROXY_AUTHENTICATION_CHECKBOX_TEXT);
        this.useProxyAuthentication.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                handleUseProxyAuthenticationClicked();
            }
        });
        // Starts disabled; handleProxyAuthenticationSection enables it whenever the proxy server
        // checkbox becomes selected.
        this.useProxyAuthentication.setEnabled(false);
    }

    private void handleUseProxyAuthenticationClicked() {
        // The checkbox is clickable only while the proxy checkbox is selected, so its own
        // selection here gives the same result as bothCheckBoxesSelected.
        toggleEnabledOfProxyAuthenticationInputFields(useProxyAuthentication.getSelection());
    }

    /*
     * Create an Error Label for showing error messages on the Dialog.
     */
    private void createErrorLabel() {
        // SWT.WRAP lets a long message, such as both errors joined together, break across lines
        // within the label's height hint.
        errorLabel = new Label(proxyServerComposite, SWT.WRAP);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        gridData.heightHint = ERROR_LABEL_HEIGHT_HINT;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = SWT.FILL;
        errorLabel.setLayoutData(gridData);
    }

    private void handleUseProxyServerSelected() {
        // Turning the proxy off also disables the authentication fields, but the authentication
        // checkbox keeps its selection. Turning the proxy back on therefore restores those fields
        // to their earlier state.
        toggleEnabledOfProxyInputFields(useProxyServer.getSelection());
        handleProxyAuthenticationSection();
        if (useProxyServer.getSelection()) {
            validateProxyParametersInputFields();
        } else {
            // With the proxy off, host and port are not saved, so any earlier error is cleared and
            // OK is enabled again.
            setOkButtonEnabled(true);
            setErrorMessage("");
        }

    }

    private void handleProxyAuthenticationSection() {
        // Credentials are enabled only when both boxes are checked. The authentication checkbox is
        // then made clickable exactly while the proxy checkbox is selected.
        toggleEnabledOfProxyAuthenticationInputFields(bothCheckBoxesSelected());
        useProxyAuthentication.setEnabled(useProxyServer.getSelection());
    }

    private boolean bothCheckBoxesSelected() {
        // True only when both checkboxes are selected; for example, proxy on and authentication
        // off gives false.
        if ((useProxyServer.getSelection() && useProxyAuthentication.getSelection()) == true) {
            return true;
        }
        return false;
    }

    private void toggleEnabledOfProxyInputFields(boolean enable) {
        this.proxyServerHostNameInputField.setEnabled(enable);
        this.proxyServerPortInputField.setEnabled(enable);
    }

    private void toggleEnabledOfProxyAuthenticationInputFields(boolean enable) {
        this.proxyUserNameInputField.setEnabled(enable);
        this.proxyPasswordInputField.setEnabled(enable);
    }

    /*
     * Validate that :
     * - Valid host name and port number entered.
     */
    private void validateProxyParametersInputFields() {
        StringBuilder errorMessageBuilder = new StringBuilder();

        // Each failing check appends its own message, separated by a space. With an empty host and
        // a rejected port, the label reads "Host name can not be empty. Enter a valid port
        // number." and OK is disabled.
        if (isProxyServerHostNameInputFieldValid() && isProxyServerPortNumberInputFieldValid()) {
            setOkButtonEnabled(true);
            setErrorMessage("");
        } else {
            if (!isProxyServerHostNameInputFieldValid()) {
                errorMessageBuilder.append(ERROR_MESSAGE_HOST_NAME_CAN_NOT_BE_EMPTY);
            }
            if (!isProxyServerPortNumberInputFieldValid()) {
                if (errorMessageBuilder.length() != 0) {
                    errorMessageBuilder.append(" ");
                }
                errorMessageBuilder.append(ERROR_MESSAGE_ENTER_A_VALID_PORT_NUMBER);
            }
            setOkButtonEnabled(false);
            setErrorMessage(errorMessageBuilder.toString());
        }
    }

    private boolean isProxyServerHostNameInputFieldValid() {
        if (!isProxyServerHostNameEmpty()) {
            return true;
        }
        return false;
    }

    private boolean isProxyServerHostNameEmpty() {
        // Only the empty string counts as empty; a host made of spaces passes validation and is
        // saved as typed.
        if (proxyServerHostNameInputField.getText().isEmpty()) {
            return true;
        }
        return false;
    }

    private boolean isProxyServerPortNumberInputFieldValid() {
        // The raw field text, possibly empty, is passed unchanged to
        // ProxyServerUtil.isPortNumberValid, which alone decides which ports are accepted.
        return ProxyServerUtil.isPortNumberValid(proxyServerPortInputField.getText());
    }

    private void setErrorMessage(String errorMessage) {
        errorLabel.setText(errorMessage);
    }

    private void setOkButtonEnabled(boolean enabled) {
        // Button id 0 is the JFace OK button id. That button exists only after createButtonBar has
        // run, which comes after createDialogArea.
        getButton(0).setEnabled(enabled);
    }

    /**
     * Width hints are in pixels. This one is shared by the user name and password fields.
     */
    private static final int PROXY_SERVER_AUTHENTICATION_INPUT_FIELD_WIDTH_HINT = 200;
    private static final String USE_PROXY_AUTHENTICATION_CHECKBOX_TEXT = "Use proxy authentication";
    private static String DIALOG_TITLE = "Proxy parameters";
    private static final int PROXY_SERVER_HOST_NAME_INPUT_FIELD_WIDTH_HINT = 200;
    private static final String PROXY_SERVER_HOSTNAME_LABEL_TEXT = "Hostname:";
    private static final String USE_PROXY_SERVER_CHECKBOX_TEXT = "Use proxy server";
    private static final String PROXY_SERVER_PORT_NUMBER_LABEL_TEXT = "Port number:";
    /**
     * Pixel width hint that keeps the port field narrower than the 200-pixel host name field.
     */
    private static final int WIDTH_OF_PORT_NUMBER_FIELD = 40;
    /**
     * Pixel height hint reserved for the error label under the port field.
     */
    private static final int ERROR_LABEL_HEIGHT_HINT = 30;
    private static final int HORIZONTAL_INDENT_OF_PROXY_AUTH_SECTION = 10;
    private static final String PROXY_PASSWORD_TEXT = "Proxy password:";
    private static final String PROXY_USER_LABEL_TEXT = "Proxy user:";
    private static final String ERROR_MESSAGE_ENTER_A_VALID_PORT_NUMBER = "Enter a valid port number.";
    private static final String ERROR_MESSAGE_HOST_NAME_CAN_NOT_BE_EMPTY = "Host name can not be empty.";
}
