/*
 * Wizard page that shows the result of format detection and lets the user choose between quick and
 * manual import. createControl must run first to build the DetectionComposite. The wizard then
 * calls initialize with the detected formats, and their count decides which radio is preselected
 * and which diagnostic is shown. Three sources set whether the page is complete: the quick-import
 * radio, the upload form's required-field listener, and initialize itself. canFlipToNextPage
 * blocks Next while quick import is selected, and getUploadInformation formats the upload form
 * fields as text.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites.DetectionComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites.UploadInformation;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites.UploadInformationComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.Set;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class DetectionPage extends WizardPage {

    private DetectionComposite control;

    private Set<InputFormat> detectedFormats;

    public DetectionPage(String pageName) {
        super(pageName);
        setTitle("Choose your import method");
    }

    public void createControl(Composite parent) {
        // Passes the upload form's completeness straight through as this page's completeness, so
        // the page stays incomplete while the form reports incomplete.
        final UploadInformationComposite.RequiredFieldListener requiredFieldListener = new UploadInformationComposite.RequiredFieldListener() {

            @Override
            public void changed(boolean isFormComplete) {
                invalidatePage(isFormComplete);
            }
        };

        // Only the quick-import radio forwards to this adapter. Selecting it marks the page
        // complete and refreshes the wizard buttons so they reflect the new choice.
        control = new DetectionComposite(parent, SWT.NONE, new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                setPageComplete(true);
                getWizard().getContainer().updateButtons();
            }
        }, PreferenceUtils.useProxyServer(), requiredFieldListener);
        setControl(control);
        // The page starts incomplete and only becomes complete once initialize runs or a radio or
        // form change reports it.
        setPageComplete(false);
    }

    private void invalidatePage(boolean formComplete) {
        setPageComplete(formComplete);
    }

    public void initialize(Set<InputFormat> inputFormats) {
        boolean useProxyServer = PreferenceUtils.useProxyServer();

        // this should not happen
        assert inputFormats != null;
        // The assert only runs with assertions enabled; otherwise a null set fails at the size()
        // call below.
        this.detectedFormats = inputFormats;
        // One format means quick import is enabled and preselected. Zero formats disable quick
        // import and force manual import. Two or more, for example a set of 2, reach the else
        // branch, where the multiple-formats flag also forces manual import but with a different
        // message.
        if (this.detectedFormats.size() == 1) {
            InputFormat detectedFormat = Iterables.getOnlyElement(inputFormats);
            StringBuilder diagnostic = new StringBuilder();
            diagnostic.append("Format ")
                    .append(detectedFormat.getDescription())
                    .append(" was detected.\n")
                    .append("You can choose to quickly import this run or use manual import " +
                            "if you want to customize further.");
            // The proxy preference is passed as the show-upload-message flag, so the no-upload
            // notice is visible only when a proxy server is configured.
            control.initialize(true, false, useProxyServer, diagnostic.toString());
        } else if (this.detectedFormats.size() < 1) {
            control.initialize(false, false, useProxyServer, "Couldn't detect the exact format of this file," + " you will have to manually select the import format. \n\nPlease consider reformatting your data in the qBase format as described on the qbase+ website.");
        } else {
            control.initialize(false, true, useProxyServer, "Multiple formats are compatible with your file." + " Proceed to the next step of the wizard to select the appropriate format.");
        }
        // Whatever was detected, the page is complete after initialization, and any earlier error
        // message is cleared before the buttons refresh.
        setPageComplete(true);
        setErrorMessage(null);
        getWizard().getContainer().updateButtons();
    }

    public boolean isQuickImport() {
        return control.isQuickImport();
    }

    public Set<InputFormat> getDetectedFormats() {
        return detectedFormats;
    }

    @Override
    public boolean canFlipToNextPage() {
        // Next is disabled while quick import is selected; with manual import the following page
        // is reachable.
        if (control.isQuickImport()) {
            return false;
        }
        return true;
    }

    public String getUploadInformation() {
        final UploadInformation uploadInformation = control.getUploadInformation();
        final String[] uploadInformationText = {""};
        // The upload form's getters run on the display thread through syncExec. The result comes
        // back through a one-element array because the anonymous Runnable can only capture final
        // locals.
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run() {
                // ImmutableMap.of keeps insertion order, so the text reads for example
                // "InstrumentType : X", then InstrumentSupplier, Software version and Comment, one
                // per line. ImmutableMap.of throws NullPointerException if any getter returns
                // null.
                uploadInformationText[0] = Joiner.on("\n")
                        .withKeyValueSeparator(" : ")
                        .join(ImmutableMap.of("InstrumentType", uploadInformation.getInstrumentType(), "InstrumentSupplier", uploadInformation.getInstrumentSupplier(), "Software version", uploadInformation.getSoftwareVersion(), "Comment", uploadInformation.getComment()));
            }
        });
        return uploadInformationText[0];
    }
}
