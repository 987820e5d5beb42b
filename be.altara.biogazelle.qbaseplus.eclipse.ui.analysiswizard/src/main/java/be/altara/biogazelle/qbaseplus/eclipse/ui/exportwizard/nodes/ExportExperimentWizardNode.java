/*
 * Export-selection entry for the whole experiment, listed first in the model. Each getWizard call
 * builds a new ExportExperimentWizard with an empty selection.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.ExportExperimentWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportExperimentWizardNode extends ExportWizardNode {

    private final static String EXPORT_EXPERIMENT_WIZARD_TITLE = "Export Experiment"; //$NON-NLS-1$

    @Override
    public IWizard getWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ExportExperimentWizard wizard = new ExportExperimentWizard();
        // The pages are added before init, the same order the other nodes use.
        wizard.addPages();
        wizard.init(workbench, selection);
        return wizard;
    }

    @Override
    public String getWizardName() {
        return EXPORT_EXPERIMENT_WIZARD_TITLE;
    }

}
