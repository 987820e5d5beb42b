package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.properties;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

/**
 *<p>
 * SWT composite for selecting the file name and  file type for an
 * ExportExperimentPropertiesWizardPage.
 *</p>
 */
public final class ExportExperimentPropertiesComposite
				   extends DefaultExperimentDataExportCompositeWithFileType {
	/**
	 * @param parent the parent composite for this composite
	 * @param style the SWT style for this composite
	 */
	public ExportExperimentPropertiesComposite(Composite parent, int style) {
		// Adds nothing to the base composite; it only gives the properties page a composite type
		// of its own.
		super(parent, style);
	}
}
