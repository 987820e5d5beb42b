/*
 * First wizard page, wrapping the import composite. Queries for the file name, files, separator
 * and experiment are all forwarded to that composite, so they work only after createControl has
 * run. The page listens to the composite's events to refresh its information message and have the
 * container re-check its buttons. It is complete once a non-empty file name and an experiment are
 * chosen.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.File;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/*
 * This is the first page of the wizard for importing samples data
 */
public final class ImportSamplesWizardPage extends WizardPage implements Listener {

    private static final String EMPTY_FILE_NAME_TEXT = "Browse for samples import file.";
    private static final String EMPTY_EXPERIMENT_TEXT = "Select an experiment to import the samples.";

    private ImportSamplesComposite importSamplesComposite = null;
    private Experiment selectedExperiment = null;

    public ImportSamplesWizardPage(String pageName) {
        super(pageName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
        // Only here does the stored experiment reach the composite; setSelectedExperiment calls
        // made later do not change it.
        importSamplesComposite = new ImportSamplesComposite(parent, SWT.NONE);
        /* Set connected {@link Experiment} to the composite */
        importSamplesComposite.setSelectedExperiment(selectedExperiment);

        // Changes in the composite now call handleEvent, which keeps the message and the buttons
        // current.
        importSamplesComposite.addListener(this);

        /*
         * Update the status (completed page or not)
         */
        updateStatus();

        setControl(importSamplesComposite);
    }

    /**
     * All of these getters delegate to the composite and need createControl to have run first.
     */
    public final String getFileName() {
        return importSamplesComposite.getFileName();
    }

    public final File[] getImportFiles() {
        return importSamplesComposite.getImportFiles();
    }

    public final Character getSeparator() {
        return importSamplesComposite.getSeparator();
    }

    public final boolean hasMultipleFiles() {
        return importSamplesComposite.hasMultipleFiles();
    }

    public final Experiment getExperiment() {
        return importSamplesComposite.getExperiment();
    }

    @Override
    public boolean isPageComplete() {
        if (getFileName().equals(""))
            return false;
        if (getExperiment() == null)
            return false;

        return true;
    }

    public final void updateStatus() {
        // The experiment is checked first, so when both are missing the user is asked for the
        // experiment.
        if (getExperiment() == null) {
            this.setMessage(EMPTY_EXPERIMENT_TEXT, WizardPage.INFORMATION);
        } else if (getFileName().equals("")) {
            this.setMessage(EMPTY_FILE_NAME_TEXT, WizardPage.INFORMATION);
        } else {
            this.setMessage(null);
        }
    }

    public final void setSelectedExperiment(Experiment exp) {
        // Only updates the field; it affects the composite only if called before createControl.
        selectedExperiment = exp;
    }

    /**
     * updateButtons makes the container ask isPageComplete and canFinish again, enabling or
     * disabling Next and Finish.
     */
    public void handleEvent(Event e) {
        /* Update the page status */
        updateStatus();

        /* This will enable or disable the navigation buttons */
        getWizard().getContainer().updateButtons();
    }

    public void setEnabledOfExperimentTree(boolean enabled) {
        importSamplesComposite.setEnabledOfProjectExperimentTree(enabled);
    }
}
