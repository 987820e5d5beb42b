/*
 * Export-selection entry for normalization factors. Its name labels the tree item, and getWizard
 * hands the selection page a newly built ExportNormalizationFactorsWizard.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.normalization.ExportNormalizationFactorsWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportNormalizationFactorsWizardNode
    extends ExportWizardNode {

    private final static String EXPORT_NORMALIZATION_FACTORS_WIZARD_NODE = "Export Normalization Factors"; //$NON-NLS-1$

    @Override
    public IWizard getWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;
        // The workbench is taken from the active window at the moment the node is chosen; the
        // selection passed in is always empty.
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ExportNormalizationFactorsWizard wizard = new ExportNormalizationFactorsWizard();
        wizard.addPages();
        wizard.init(workbench, selection);
        return wizard;
    }

    @Override
    public String getWizardName() {
        return EXPORT_NORMALIZATION_FACTORS_WIZARD_NODE;
    }

}
