/*
 * Wizard page for choosing the normalization method of a gene expression analysis. The experiment
 * stored by setSelectedExperiment seeds the composite when the container calls createControl, so
 * it must be set before then to reach the composite at creation. After that, every visibility
 * change hands the composite the experiment currently selected in the shared wizard provider.
 * getSelectedAction reads the user's choice back from the composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.NormalizationMethodComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public final class NormalizationMethodPage extends GeneralWizardPage {

	/**
	 * Read only in createControl, so setting it later does not update a composite that already
	 * exists.
	 */
	private Experiment experiment;
	private NormalizationMethodComposite normalizationMethodComposite;

	public NormalizationMethodPage() {
		super("AIM normalization method");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForGeneExpressionNormalizationMethod());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getNormalisationMethodHelpInfo());
	}

	// This method is called automatically by the wizard container
	@Override
	public void createControl(Composite parent) {
		
		normalizationMethodComposite = new NormalizationMethodComposite(parent, SWT.NONE, experiment);
		setControl(normalizationMethodComposite);

		normalizationMethodComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout();
		normalizationMethodComposite.setLayout(gridLayout);
	}
	
	public void setSelectedExperiment(Experiment experiment){
		this.experiment = experiment;
	}

	public void setVisible(boolean visible) {
		// Runs on hide as well as on show, and needs createControl to have run first, because the
		// composite field is null until then.
		normalizationMethodComposite.setSelectedExperiment(AnalysisWizardProvider.getInstance().getSelectedExperiment());
		super.setVisible(visible);
	}

	public NormalizationMethodComposite.NormalizationMethodAction getSelectedAction() {
		// Delegates to the composite, so it also fails before createControl has run.
		return normalizationMethodComposite.getSelectedAction();
	}
}
