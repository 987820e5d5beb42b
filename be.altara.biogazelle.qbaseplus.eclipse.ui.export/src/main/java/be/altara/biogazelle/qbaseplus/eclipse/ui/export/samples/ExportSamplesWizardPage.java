/*
 * Defines the Samples export wizard page, which keeps all the behaviour of the shared file-type
 * export page and only chooses the input composite that page builds, here an
 * ExportSamplesComposite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.samples;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * ExportSamplesWizardPage
 * 
 */
public final class ExportSamplesWizardPage extends DefaultExperimentDataFileTypeExportWizardPage implements Listener {
		
	/**
	 * ExportSamplesWizardPage
	 * @param pageName
	 */
	public ExportSamplesWizardPage(final String pageName) {
		super(pageName);
	}
	
	/* (non-Javadoc)
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage#getExperimentExportComposite(org.eclipse.swt.widgets.Composite)
	 */
	protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(Composite composite) {
		// SWT.NONE requests no extra style bits; the controls come from the shared base composite,
		// because ExportSamplesComposite only calls its constructor.
		return new ExportSamplesComposite(composite, SWT.NONE);
	}
}
