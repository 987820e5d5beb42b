/*
 * Wraps a project and experiment tree as a wizard page, letting a wizard preset and read the
 * chosen experiment. Both accessors delegate to the tree composite and do nothing useful before
 * createControl has built it.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.composites.ProjectExperimentTreeComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public final class SelectExperimentWizardPage extends WizardPage {

	public SelectExperimentWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		$projectExperimentTreeComposite = new ProjectExperimentTreeComposite(parent);

		setControl($projectExperimentTreeComposite.getComposite());
	}

	private ProjectExperimentTreeComposite $projectExperimentTreeComposite;

	/**
	 * Before createControl runs, the call is ignored, so a preset given too early is lost.
	 */
	public void setSelectedExperiment(Experiment selectedExperiment) {
		if ($projectExperimentTreeComposite != null) {
			$projectExperimentTreeComposite.setSelectedExperiment(selectedExperiment);
		}
	}

	/**
	 * Returns null until the tree exists, and otherwise whatever the tree reports as selected.
	 */
	public Experiment getSelectedExperiment() {
		if ($projectExperimentTreeComposite != null) {
			return $projectExperimentTreeComposite.getSelectedExperiment();
		}
		return null;
	}

}
