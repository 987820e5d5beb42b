/*
 * Amplification efficiency step of the gene expression analysis wizard. The constructor gives the
 * inherited page its page name, title and help info. The overridden factory method supplies the
 * composite that shows the efficiencies.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AnalysisWizardAmplificatonEfficiencyComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class GeneExpressionAnalysisAmplificationEfficienciesPage  extends AnalysisWizardAmplificatonEfficiencyPage {
	
	public GeneExpressionAnalysisAmplificationEfficienciesPage() {
		super("AIM gene expression analysis amplification efficiencies");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForGeneExpressionAmplificationEfficiencies());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getAmplificationEfficienciesHelpInfo());
	}

	@Override
	protected AnalysisWizardAmplificatonEfficiencyComposite getAnalysisWizardAmplificatonEfficiencyComposite(Composite parent) {
		// The composite gets no style bits and the experiment the superclass holds at the moment
		// this method is called.
		return new AnalysisWizardAmplificatonEfficiencyComposite(parent, SWT.NONE, getExperiment());
	}
}
