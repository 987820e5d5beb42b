package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.targets;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.File;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This wizard page allows the user to select an experiment and a file to import
 * the targets from.
 */
public final class ImportTargetsWizardPage
    extends      WizardPage
    implements   Listener {

    /*<section name="Messages">*/
    //-------------------------------------------------------------------------
    //---      Messages                                               ---
    //-------------------------------------------------------------------------

    private static final String EMPTY_FILE_NAME_TEXT =
        "Browse for targets import file.";

    private static final String EMPTY_EXPERIMENT_TEXT =
        "Select an experiment to import the targets.";

    /*</section>*/

    /*<section name="Member Fields">*/
    //-------------------------------------------------------------------------
    //---      Member Fields                                               ---
    //-------------------------------------------------------------------------

    private ImportTargetsComposite importSamplesComposite = null;

    /**
     *  The experiment that is selected in the project explorer tree (and is maintained
     *  by the application) is the experiment to which the file must be imported to.
     */
    private Experiment selectedExperiment = null;

    /*</section>*/

    /*<section name="Constructors">*/
    //-------------------------------------------------------------------------
    //---      Constructors                                               ---
    //-------------------------------------------------------------------------

    /**
     * @param pageName The name of this wizard page.
     */
    public ImportTargetsWizardPage(String pageName) {
        super(pageName);
    }

    /*</section>*/

    /*<section name="Wizard page management">*/
    //-------------------------------------------------------------------------
    //--- Wizard page management                                            ---
    //-------------------------------------------------------------------------

    @Override
    public void createControl(Composite parent) {
        // Every getter below reads this composite, so getFileName, getExperiment, isPageComplete
        // and updateStatus must not run before createControl.
        importSamplesComposite = new ImportTargetsComposite(parent, SWT.NONE);
        importSamplesComposite.setSelectedExperiment(selectedExperiment);
        importSamplesComposite.addListener(this);
        // Runs before setControl so the page opens with the right prompt for the preselected
        // experiment.
        updateStatus();
        setControl(importSamplesComposite);
    }

    /*</section>*/

    /*<section name="Getters">*/
    //-------------------------------------------------------------------------
    //--- Getters                                                           ---
    //-------------------------------------------------------------------------
    /**
     * @return                           : The file where the data has to be read on from the file system.
     */
    public final String getFileName() {
        return importSamplesComposite.getFileName();
    }

    public final File[] getImportFiles() {
        return importSamplesComposite.getImportFiles();
    }
    /**
     * @return                           : The separator character to be used in the file where the data has to
     *                                   : be read on from the file system.
     */
    public final Character getSeparator() {
        return importSamplesComposite.getSeparator();
    }

    /**
     * Return whether the selection contains multiple files.
     * @return                           : True if the selection has multiple files. False otherwise.
     */
    public final boolean hasMultipleFiles() {
        return importSamplesComposite.hasMultipleFiles();
    }

    /**
     * @return                           : The selected experiment in the SWT Tree object.
     */
    public final Experiment getExperiment() {
        return importSamplesComposite.getExperiment();
    }
    /*</section>*/

    /*<section name="Event handling">*/
    //-------------------------------------------------------------------------
    //--- Event handling                                                    ---
    //-------------------------------------------------------------------------
    @Override
    public boolean isPageComplete() {
        // An empty name means no file was chosen yet; the composite is expected never to return
        // null here.
        if(getFileName().equals("")) {
            return false;
        }
        // An experiment is required only while the tree is enabled. With the tree disabled, a file
        // name alone completes the page.
        if(importSamplesComposite.isEnabledOfProjextExperimentTree()) {
            if(getExperiment() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Update the status messages of the wizard page.
     */
    public final void updateStatus() {
        // The experiment prompt takes precedence over the file prompt. Only one message shows at a
        // time, and null clears it once both are set.
        if(importSamplesComposite.isEnabledOfProjextExperimentTree() && getExperiment() == null) {
            setMessage(EMPTY_EXPERIMENT_TEXT, IMessageProvider.INFORMATION);
            return;
        }

        if(getFileName().equals("")) {
            setMessage(EMPTY_FILE_NAME_TEXT, IMessageProvider.INFORMATION);
            return;
        }
        setMessage(null);
    }
    /**
     * Set the experiment that has been selected in the object SWT tree.
     * @param experiment                 : An experiment object that has been loaded into the application
     *                                   : and has been selected in the application tree object.
     */
    public final void setSelectedExperiment(Experiment experiment) {
        // Only stores the value. It reaches the composite when createControl runs, so a later call
        // does not change the composite.
        selectedExperiment = experiment;
    }


    @Override
    public void handleEvent(Event event) {
        // The composite calls this on each change. updateButtons asks isPageComplete again to
        // enable or disable Finish.
        updateStatus();
        getWizard().getContainer().updateButtons();
    }

    /**
     * Enabled/disabled the experiment tree object that is displayed within this wizard page.
     * @param enabledOfExperimentTree    : True if you want the tree to be enabled. False otherwise.
     */
    public void setEnabledOfExperimentTree(boolean enabledOfExperimentTree) {
        // Requires createControl to have run, otherwise the composite is still null.
        this.importSamplesComposite.setEnabledOfProjectExperimentTree(enabledOfExperimentTree);
    }
    /*</section>*/

}
