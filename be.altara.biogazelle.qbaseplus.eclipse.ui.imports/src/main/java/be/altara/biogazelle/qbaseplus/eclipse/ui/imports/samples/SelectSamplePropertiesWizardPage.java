/*
 * Second page, where the user ticks which sample properties to import; Name and Type are locked
 * on. Each optional box shares one selection listener. That listener rebuilds a warning naming the
 * ticked optional properties that will overwrite existing samples with the same name, then repacks
 * the page. getSelectedProperties turns the ticked boxes into SampleProperty values, which the
 * wizard uses both to decide whether Finish is allowed and to drive the import.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples;

import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.eclipse.ui.FormTextComposite;
import be.altara.eclipse.ui.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectSamplePropertiesWizardPage extends WizardPage {

    /**
     * The trailing newline adds space between this label and the check boxes.
     */
    private static final String DESCRIPTION = "Sample name and type are mandatory, other sample properties are optional.\n";

    /**
     * Form markup for FormTextComposite; MessageFormat fills {0} with the property list built in
     * getWarningText. The empty form below replaces it when no optional property is ticked.
     */
    private static final String TEXT_OVERRIDE_WARNING = "<form><p><b>Warning:</b> {0} of existing samples with the same name will be overridden.</p></form>";
    private static final String TEXT_OVERRIDE_WARNING_EMPTY = "<form><p></p></form>";

    /**
     * Shared by all five optional check boxes. It reads warningText, which createControl assigns
     * before any selection event can occur.
     */
    private SelectionListener selectionListener = new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent event) {
            warningText.setText(getWarningText(), true, false);
            // Repacks so the page grows or shrinks to fit the new warning length.
            getControl().pack();
        }
    };

    private Button nameButton;
    private Button typeButton;
    private Button descriptionButton;
    private Button quantityButton;
    private Button normalizationFactorButton;
    private Button customPropertiesButton;
    private Button positiveControlQuantityButton;
    private FormTextComposite warningText;

    public SelectSamplePropertiesWizardPage(String pageName) {
        super(pageName);
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        composite.setLayout(gridLayout);

        // Initial size only; the grid layout places the children inside it.
        composite.setSize(new Point(450, 400));

        Label descriptionLabel = new Label(composite, SWT.NONE);
        descriptionLabel.setText(DESCRIPTION);

        nameButton = new Button(composite, SWT.CHECK);
        nameButton.setText("Name");
        nameButton.setSelection(true);
        // Checked and disabled, so NAME and TYPE are always in getSelectedProperties and the user
        // cannot drop them.
        nameButton.setEnabled(false);

        typeButton = new Button(composite, SWT.CHECK);
        typeButton
                .setText("Type (unknown UNKN, standard STD, no template control NTC, no amplification control NAC, no reverse transcription NRT, postitive control POS)");
        typeButton.setSelection(true);
        typeButton.setEnabled(false);

        descriptionButton = new Button(composite, SWT.CHECK);
        descriptionButton.setText("Description (free sample description)");

        descriptionButton.addSelectionListener(selectionListener);

        quantityButton = new Button(composite, SWT.CHECK);
        quantityButton.setText("Quantity (only for standards)");

        quantityButton.addSelectionListener(selectionListener);

        normalizationFactorButton = new Button(composite, SWT.CHECK);
        normalizationFactorButton.setText("Normalization factor (custom value)");

        normalizationFactorButton.addSelectionListener(selectionListener);
        
        positiveControlQuantityButton = new Button(composite, SWT.CHECK);
        positiveControlQuantityButton.setText("Positive control quantity");
        
        positiveControlQuantityButton.addSelectionListener(selectionListener);

        customPropertiesButton = new Button(composite, SWT.CHECK);
        customPropertiesButton
                .setText("Custom properties (one or more extra column headers, used for result visualization (sample grouping and rescaling) and statistics)");

        customPropertiesButton.addSelectionListener(selectionListener);

        // fill the area between the buttons above and warning at bottom
        Label dummy = new Label(composite, SWT.NONE);
        // Empty label that fills the row's width between the check boxes and the warning.
        GridData dummyGridData = new GridData();
        dummyGridData.horizontalAlignment = GridData.FILL;
        dummyGridData.grabExcessHorizontalSpace = true;
        dummy.setLayoutData(dummyGridData);

        // warning message
        this.warningText = new FormTextComposite(composite, SWT.NONE, TEXT_OVERRIDE_WARNING,
                new FormTextComposite.LinkHandler() {
                    // Only hrefs whose text begins with "http" (https included) open the web
                    // browser; any other link is ignored.
                    public void handleLink(Object href) {
                        final String URL = href.toString();
                        if (URL.substring(0, 4).equals("http")) {
                            /* Open the web browser while showing a busy cursor */
                            BusyIndicator.showWhile(null, new Runnable() {
                                public void run() {
                                    Utils.openWebBrowser(URL);
                                }
                            });
                        }
                    }
                });
        // Nothing optional is ticked yet, so this sets the empty form.
        warningText.setText(getWarningText(), true, false);

        GridData warningTextGridData = new GridData();
        warningTextGridData.horizontalAlignment = GridData.FILL;
        warningTextGridData.grabExcessHorizontalSpace = true;
        this.warningText.setLayoutData(warningTextGridData);

        setControl(composite);
    }

    /**
     * Properties are listed in a fixed order that differs from the screen order, with CUSTOM
     * before POSITIVE_CONTROL_QUANTITY. Ticking Quantity alone gives [NAME, TYPE, QUANTITY].
     */
    public List<SampleProperty> getSelectedProperties() {
        List<SampleProperty> selectedProperties = new ArrayList<SampleProperty>();
        if (nameButton.getSelection()) {
            selectedProperties.add(SampleProperty.NAME);
        }
        if (typeButton.getSelection()) {
            selectedProperties.add(SampleProperty.TYPE);
        }
        if (descriptionButton.getSelection()) {
            selectedProperties.add(SampleProperty.DESCRIPTION);
        }
        if (quantityButton.getSelection()) {
            selectedProperties.add(SampleProperty.QUANTITY);
        }
        if (normalizationFactorButton.getSelection()) {
            selectedProperties.add(SampleProperty.NORMALIZATION_FACTOR);
        }
        if (customPropertiesButton.getSelection()) {
            selectedProperties.add(SampleProperty.CUSTOM);
        }
        if (positiveControlQuantityButton.getSelection()) {
            selectedProperties.add(SampleProperty.POSITIVE_CONTROL_QUANTITY);
        }
        return selectedProperties;
    }

    /**
     * Only the five optional boxes appear here; Name and Type are never named in the warning.
     */
    private String getWarningText() {
        List<String> propertyDescriptions = new ArrayList<String>();
        if (descriptionButton.getSelection()) {
            propertyDescriptions.add("description");
        }
        if (quantityButton.getSelection()) {
            propertyDescriptions.add("quantity");
        }
        if (normalizationFactorButton.getSelection()) {
            propertyDescriptions.add("normalization factor");
        }
        if (customPropertiesButton.getSelection()) {
            propertyDescriptions.add("custom properties");
        }
        
        if (positiveControlQuantityButton.getSelection()) {
            propertyDescriptions.add("positive control quantity");
        }
        
        if (propertyDescriptions.size() > 0) {
            String properties = "";
            // Builds an English list: "quantity" and "custom properties" give "Quantity and custom
            // properties"; adding "description" gives "Description, quantity and custom
            // properties".
            for (int i = 0; i < propertyDescriptions.size(); i++) {
                if (i == 0) {
                    // Only the first entry is capitalised because it starts the sentence.
                    properties = propertyDescriptions.get(0).substring(0, 1).toUpperCase() + propertyDescriptions.get(0).substring(1);
                } else if (i + 1 == propertyDescriptions.size()) {
                    properties += " and " + propertyDescriptions.get(i);
                } else {
                    properties += ", " + propertyDescriptions.get(i);
                }
            }
            // add a line break if list is too long
            if (propertyDescriptions.size() > 4) {
                properties += "<br></br>";
            }
            return MessageFormat.format(TEXT_OVERRIDE_WARNING, properties);
        } else {
            return TEXT_OVERRIDE_WARNING_EMPTY;
        }
    }
}
