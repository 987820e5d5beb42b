/*
 * Builds the standard curve setup page of assay validation. createControl wraps a composite around
 * the experiment the page holds at that moment. Each later setVisible call first hands the
 * composite the experiment currently selected in the shared provider, then lets the base class
 * change visibility. The page reports that it cannot move on to a next page.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AssayValidationStandardCurveSetupComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Standard curve setup page
 *
 */
public class AssayValidationStandardCurveSetupPage extends GeneralWizardPage {
    private AssayValidationStandardCurveSetupComposite standardCurveSetupComposite;
    private Experiment experiment;

    public AssayValidationStandardCurveSetupPage() {
        super("AIM assay validation standart curve setup");

        this.setTitle(AnalysisWizardIdentifierFactory.getTitleForAssayValidationStandardCurveSetup());
        this.setHelpInfo(AnalysisWizardHelpInfoFactory.getStandardCurveSetupHelpInfo());
    }


    /**
     * The composite becomes the page control and is set to fill and grab extra space in both
     * directions of a grid-laid-out parent.
     */
    public void createControl(Composite composite) {
        standardCurveSetupComposite = new AssayValidationStandardCurveSetupComposite(
                    composite, SWT.NONE, this.experiment);
        this.setControl(standardCurveSetupComposite);

        standardCurveSetupComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final GridLayout layout = new GridLayout();
        standardCurveSetupComposite.setLayout(layout);
    }

    @Override
    public boolean canFlipToNextPage() {
        return false;
    }

    /**
     * createControl must have run first, since the composite is used here without a null check.
     */
    @Override
    public void setVisible(boolean visible) {
        standardCurveSetupComposite.setSelectedExperiment(
                AnalysisWizardProvider.getInstance().getSelectedExperiment());
        super.setVisible(visible);
    }
}
