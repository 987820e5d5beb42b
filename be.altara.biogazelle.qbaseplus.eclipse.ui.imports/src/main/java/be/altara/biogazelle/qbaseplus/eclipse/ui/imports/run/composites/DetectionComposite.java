/*
 * Composite holding the quick and manual import radios, a read-only diagnostic text, an optional
 * upload form and a notice that upload is unavailable. The constructor builds the widgets in a
 * one-column grid and creates the upload form only when no proxy server is in use. initialize
 * later sets the radio state, the diagnostic text and the notice's visibility. The owning page
 * reads the user's choice through isQuickImport and the upload fields through
 * getUploadInformation.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DetectionComposite extends Composite {

    private Button quickImportBtn;
    private Button manualImportBtn;
    private Text diagnosticText;
    private Button btnUpload;
    /**
     * Null when the composite was built with useProxyServer true, since the form is then never
     * created.
     */
    private UploadInformationComposite uploadInformation;
    private Label noUploadMessageLabel;
    private UploadInformationComposite.RequiredFieldListener requiredFieldListener;

    private static final String NO_UPLOAD_MESSAGE = "Direct upload of unrecognized import files is not available because you configured a proxy server to log in to qbase+." +
            " You can upload these by creating a support ticket in your account.";

    /**
     * Create the composite.
     */
    public DetectionComposite(Composite parent, int style, final SelectionListener listener, Boolean useProxyServer, UploadInformationComposite.RequiredFieldListener requiredFieldListener) {
        super(parent, style);
        this.requiredFieldListener = requiredFieldListener;
        setLayout(new GridLayout(1, false));

        // Empty labels act as vertical spacers in the single-column grid.
        new Label(this, SWT.NONE);
        quickImportBtn = new Button(this, SWT.RADIO);
        quickImportBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        quickImportBtn.setText("Quick import");
        // Only the quick-import radio is wired to the caller's listener; selecting manual import
        // sends it no event.
        quickImportBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                listener.widgetSelected(e);
            }
        });

        manualImportBtn = new Button(this, SWT.RADIO);
        manualImportBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        manualImportBtn.setText("Manual import");

        new Label(this, SWT.NONE);

        diagnosticText = new Text(this, SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.MULTI);
        // Placeholder text; initialize replaces it with the diagnostic for the detected formats.
        diagnosticText.setText("The file format was automatically detected, you can import the file directly.\nYou can still use manual import if you want to change the run name.\n\nThe file format could not be detected.");
        GridData ld_diagnosticText = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        ld_diagnosticText.heightHint = 67;
        diagnosticText.setLayoutData(ld_diagnosticText);

        // The upload form is created hidden, and only when no proxy server is used; with a proxy,
        // uploadInformation stays null.
        if (!useProxyServer) {
            uploadInformation = new UploadInformationComposite(this, SWT.NONE, requiredFieldListener);
            GridData ld_uploadCompos = new GridData(SWT.CENTER, SWT.FILL, true, true, 1, 1);
            ld_uploadCompos.widthHint = 450;
            ld_uploadCompos.verticalIndent = 5;
            uploadInformation.setLayoutData(ld_uploadCompos);
            uploadInformation.setVisible(false);
        }

        // The no-upload notice is always created, and initialize decides whether it is visible.
        noUploadMessageLabel = new Label(this, SWT.NONE);
        noUploadMessageLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        noUploadMessageLabel.setText(NO_UPLOAD_MESSAGE);

    }

    /**
     * @param quickImportPossible
     * @param multipleFormats
     * @param showMessageAboutUpload whether the message about upload is shown
     * @param diagnostic
     */
    public void initialize(boolean quickImportPossible, boolean multipleFormats, boolean showMessageAboutUpload, String diagnostic) {
        // Multiple formats take precedence: with multipleFormats true, quick import is disabled
        // and manual selected even if quickImportPossible is also true. Otherwise quick import is
        // selected and enabled only when it is possible, and the remaining case forces manual
        // import as for multiple formats.
        if (multipleFormats) {
            quickImportBtn.setSelection(false);
            quickImportBtn.setEnabled(false);
            manualImportBtn.setSelection(true);
        } else if (quickImportPossible) {
            quickImportBtn.setSelection(true);
            quickImportBtn.setEnabled(true);
            manualImportBtn.setSelection(false);
        } else {
            quickImportBtn.setSelection(false);
            quickImportBtn.setEnabled(false);
            manualImportBtn.setSelection(true);
        }
        diagnosticText.setText(diagnostic);

        noUploadMessageLabel.setVisible(showMessageAboutUpload);
    }

    public boolean isQuickImport() {
        // True exactly when the quick-import radio is selected; the manual radio's state is not
        // consulted.
        return quickImportBtn.getSelection();
    }

    public boolean isFormComplete() {
        // Delegates to the upload form, which exists only when no proxy server is configured.
        return uploadInformation.isFormComplete();
    }

    public UploadInformation getUploadInformation() {
        return uploadInformation;
    }

}
