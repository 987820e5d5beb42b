/*
 * Export-selection entry for the CNRQ result table. Its getWizardName text labels the tree item,
 * and getWizard returns a newly built ExportCnrqMatrixWizard.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.cnrqmatrix.ExportCnrqMatrixWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportCnrqMatrixWizardNode extends ExportWizardNode {

    private final static String EXPORT_RESULT_TABLE_CNRQ_WIZARD_NAME = "Export Result Table (CNRQ)"; //$NON-NLS-1$

    @Override
    public IWizard getWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ExportCnrqMatrixWizard wizard = new ExportCnrqMatrixWizard();
        // The wizard gets its pages first and is then initialised with the active window's
        // workbench and an empty selection.
        wizard.addPages();
        wizard.init(workbench, selection);
        return wizard;
    }

    @Override
    public String getWizardName() {
        return EXPORT_RESULT_TABLE_CNRQ_WIZARD_NAME;
    }

}
