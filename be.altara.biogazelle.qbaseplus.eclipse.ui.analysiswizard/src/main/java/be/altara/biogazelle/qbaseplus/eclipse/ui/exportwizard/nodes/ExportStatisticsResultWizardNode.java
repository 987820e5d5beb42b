/*
 * Export-selection entry for statistics results, listed last in the model. getWizard builds a new
 * ExportStatisticsResultWizard for the dialog to switch to.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export.ExportStatisticsResultWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportStatisticsResultWizardNode extends ExportWizardNode {

    private final static String EXPORT_STATISTICS_RESULT_WIZARD_NAME = "Export statistics result";

    @Override
    public IWizard getWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ExportStatisticsResultWizard wizard = new ExportStatisticsResultWizard();
        // As with the other nodes, the pages are added before init receives the workbench and an
        // empty selection.
        wizard.addPages();
        wizard.init(workbench, selection);
        return wizard;
    }

    @Override
    public String getWizardName() {
        return EXPORT_STATISTICS_RESULT_WIZARD_NAME;
    }

}
