package be.altara.biogazelle.qbaseplus.eclipse.ui.export.rawdata;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithErrors;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page to export the raw data table of an experiment.
 * <p>
 * Requires a valid experiment to be set by using <code>setSelectedExperiment()</code>
 * </p>
 *
 * @see ExportRawDataWizard
 * @see ExportRawDataComposite
 */
public final class ExportRawDataWizardPage extends DefaultExperimentDataFileTypeExportWizardPage {
	
	/**
	 * Constructor.
	 * 
	 * @param pageName
	 *            the name of this page.
	 */
	public ExportRawDataWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	protected DefaultExperimentDataExportCompositeWithErrors getExperimentExportComposite(
			Composite parent) {
		return new ExportRawDataComposite(parent, SWT.NONE);
	}

	/**
	 * @return whether the error values need to be included in the export.
	 */
	public final boolean getIncludeErrors() {
		// Relies on the narrowed getExportComposite below to reach the include-errors setting.
		return getExportComposite().getIncludeErrors();
	}
	
	@Override
	protected DefaultExperimentDataExportCompositeWithErrors getExportComposite() {
		// The cast holds only while the superclass keeps the composite built by
		// getExperimentExportComposite above; any other composite type makes it throw
		// ClassCastException.
		return (DefaultExperimentDataExportCompositeWithErrors) super.getExportComposite();
	}
}
