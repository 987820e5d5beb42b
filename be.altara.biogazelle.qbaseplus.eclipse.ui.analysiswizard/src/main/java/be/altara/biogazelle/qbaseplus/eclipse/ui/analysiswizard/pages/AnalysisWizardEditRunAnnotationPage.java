/*
 * A wizard page for editing run annotations that hands all of its state to an annotation composite
 * built in createControl. The experiment given to setSelectedExperiment reaches the composite only
 * when it is built. Each time the page's visibility changes, that experiment is replaced with the
 * one held by the shared AnalysisWizardProvider instance. The selected run, the chosen action, the
 * manual flag and the annotations are all read straight from the composite, so those getters need
 * createControl to have run first.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardEditRunAnnotationComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.CopyAnnotationTableDataElement;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;

import com.google.common.collect.Multimap;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public final class AnalysisWizardEditRunAnnotationPage extends GeneralWizardPage {

	AnalysisWizardEditRunAnnotationComposite editRunAnnotationComposite;
	private Experiment selectedExperiment;

	public AnalysisWizardEditRunAnnotationPage() {
		super("Analysis edit run annotations");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForRunAnnotation());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getEditRunAnnotationHelpInfo());
	}

	@Override
	public void createControl(Composite parent) {
		editRunAnnotationComposite = new AnalysisWizardEditRunAnnotationComposite(
				parent, 0, selectedExperiment);
		setControl(editRunAnnotationComposite);
		editRunAnnotationComposite.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, true));
		GridLayout layout = new GridLayout();
		editRunAnnotationComposite.setLayout(layout);
	}

	public void setSelectedExperiment(Experiment selectedExperiment) {
		this.selectedExperiment = selectedExperiment;
	}

	@Override
	public void setVisible(boolean visible) {
		editRunAnnotationComposite
				.setSelectedExperiment(AnalysisWizardProvider.getInstance()
						.getSelectedExperiment());
		super.setVisible(visible);
	}

	public Run getSelectedRun() {
		return editRunAnnotationComposite.getSelectedRun();
	}

	public AnalysisWizardEditRunAnnotationComposite.AnnotatedRunActions getSelectedAction() {
		return editRunAnnotationComposite.getSelectedAction();
	}

	public boolean isSelectedActionManual() {
		return editRunAnnotationComposite.isSelectedActionManual();
	}

	public Multimap<Run, CopyAnnotationTableDataElement> getRunAnnotations() {
		return editRunAnnotationComposite.getRunAnnotations();
	}

	/**
	 * Always false, while canFlipToNextPage below always returns true, so Next stays enabled
	 * regardless of page completeness.
	 */
	@Override
	public boolean isPageComplete() {
		return false;
	}

	@Override
	public boolean canFlipToNextPage() {
		return true;
	}
}
