/*
 * Defines the reference target stability export page by reusing the shared file-type export page
 * unchanged and choosing only the composite it embeds, an
 * ExportReferenceTargetStabilitiesComposite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.targetstability;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * ExportReferenceTargetStabilitiesWizardPage
 * 
 */
public class ExportReferenceTargetStabilitiesWizardPage extends DefaultExperimentDataFileTypeExportWizardPage {
	
	/**
	 * ExportReferenceTargetStabilitiesWizardPage
	 * @param pageName
	 */
	public ExportReferenceTargetStabilitiesWizardPage(final String pageName) {
		super(pageName);
	}

	/* (non-Javadoc)
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage#getExperimentExportComposite(org.eclipse.swt.widgets.Composite)
	 */
	 protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(final Composite composite) {
		// SWT.NONE gives the composite no extra style; its controls come from the shared base
		// class, because the composite only calls its superclass constructor.
		return new ExportReferenceTargetStabilitiesComposite(composite, SWT.NONE);
	}    
}
