/*
 * Amplification efficiency page for the reference gene selection analysis. It sets its own page
 * name, title and help info and reuses the same help info as the gene expression variant. Its
 * factory method builds the shared efficiency composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AnalysisWizardAmplificatonEfficiencyComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class SelectionOfReferenceGenesAmplificationEfficienciesPage  extends AnalysisWizardAmplificatonEfficiencyPage {

	public SelectionOfReferenceGenesAmplificationEfficienciesPage() {
		super("AIM selection of reference genes: amplification efficiencies");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForReferenceGenesAmplificationEfficiencies());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getAmplificationEfficienciesHelpInfo());
	}

	@Override
	protected AnalysisWizardAmplificatonEfficiencyComposite getAnalysisWizardAmplificatonEfficiencyComposite(Composite parent) {
		// Built with no style bits and the experiment the superclass holds when the factory method
		// runs.
		return new AnalysisWizardAmplificatonEfficiencyComposite(parent, SWT.NONE, getExperiment());
	}
	

}
