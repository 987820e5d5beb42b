/*
 * Wizard page for choosing a CNRQ scaling type and, through the composite, a sample or a sample
 * property and value. Each getter forwards the current choice from the composite. The composite
 * reports through a listener whether the wizard may advance. The page stores that flag and asks
 * the container to refresh its buttons, and the container answers by calling canFlipToNextPage.
 * Each time the page is shown, the composite receives the experiment selected in the shared wizard
 * provider.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.ScalingComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public final class ScalingPage extends GeneralWizardPage {

	private Experiment experiment;
	private ScalingComposite scalingComposite;

	/**
	 * Starts true, so Next stays enabled until the composite's listener first reports otherwise.
	 */
	private boolean canFlipToNextPage = true;

	
	public ScalingPage() {
		super("AIM scaling");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForGeneExpressionScaling());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getScalingHelpInfo());
	}

	// This method is called automatically by the wizard container
	@Override
	public void createControl(Composite parent) {
		scalingComposite = new ScalingComposite(parent, SWT.NONE, experiment, new ScalingComposite.AnalysisScalingScreenListener() {
			
			@Override
			public void changed(boolean canFlipToNextPage) {
				// Stored before updateWizardButtons because the JFace container reads
				// canFlipToNextPage during that refresh, and storing it later would leave the
				// button one change behind.
				ScalingPage.this.canFlipToNextPage = canFlipToNextPage;
				getWizard().getContainer().updateWizardButtons();
			}
		});
		setControl(scalingComposite);

		scalingComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout();
		scalingComposite.setLayout(gridLayout);
	}
	
	public void setVisible(boolean visible) {
		// The composite is refreshed only when the page becomes visible, so hiding the page leaves
		// the composite's current selections as they are.
		if(visible) {
			scalingComposite.setSelectedExperiment(AnalysisWizardProvider.getInstance().getSelectedExperiment());
		}
		super.setVisible(visible);
	}
	public CNRQScalingType getSelectedAction() {
		return scalingComposite.getSelectedAction();
	}

	public Sample getSelectedSample() {
		return scalingComposite.getSelectedSample();
	}

	public String getSelectedProperty() {
		return scalingComposite.getSelectedSampleProperty();
	}

	public String getSelectedPropertyValue() {
		return scalingComposite.getSelectedSamplePropertyValue();
	}

	/**
	 * Like the getters, this delegates to the composite and needs createControl to have run.
	 */
	public void setScalingTypeToDefault() {
		scalingComposite.setScalingTypeToDefault();
	}
	
	@Override
	public boolean canFlipToNextPage() {
		return canFlipToNextPage;
	}

}
