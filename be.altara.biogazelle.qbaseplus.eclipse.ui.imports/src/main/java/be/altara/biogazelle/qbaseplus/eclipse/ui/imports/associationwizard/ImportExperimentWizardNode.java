/*
 * Tree entry that starts the experiment import wizard for the file it was built with.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment.ImportExperimentWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public class ImportExperimentWizardNode extends ImportWizardNode {
    public ImportExperimentWizardNode(String theFileName) {
        super(theFileName);
    }

    /**
     * Builds a new wizard on every call, sets the file name on it before init, and initializes it
     * with an empty selection and the workbench of the active window.
     */
    @Override
    public IWizard getWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ImportExperimentWizard importExperimentWizard = new ImportExperimentWizard();
        importExperimentWizard.setFileName(getFileName());
        importExperimentWizard.init(workbench, selection);
        return importExperimentWizard;
    }

    @Override
    public String getWizardName() {
        return "Import Experiment";
    }
}
