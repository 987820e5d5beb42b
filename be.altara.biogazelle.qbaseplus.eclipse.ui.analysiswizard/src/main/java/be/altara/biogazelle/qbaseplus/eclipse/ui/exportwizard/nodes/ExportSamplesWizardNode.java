/*
 * Export-selection entry for samples. The tree shows its name, and getWizard builds a new
 * ExportSamplesWizard with its pages and workbench set.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.samples.ExportSamplesWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportSamplesWizardNode extends ExportWizardNode {

    private final static String EXPORT_SAMPLES_WIZARD_NAME = "Export Samples"; //$NON-NLS-1$

    @Override
    public IWizard getWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;
        // The workbench comes from the active window and is handed to init after the pages have
        // been added.
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ExportSamplesWizard wizard = new ExportSamplesWizard();
        wizard.addPages();
        wizard.init(workbench, selection);
        return wizard;
    }

    @Override
    public String getWizardName() {
        return EXPORT_SAMPLES_WIZARD_NAME;
    }

}
