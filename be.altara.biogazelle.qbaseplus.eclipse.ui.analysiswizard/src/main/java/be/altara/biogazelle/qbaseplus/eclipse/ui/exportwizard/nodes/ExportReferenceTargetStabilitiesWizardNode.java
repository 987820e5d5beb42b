/*
 * Export-selection entry for reference target stabilities. The tree shows its name, and choosing
 * it yields a newly constructed ExportReferenceTargetStabilitiesWizard.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.targetstability.ExportReferenceTargetStabilitiesWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportReferenceTargetStabilitiesWizardNode
    extends ExportWizardNode {

    private final static String EXPORT_REFERENCE_TARGET_STABILITIES_WIZARD_NAME = "Export Reference Target Stabilities"; //$NON-NLS-1$

    @Override
    public IWizard getWizard() {
        // Both init arguments are fixed here: an empty selection and the workbench of the active
        // window, with the pages added before init.
        StructuredSelection selection = StructuredSelection.EMPTY;
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ExportReferenceTargetStabilitiesWizard wizard = new ExportReferenceTargetStabilitiesWizard();
        wizard.addPages();
        wizard.init(workbench, selection);
        return wizard;
    }

    @Override
    public String getWizardName() {
        return EXPORT_REFERENCE_TARGET_STABILITIES_WIZARD_NAME;
    }

}
