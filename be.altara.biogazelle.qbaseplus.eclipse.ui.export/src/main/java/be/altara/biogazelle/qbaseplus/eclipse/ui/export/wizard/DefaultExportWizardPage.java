package be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard;

import java.io.File;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A page in the wizard.
 *
 */
public abstract class DefaultExportWizardPage<T extends DefaultExportComposite> 
        extends WizardPage implements Listener {

    // ============================================================
	//
	// Class Variables
	//
    // ============================================================
	private static final String EMPTY_FILE_NAME_TEXT = "Browse for export file.";
    /**
     * Shown as a warning only; a relative name still lets the page complete.
     */
    private static final String RELATIVE_FILE_NAME_TEXT = "Please choose an export file including directory name.";
    // ============================================================
	//
	// Instance Variables
	//
    // ============================================================
    private T exportComposite = null;
    
    // ============================================================
	//
	// Constructor
	//
    // ============================================================

    /**
     * Constructor.
     *
     * @param pageName
     *            the name for this page
     */
    public DefaultExportWizardPage(final String pageName) {
        super(pageName);
    }

    // ============================================================
	//
	// Instance Methods
	//
    // ============================================================

    /*
     * Public methods
     */
    @Override
    public void createControl(final Composite parent) {
        	// The composite must exist before updateStatus, which reads the file name from it.
        	exportComposite = this.getExportComposite(parent);
        	exportComposite.addListener(this);

		// Status is computed once before the control is set so the initial message is correct.
		updateStatus();
		setControl(exportComposite);
    }
    
    protected abstract T getExportComposite(Composite parent);
    
    /**
     * Return the filename of the export file.
     *
     * @return The file name as written in the text field.
     */
    public final String getFileName() {
        return exportComposite.getFileName();
    }

    /**
     * Updates the status line for this page.
     */
    public void updateStatus() {
       // An empty name gives an informational prompt; a relative name such as "report.csv" gives a
       // warning; an absolute name clears the message.
       if (this.getFileName().equals("")) {
            setMessage(EMPTY_FILE_NAME_TEXT, WizardPage.INFORMATION);
        } else {
        		
		if (!(new File(getFileName()).isAbsolute())) {
                setMessage(RELATIVE_FILE_NAME_TEXT, WizardPage.WARNING);
            } else {
                setMessage((String)null);
            }
        }
    }
    
    /**
     * Returns whether this page is complete, thereby defining whether the Finish button should be enabled or not.
     * We base this decision on the parameters specified in this page.
     *
     * @return true iff the user has specified the parameters, false otherwise.
     */
    @Override
	public boolean isPageComplete() {
        // Only an empty file name blocks completion; relative names are accepted.
        boolean errorFree = true;

        if (this.getFileName().equals("")) {
            errorFree = false;
        }

        return errorFree;
    }
    
    /**
     * Get the export composite corresponding to this wizard page.
     * 
     * @return the export composite
     */
    protected T getExportComposite() {
    	// Null until createControl has run.
    	return exportComposite;
    }
    
    @Override
	public void handleEvent(final Event event) {
		updateStatus();
		// Makes the wizard re-query isPageComplete so the Finish button follows the new state.
		this.getWizard().getContainer().updateButtons();
	}
}
