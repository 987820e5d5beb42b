package be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard;

import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * A page in the wizard that lets the user export experiment data to a file.
 *
 */
public abstract class DefaultExperimentDataFileTypeExportWizardPage
        extends DefaultExperimentDataExportWizardPage<DefaultExperimentDataExportCompositeWithFileType> implements Listener {

    // ============================================================
	//
	// Class Variables
	//
    // ============================================================
	private static final String EMPTY_FILE_TYPE_TEXT = "Select a supported file extension for your export file (.csv, .xls, .xlsx).";
	
    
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
    public DefaultExperimentDataFileTypeExportWizardPage(final String pageName) {
        super(pageName);
    }

    // ============================================================
	//
	// Instance Methods
	//
    // ============================================================

    @Override
    protected abstract DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(final Composite parent);

    /*
     * Public methods
     */
    /**
     * Return the type of file that was chosen by the user, null if no file type was chosen.
     *
     * @return the selected file type
     */
    public final ExportFormat getFileType() {
    	// Valid only after createControl; before that the composite is null.
    	return getExportComposite().getFileType();
    }

    /** @return the name given to this page at construction. */
    public final String getPageName() {
        return getName();
    }

    /**
     * Updates the status line for this page.
     */
	@Override
    public final void updateStatus() {
    	// The file type check runs first, so its message hides the experiment and file name
    	// messages.
    	if (getFileType() == null) {
    		setMessage(EMPTY_FILE_TYPE_TEXT, WizardPage.INFORMATION);
    	} else {
    		super.updateStatus();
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
    	// Completion requires a recognised file type, then an experiment, then a non-empty file
    	// name.
    	if (getFileType() == null) {
    		return false;
    	} else {
    		return super.isPageComplete();
    	}
    }
}
