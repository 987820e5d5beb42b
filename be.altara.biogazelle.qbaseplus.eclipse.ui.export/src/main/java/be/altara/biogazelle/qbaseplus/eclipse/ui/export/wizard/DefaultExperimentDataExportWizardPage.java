package be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * A page in the wizard that lets the user export experiment data to a file.
 *
 */
public abstract class DefaultExperimentDataExportWizardPage<T extends DefaultExperimentDataExportComposite>
        extends DefaultExportWizardPage<T> implements Listener {

    // ============================================================
	//
	// Class Variables
	//
    // ============================================================
    private static final String EMPTY_EXPERIMENT_TEXT = "Select an experiment to export data.";
    
    // ============================================================
	//
	// Instance Variables
	//
    // ============================================================
    private Experiment selectedExperiment = null;
    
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
    public DefaultExperimentDataExportWizardPage(final String pageName) {
        super(pageName);
    }

    // ============================================================
	//
	// Instance Methods
	//
    // ============================================================

    protected abstract T getExperimentExportComposite(final Composite parent);

    /*
     * Public methods
     */
    @Override
    public final T getExportComposite(final Composite composite) {
    	 // Applies the experiment remembered by setSelectedExperiment, which may have been set
    	 // before the control existed; a null experiment leaves nothing selected.
    	 T exportComposite = getExperimentExportComposite(composite);
    	 exportComposite.setSelectedExperiment(selectedExperiment);
    	 
    	 return exportComposite;
    }
    
    /**
     * Return the experiment that was chosen by the user, null if no experiment was chosen.
     *
     * @return the selected experiment
     */
    public final Experiment getExperiment() {
    	// Valid only after createControl; before that the composite is null.
    	return getExportComposite().getExperiment();
    }
    
    @Override
	public void updateStatus() {
    	// A missing experiment is reported before any file name message.
    	if (getExperiment() == null) {
    		setMessage(EMPTY_EXPERIMENT_TEXT, WizardPage.INFORMATION);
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
    	// Finish requires an experiment in addition to the file name checks of the superclass.
    	if (getExperiment() == null) {
    		return false;
    	} else {
    		return super.isPageComplete();
    	}
    }

    /**
     * Set the selected experiment if the user opened the wizard with a specific experiment selected
     * in the tree.
     *
     * @param experiment
     *            the selected experiment
     */
    public final void setSelectedExperiment (final Experiment experiment) {
    	// Remembered so that a composite created later still gets the preselection; if the
    	// composite already exists it is updated now.
    	this.selectedExperiment = experiment;
    	if (getExportComposite() != null) {
    		getExportComposite().setSelectedExperiment(selectedExperiment);
    	}
    }
}
