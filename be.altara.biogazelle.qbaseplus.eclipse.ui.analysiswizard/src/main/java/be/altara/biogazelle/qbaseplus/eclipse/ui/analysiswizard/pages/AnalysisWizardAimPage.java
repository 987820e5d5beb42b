/*
 * A wizard page that shows an aim-selection composite and lets that composite's radio buttons
 * decide whether Next is enabled. The experiment must be set through setSelectedExperiment before
 * createControl, because the composite receives it only when it is built. The chosen aim action is
 * then read back from the composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardAimComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class AnalysisWizardAimPage extends GeneralWizardPage {

	AnalysisWizardAimComposite aimComposite;
	private Experiment selectedExperiment;

	public AnalysisWizardAimPage() {
		super("aim");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForAimPage());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getAimHelpInfo());
	}

	@Override
	public void createControl(Composite parent) {
		AnalysisWizardAimComposite.AnalysisAimScreenListener listener = new AnalysisWizardAimComposite.AnalysisAimScreenListener() {
			@Override
			public void radiobuttonChanged(boolean canFlip) {
				// The reported flag is stored inverted: a radio change reporting true disables
				// Next and one reporting false enables it. updateWizardButtons makes the container
				// ask canFlipToNextPage again.
				canFlipToNextPage = !canFlip;
				getWizard().getContainer().updateWizardButtons();
			}
		};
		aimComposite = new AnalysisWizardAimComposite(parent, 0,
				selectedExperiment, listener);
		setControl(aimComposite);
		aimComposite.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, true));
		GridLayout layout = new GridLayout();
		aimComposite.setLayout(layout);
	}

	public void setSelectedExperiment(Experiment selectedExperiment) {
		this.selectedExperiment = selectedExperiment;
	}

	/**
	 * Starts true, so Next is enabled until the first radio change is reported.
	 */
	private boolean canFlipToNextPage = true;

	/**
	 * Works only after createControl has built the composite.
	 */
	public AnalysisWizardAimComposite.AimActions getSelectedAction() {
		return aimComposite.getSelectedAction();
	}

	@Override
	public boolean canFlipToNextPage() {
		return canFlipToNextPage;
	}

}
