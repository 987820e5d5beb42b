/*
 * Export-selection entry for the raw data (RQ) table. getWizardName gives the tree label, and
 * getWizard returns a new ExportRawDataWizard with its pages added.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.rawdata.ExportRawDataWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportRawDataWizardNode extends ExportWizardNode {

    private final static String EXPORT_RAW_DATA_TABLE_RQ_WIZARD_NAME = "Export Raw Data Table(RQ)"; //$NON-NLS-1$

    @Override
    public IWizard getWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ExportRawDataWizard wizard = new ExportRawDataWizard();
        // Pages are added first, and init then receives the active workbench and an empty
        // selection.
        wizard.addPages();
        wizard.init(workbench, selection);
        return wizard;
    }

    @Override
    public String getWizardName() {
        return EXPORT_RAW_DATA_TABLE_RQ_WIZARD_NAME;
    }

}
