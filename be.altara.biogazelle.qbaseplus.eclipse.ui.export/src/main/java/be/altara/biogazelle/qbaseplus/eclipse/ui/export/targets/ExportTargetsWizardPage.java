/*
 * Defines the Targets export wizard page, which inherits every behaviour of the shared file-type
 * export page and only picks the composite it embeds, an ExportTargetsComposite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.targets;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * ExportTargetsWizardPage
 * 
 */
public final class ExportTargetsWizardPage extends DefaultExperimentDataFileTypeExportWizardPage implements Listener {

	/**
	 * ExportTargetsWizardPage
	 * @param pageName
	 */
	public ExportTargetsWizardPage(final String pageName) {
		super(pageName);
	}

	/* (non-Javadoc)
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage#getExperimentExportComposite(org.eclipse.swt.widgets.Composite)
	 */
	protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(final Composite composite) {
		// Called with the parent composite that the base page supplies; SWT.NONE adds no style
		// bits, and the controls come from the shared base composite.
		return new ExportTargetsComposite(composite, SWT.NONE);
	}
}
