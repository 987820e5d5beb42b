package be.altara.biogazelle.qbaseplus.eclipse.ui.export.normalization;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page to export normalization factors of an experiment.
 * <p>
 * Requires a valid experiment to be set by using <code>setSelectedExperiment()</code>
 * </p>
 *
 * @see ExportNormalizationFactorsWizard
 * @see ExportNormalizationFactorsComposite
 */
public final class ExportNormalizationFactorsWizardPage extends DefaultExperimentDataFileTypeExportWizardPage {
	
	/**
	 * Constructor.
	 * 
	 * @param pageName
	 *            name of the page.
	 */
	public ExportNormalizationFactorsWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(
			Composite parent) {
		// Factory method the superclass uses to build this page's composite; this subclass only
		// chooses the normalization factors composite.
		return new ExportNormalizationFactorsComposite(parent, SWT.NONE);
	}
}
