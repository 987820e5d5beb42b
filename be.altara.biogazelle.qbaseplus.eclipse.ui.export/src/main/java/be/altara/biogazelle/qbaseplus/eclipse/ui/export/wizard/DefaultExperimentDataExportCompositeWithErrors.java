/*
 * Adds an "Include Errors" check box to the experiment and file-type export form, placed after the
 * file name row through the createCompositeAfter hook. The box starts checked, which matches the
 * initial true of includeErrors. Each selection event copies the box's state into includeErrors,
 * and callers read it through getIncludeErrors.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An extension point to choose to which experiment you want to export the data, as well as the file type
 * for the export file.
 *
 */
public abstract class DefaultExperimentDataExportCompositeWithErrors  extends DefaultExperimentDataExportCompositeWithFileType {

    /**
     * Assigned inside the superclass constructor via createCompositeAfter, so it must keep having
     * no initializer, which would overwrite it afterwards.
     */
    private Button includeErrorsButton;

    /**
     * This initializer runs after the superclass constructor has already built the box; its value
     * must match the box's initial checked state or the two disagree until the first click.
     */
    private boolean includeErrors = true;
    private Label spacerLabel3;
    

    // ============================================================
	//
	// Constructor
	//
    // ============================================================

    /**
     * Constructor.
     */
    public DefaultExperimentDataExportCompositeWithErrors(final Composite parent, final int style) {
        super(parent, style);
    }

    // ============================================================
	//
	// Instance Methods
	//
    // ============================================================

    /*
     * Private methods
     */
    
    protected void createCompositeAfter(final Composite mainComposite) {
        // The blank label fills the first of the three grid columns so the check box sits in the
        // second.
        spacerLabel3 = new Label(mainComposite, SWT.NONE);
        spacerLabel3.setText("");
        
        includeErrorsButton = new Button(mainComposite, SWT.CHECK);
        includeErrorsButton.setText("Include Errors");
        includeErrorsButton.setSelection(true);
        includeErrorsButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(final SelectionEvent arg0) {
				handleIncludeErrorsButtonSelected();
			}

			@Override
			public void widgetSelected(final SelectionEvent arg0) {
				handleIncludeErrorsButtonSelected();
			}
		});
        // Fills the third column so the row is complete and later widgets start on a new row.
        new Label(mainComposite, SWT.NONE).setText("");

    }

    private void handleIncludeErrorsButtonSelected() {
    	// Reads the box's actual state rather than toggling, so the field stays correct however
    	// many selection events arrive.
    	this.setIncludeErrors(includeErrorsButton.getSelection());
    }
    
	public final boolean getIncludeErrors() {
		return includeErrors;
	}

	private final void setIncludeErrors(final boolean includeErrors) {
		this.includeErrors = includeErrors;
	}

}
