package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.settings;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard Page for an ExportExperimentSettingsWizard
 * This page handles the downstream logic
 */
public final class ExportExperimentSettingsWizardPage
		extends DefaultExperimentDataFileTypeExportWizardPage
		implements Listener {

	/**
	 * @param pageName the name for this page
	 */
	public ExportExperimentSettingsWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(
			Composite parent) {
		// Only the composite differs; the rest of the page behaviour is inherited from
		// DefaultExperimentDataFileTypeExportWizardPage.
		return new ExportExperimentSettingsComposite(parent, SWT.NONE);
	}
}
