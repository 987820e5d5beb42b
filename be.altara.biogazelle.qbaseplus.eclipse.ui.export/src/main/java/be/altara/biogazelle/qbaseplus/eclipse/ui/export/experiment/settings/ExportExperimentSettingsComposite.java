package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.settings;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

/**
 *<p>
 * SWT composite for selecting the file name and  file type for an
 * ExportExperimentSettingsWizardPage.
 *</p>
 */
public final class ExportExperimentSettingsComposite
						  extends DefaultExperimentDataExportCompositeWithFileType {
	/**
	 * @param parent the parent composite for this composite
	 * @param style the SWT style for this composite
	 */
	public ExportExperimentSettingsComposite(Composite parent, int style) {
		// Adds nothing to the base composite; it only gives the settings page a composite type of
		// its own.
		super(parent, style);
	}
}
