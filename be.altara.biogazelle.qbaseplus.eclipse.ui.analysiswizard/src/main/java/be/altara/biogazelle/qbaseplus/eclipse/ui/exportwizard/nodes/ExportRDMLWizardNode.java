/*
 * Export-selection entry labelled "Export project" that opens the RDML export wizard. Each
 * getWizard call builds a new ExportRDMLWizard, adds its pages and initialises it.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.rdml.ExportRDMLWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportRDMLWizardNode extends ExportWizardNode {

    private final static String EXPORT_PROJECT_WIZARD_NAME = "Export project"; //$NON-NLS-1$

    @Override
    public IWizard getWizard() {
        // The empty selection means the wizard does not take its input from anything selected in
        // the workbench.
        StructuredSelection selection = StructuredSelection.EMPTY;
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ExportRDMLWizard wizard = new ExportRDMLWizard();
        wizard.addPages();
        wizard.init(workbench, selection);
        return wizard;
    }

    @Override
    public String getWizardName() {
        return EXPORT_PROJECT_WIZARD_NAME;
    }

}
