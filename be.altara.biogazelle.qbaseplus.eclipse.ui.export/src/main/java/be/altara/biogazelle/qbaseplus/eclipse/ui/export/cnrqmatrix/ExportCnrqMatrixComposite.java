package be.altara.biogazelle.qbaseplus.eclipse.ui.export.cnrqmatrix;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithErrors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The composite for the Export CNRQ Matrix.
 *
 * @invar getExportLogs() == the selection of the Export Logs Button
 * @invar getExportSampleProperties() == the selection of the Export Sample Properties Button
 */
public final class ExportCnrqMatrixComposite
    extends DefaultExperimentDataExportCompositeWithErrors {


    /**
     * Whether the data is exported as logarithms (base 10).
     */
    private boolean exportLogs = true;

    /**
     * Reads the field rather than the button, so the getter never touches the widget.
     */
    public final boolean getExportLogs() {
        return this.exportLogs;
    }

    /**
     * Private so that only the button's selection listener can change the flag; this is what keeps
     * the class invariant.
     */
    private final void setExportLogs(boolean exportLogs) {
        this.exportLogs = exportLogs;
    }

    /**
     * Whether the sample properties are exported.
     */
    private boolean exportSampleProperties = false;

    /**
     * Reads the field rather than the button, so the getter never touches the widget.
     */
    public final boolean getExportSampleProperties() {
        return this.exportSampleProperties;
    }

    /**
     * Private for the same reason as setExportLogs: only the selection listener writes this flag.
     */
    private final void setExportSampleProperties(boolean exportSampleProperties) {
        this.exportSampleProperties = exportSampleProperties;
    }

    /**
     * The Export Logs Button widget.
     */
    private Button exportLogsButton;

    /**
     * The Export Sample Properties Button widget.
     */
    private Button exportSamplePropertiesButton;

    /**
     * Create an Export CNRQ Matrix composite.
     *
     * @param parent
     *        The parent composite in which the composite is created.
     * @param style
     *        The style to use for the composite.
     * @pre parent != null
     */
    public ExportCnrqMatrixComposite(Composite parent,
                                     int style) {
        super(parent, style);
    }


    /*<section name="Layout">*/
    //---------------------------------------------------------------------
    // Creating the Layout
    //---------------------------------------------------------------------

    /**
     * Create the controls in this composite below the Include Errors Button.
     *
     * @param     composite
     *            The composite on which the controls are drawn.
     * @pre       composite != null
     * @post      true
     */
    @Override
    protected void createCompositeAfter(Composite composite) {
        // Superclass controls (including Include Errors) are created first, so these check boxes
        // appear below them.
        super.createCompositeAfter(composite);

        // Logarithmic data
        // Empty label for formatting
        Label emptyLabel = new Label(composite, SWT.NONE);
        // The blank label takes one grid cell so the check box starts in the next column, level
        // with the controls above.
        emptyLabel.setText("");
        emptyLabel.setLayoutData(new GridData());

        this.exportLogsButton = new Button(composite, SWT.CHECK);
        this.exportLogsButton.setText("Logarithm transformation (base 10)");
        // Must match the field default (true); the field only changes on selection events, so a
        // mismatch would break the invariant until the user clicks.
        this.exportLogsButton.setSelection(true);
        GridData buttonGridData = new GridData();
        buttonGridData.horizontalAlignment = SWT.FILL;
        buttonGridData.grabExcessHorizontalSpace = true;
        // Spans two columns, so together with the empty label the row fills three cells.
        buttonGridData.horizontalSpan = 2;
        this.exportLogsButton.setLayoutData(buttonGridData);
        // Both callbacks re-read the button state, so the field follows every change, whichever
        // event fires.
        this.exportLogsButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                handleExportLogsButtonSelected();
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                handleExportLogsButtonSelected();
            }
        });

        // Empty label for formatting
        Label emptyLabel1 = new Label(composite, SWT.NONE);
        emptyLabel1.setText("");
        emptyLabel1.setLayoutData(new GridData());

        this.exportSamplePropertiesButton = new Button(composite, SWT.CHECK);
        this.exportSamplePropertiesButton.setText("Export sample properties");
        // Must match the field default (false), for the same reason as the logs button.
        this.exportSamplePropertiesButton.setSelection(false);
        GridData sampleButtonGridData = new GridData();
        sampleButtonGridData.horizontalAlignment = SWT.FILL;
        sampleButtonGridData.grabExcessHorizontalSpace = true;
        sampleButtonGridData.horizontalSpan = 2;
        this.exportSamplePropertiesButton.setLayoutData(sampleButtonGridData);
        // Both callbacks re-read the button state, so the field follows every change.
        this.exportSamplePropertiesButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleExportSamplePropertiesButtonSelected();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                handleExportSamplePropertiesButtonSelected();
            }
        });
    }

    /**
     * Handle the selection of the Export Logarithmic Data Button.
     */
    private void handleExportLogsButtonSelected() {
        // Copies the current check state into the field that the page and the wizard read.
        setExportLogs(exportLogsButton.getSelection());
    }


    /**
     * Handle the selection of the Export Sample Properties Button.
     */
    private void handleExportSamplePropertiesButtonSelected() {
        // Copies the current check state into the field that the page and the wizard read.
        setExportSampleProperties(exportSamplePropertiesButton.getSelection());
    }
}
