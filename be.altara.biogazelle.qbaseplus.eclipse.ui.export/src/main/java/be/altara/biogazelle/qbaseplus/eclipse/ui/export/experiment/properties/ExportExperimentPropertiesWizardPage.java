/*
 * Wizard page for exporting experiment properties that keeps the inherited file-name and file-type
 * handling and only supplies its own input area. Its getExperimentExportComposite override returns
 * a new ExportExperimentPropertiesComposite under the given parent with no extra SWT style bits.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.properties;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard Page for an ExportExperimentPropertiesWizard
 * This page handles the downstream logic
 */
public final class ExportExperimentPropertiesWizardPage
			    extends DefaultExperimentDataFileTypeExportWizardPage
			    implements Listener {
	/**
	 * @param page_name the name for this page
	 */
	public ExportExperimentPropertiesWizardPage(String page_name) {
		super(page_name);
	}

	@Override
	protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(Composite parent) {
		return new ExportExperimentPropertiesComposite(parent, SWT.NONE);
	}
}
