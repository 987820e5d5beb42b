/*
 * Wizard page where the user picks how candidate reference genes are chosen, read back through
 * getSelectedAction. createControl builds the composite from the experiment field. On every
 * visibility change the composite is given the experiment currently selected in the shared wizard
 * provider. canFlipToNextPage is fixed to false, so this page never enables the Next button.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.SelectionOfReferenceGenesSelectCandidateComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public final class SelectionOfReferenceGenesSelectCandidatePage extends GeneralWizardPage {

	private SelectionOfReferenceGenesSelectCandidateComposite selectCandidateComposite;
	private Experiment experiment;

	public SelectionOfReferenceGenesSelectCandidatePage() {
		super("AIM copy number analysis reference targets");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForReferenceGenesSelectCandidateReferenceGenes());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getSelectCandidateReferenceGenes());
	}

	// This method is called automatically by the wizard container
	@Override
	public void createControl(Composite parent) {
		selectCandidateComposite = new SelectionOfReferenceGenesSelectCandidateComposite(parent, SWT.NONE, experiment);
		setControl(selectCandidateComposite);

		selectCandidateComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout();
		selectCandidateComposite.setLayout(gridLayout);
	}

	public void setVisible(boolean visible) {
		// Runs on both show and hide. It depends on createControl having run first, since the
		// composite is null before then.
		selectCandidateComposite.setSelectedExperiment(AnalysisWizardProvider.getInstance().getSelectedExperiment());
		super.setVisible(visible);
	}
	public SelectionOfReferenceGenesSelectCandidateComposite.SelectCandidateUserAction getSelectedAction() {
		// Delegates to the composite, so it needs createControl to have run.
		return selectCandidateComposite.getSelectedAction();
	}
	
	@Override
	public boolean canFlipToNextPage() {
		// Returns false whatever the composite's selection is, so the container keeps Next
		// disabled while this page is current.
		return false;
	}
}
