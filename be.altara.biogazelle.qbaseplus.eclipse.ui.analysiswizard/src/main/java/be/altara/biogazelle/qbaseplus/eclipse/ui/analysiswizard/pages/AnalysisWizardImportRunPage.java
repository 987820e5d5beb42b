/*
 * A wizard page for importing runs into an experiment through an import composite. The experiment
 * can reach the composite in three ways: at construction in createControl, through
 * setSelectedExperiment once the composite exists, and from the shared AnalysisWizardProvider each
 * time visibility changes.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardImportRunsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public final class AnalysisWizardImportRunPage extends GeneralWizardPage {

	AnalysisWizardImportRunsComposite importWizardComposite;
	private Experiment experiment;

	public AnalysisWizardImportRunPage() {
		super("Analysis import run");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForImportRunPage());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getImportRunPageHelpInfo());
	}

	@Override
	public void createControl(Composite parent) {
		importWizardComposite = new AnalysisWizardImportRunsComposite(parent,
				0, experiment);
		setControl(importWizardComposite);
		importWizardComposite.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, true));
		GridLayout layout = new GridLayout();
		importWizardComposite.setLayout(layout);
	}

	public void setSelectedExperiment(Experiment experiment) {
		this.experiment = experiment;
		// Before createControl the experiment is only stored in the field, and the composite picks
		// it up when it is built.
		if (importWizardComposite != null) {
			importWizardComposite.setSelectedExperiment(experiment);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Takes the provider's experiment, which overrides any value set through
		// setSelectedExperiment. The composite must already exist here.
		importWizardComposite.setSelectedExperiment(AnalysisWizardProvider
				.getInstance().getSelectedExperiment());
		super.setVisible(visible);
	}

	@Override
	public boolean canFlipToNextPage() {
		return true;
	}

	/**
	 * Reports the page as never complete, while Next always stays enabled.
	 */
	@Override
	public boolean isPageComplete() {
		return false;
	}
}
