/*
 * A wizard page for importing a sample and target list into an experiment through a composite. The
 * experiment field seeds the composite when createControl builds it. After that, each visibility
 * change replaces it with the experiment held by AnalysisWizardProvider. The page reports its
 * selected experiment and action from the composite, not from its own field, so they reflect the
 * latest provider value or any change made inside the composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardImportSampleTargetListComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public final class AnalysisWizardImportSampleTargetListPage extends
		GeneralWizardPage {

	private AnalysisWizardImportSampleTargetListComposite importSampleTargetListComposite;
	private Experiment experiment;

	public AnalysisWizardImportSampleTargetListPage() {
		super("Analysis import sample");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForSampleTargetList());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getSampleTargetListHelpInfo());
	}

	@Override
	public void createControl(Composite parent) {
		importSampleTargetListComposite = new AnalysisWizardImportSampleTargetListComposite(
				parent, 0, experiment);
		setControl(importSampleTargetListComposite);
		importSampleTargetListComposite.setLayoutData(new GridData(
				GridData.FILL, GridData.FILL, true, true));
		GridLayout layout = new GridLayout();
		importSampleTargetListComposite.setLayout(layout);
	}

	/**
	 * Only takes effect if called before createControl; later calls change the field but not the
	 * composite.
	 */
	public void setSelectedExperiment(Experiment experiment) {
		this.experiment = experiment;
	}

	/**
	 * Reads from the composite, so the result can differ from the value given to
	 * setSelectedExperiment.
	 */
	public Experiment getSelectedExperiment() {
		return importSampleTargetListComposite.getSelectedExperiment();
	}

	public AnalysisWizardImportSampleTargetListComposite.ImportSampleTargeteActions getSelectedAction() {
		return importSampleTargetListComposite.getSelectedAction();
	}

	@Override
	public void setVisible(boolean visible) {
		importSampleTargetListComposite
				.setSelectedExperiment(AnalysisWizardProvider.getInstance()
						.getSelectedExperiment());
		super.setVisible(visible);
	}

	/**
	 * Never complete, while Next is always allowed.
	 */
	@Override
	public boolean isPageComplete() {
		return false;
	}

	@Override
	public boolean canFlipToNextPage() {
		return true;
	}

}
