/*
 * Supplies the "Export Targets" entry for a wizard selection list: a fixed display name and, on
 * request, an export-targets wizard set up with the active window's workbench and an empty
 * selection.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.targets.ExportTargetsWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportTargetsWizardNode extends ExportWizardNode {
	private static final String EXPORT_TARGETS_WIZARD_PAGE_NAME = "Export Targets";

	@Override
	public String getWizardName() {
		return EXPORT_TARGETS_WIZARD_PAGE_NAME;
	}

	@Override
	public IWizard getWizard() {
		final ExportTargetsWizard exportTargetsWizard;
		final StructuredSelection selection = StructuredSelection.EMPTY;
		final IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
		exportTargetsWizard = new ExportTargetsWizard();
		// A new wizard is built on every call, and its pages are added before init runs.
		exportTargetsWizard.addPages();
		exportTargetsWizard.init(workbench, selection);
		return exportTargetsWizard;
	}
}
