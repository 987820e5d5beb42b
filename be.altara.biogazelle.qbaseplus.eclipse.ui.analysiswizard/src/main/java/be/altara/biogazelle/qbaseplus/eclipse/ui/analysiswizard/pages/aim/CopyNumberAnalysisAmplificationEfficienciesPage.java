/*
 * Concrete amplification efficiency page for copy number analysis. It sets its own title and help
 * info and supplies the composite that the base page lays out and listens to.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AnalysisWizardAmplificatonEfficiencyComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class CopyNumberAnalysisAmplificationEfficienciesPage extends AnalysisWizardAmplificatonEfficiencyPage {

    public CopyNumberAnalysisAmplificationEfficienciesPage() {
        super("AIM copy number analysis: amplification efficiencies");
        this.setTitle(AnalysisWizardIdentifierFactory.getTitleForCopyNumberAnalysisAmplificationEfficiencies());
        this.setHelpInfo(AnalysisWizardHelpInfoFactory.getAmplificationEfficienciesHelpInfo());
    }

    /**
     * Builds the composite from the experiment stored through setSelectedExperiment. That
     * experiment is null unless the call came before createControl.
     */
    @Override
    protected AnalysisWizardAmplificatonEfficiencyComposite getAnalysisWizardAmplificatonEfficiencyComposite(Composite parent) {
        return new AnalysisWizardAmplificatonEfficiencyComposite(parent, SWT.NONE, this.getExperiment());
    }
}
