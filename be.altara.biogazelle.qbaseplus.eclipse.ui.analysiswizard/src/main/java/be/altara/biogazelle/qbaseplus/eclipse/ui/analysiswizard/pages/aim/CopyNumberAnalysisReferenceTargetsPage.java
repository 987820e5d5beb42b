/*
 * Builds the reference targets page of copy number analysis. createControl creates the composite
 * from the experiment passed earlier through setSelectedExperiment. Each setVisible call hands the
 * composite the experiment currently selected in the shared provider, before the base class
 * changes visibility.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.CopyNumberAnalysisReferenceTargetsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Reference targets page for Copy number AIM analysis
 *
 */
public class CopyNumberAnalysisReferenceTargetsPage extends GeneralWizardPage {
    private CopyNumberAnalysisReferenceTargetsComposite referenceTargetsComposite;
    private Experiment experiment;

    public CopyNumberAnalysisReferenceTargetsPage() {
        super("AIM copy number analysis reference targets");

        this.setTitle(AnalysisWizardIdentifierFactory.getTitleForCopyNumberAnalysisReferenceTargets());
        this.setHelpInfo(AnalysisWizardHelpInfoFactory.getReferenceTargetsHelpInfo());
    }

    /**
     * setSelectedExperiment must come before this call, or the composite starts with a null
     * experiment.
     */
    @Override
    public void createControl(Composite parent) {
        referenceTargetsComposite = new CopyNumberAnalysisReferenceTargetsComposite(
                    parent, SWT.NONE, this.experiment);
        this.setControl(referenceTargetsComposite);

        // The composite is set to fill and grab extra space in both directions of a grid-laid-out
        // parent.
        referenceTargetsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout();
        referenceTargetsComposite.setLayout(layout);
    }

    public void setSelectedExperiment(Experiment selectedExperiment) {
        this.experiment = selectedExperiment;
    }

    /**
     * Needs createControl to have run. The provider, not the stored field, supplies the experiment
     * on both show and hide.
     */
    @Override
    public void setVisible(boolean visible) {
        this.referenceTargetsComposite.setSelectedExperiment(
                    AnalysisWizardProvider.getInstance().getSelectedExperiment());
        super.setVisible(visible);
    }
}
