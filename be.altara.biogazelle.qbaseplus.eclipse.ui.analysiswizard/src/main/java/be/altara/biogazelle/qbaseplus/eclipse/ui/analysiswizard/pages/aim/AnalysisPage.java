/*
 * Builds the wizard page where the user picks a gene expression analysis action. createControl
 * creates an AnalysisComposite that fills its parent, and getSelectedAction later reads the user's
 * choice back from it. The page reports that it cannot advance to a next page.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AnalysisComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Gene expression analysis page
 *
 */
public final class AnalysisPage extends GeneralWizardPage {

    private AnalysisComposite analysisComposite;

    public AnalysisPage() {
        super("AIM analysis page");

        this.setTitle(AnalysisWizardIdentifierFactory.getTitleForGeneExpressionAnalysis());
        this.setHelpInfo(AnalysisWizardHelpInfoFactory.getAnalysisHelpInfo());
    }

    public void createControl(Composite parent) {
        // The composite is stored first because getSelectedAction reads from it. It then becomes
        // the page control and is set to fill and grab extra space in both directions.
        this.analysisComposite = new AnalysisComposite(parent, SWT.NONE);
        this.setControl(this.analysisComposite);

        this.analysisComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final GridLayout layout = new GridLayout();
        this.analysisComposite.setLayout(layout);
    }

    /**
     * Needs createControl to have run, since the composite field is null before that.
     */
    public AnalysisComposite.AnalysisActions getSelectedAction() {
        return this.analysisComposite.getSelectedAction();
    }

    public boolean canFlipToNextPage() {
        return false;
    }
}
