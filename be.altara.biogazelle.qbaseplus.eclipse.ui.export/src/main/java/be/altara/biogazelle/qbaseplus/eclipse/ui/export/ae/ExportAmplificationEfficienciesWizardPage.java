/*
 * Wizard page that reuses the base file-type export page and only supplies the amplification
 * efficiencies composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.ae;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class ExportAmplificationEfficienciesWizardPage extends
		DefaultExperimentDataFileTypeExportWizardPage {

	public ExportAmplificationEfficienciesWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * The base page obtains its composite through this override; it always builds a new one with
	 * SWT.NONE.
	 */
	@Override
	protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(
			Composite parent) {
		return new ExportAmplificationEfficienciesComposite(parent, SWT.NONE);
	}
}
