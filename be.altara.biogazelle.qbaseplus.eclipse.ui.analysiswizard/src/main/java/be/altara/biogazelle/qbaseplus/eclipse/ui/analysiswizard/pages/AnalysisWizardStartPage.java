/*
 * A wizard start page where the user either picks an existing experiment or fills in a new one,
 * and which decides from the composite's state whether Next is enabled. The composite reports
 * changes through a listener. The page keeps the selected experiment plus two flags,
 * newExperimentDirty and newExperimentCreated, which callers set and read to know whether the
 * typed name still matches an experiment this page already created. The getters for action,
 * project, name, description and experiment to analyse all read from the composite, so
 * createControl must run first.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardStartScreenComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public final class AnalysisWizardStartPage extends GeneralWizardPage {

	AnalysisWizardStartScreenComposite analysisWizardStartScreenComposite;
	private Experiment selectedExperiment;
	/**
	 * True means the name in the input field is not tied to an experiment created by this page. It
	 * starts true because nothing has been created yet.
	 */
	private boolean newExperimentDirty = true;
	private boolean newExperimentCreated = false;
	private boolean canFlipToNextPage = true;

	public AnalysisWizardStartPage() {
		super("Analysis start page");
		setPageComplete(true); 
		setTitle(AnalysisWizardIdentifierFactory.getTitleForStartPage());
		setHelpInfo(AnalysisWizardHelpInfoFactory.getStartPageHelpInfo());
	}

	@Override
	public void createControl(final Composite parent) {
		final AnalysisWizardStartScreenComposite.AnalysisStartScreenListener listener = new AnalysisWizardStartScreenComposite.AnalysisStartScreenListener() {
			@Override
			public void changed(boolean canFlip) {
				Experiment selectedExistingExperiment = analysisWizardStartScreenComposite
						.getSelectedExperiment();
				if (selectedExistingExperiment != null) {
					// An existing experiment takes precedence: it becomes the page's selection and
					// is pushed back into the composite through setSelectedExperiment.
					canFlipToNextPage = canFlip;
					setSelectedExperiment(selectedExistingExperiment);
				} else {
					if (analysisWizardStartScreenComposite
							.isNewExperimentValid()) {
						canFlipToNextPage = canFlip;
					} else {
						// An invalid new experiment marks the name dirty and disables Next,
						// whatever canFlip says.
						newExperimentDirty = true;
						canFlipToNextPage = false;
					}
				}
				getWizard().getContainer().updateWizardButtons();
			}

			@Override
			public void experimentInputFieldChanged(String text) {
				// the name is only clean when it still matches the experiment
				// that was created by this page
				if (getSelectedExperiment() != null
						&& text.equals(getSelectedExperiment().name.get())) {
					// Example: with a selected experiment named "Exp1", field text "Exp1" and
					// newExperimentCreated true, dirty becomes false. Typing "Exp2" then sets
					// dirty to true.
					if (newExperimentCreated) {
						newExperimentDirty = false;
					} else {
						newExperimentDirty = true;
					}
				} else {
					newExperimentDirty = true;
				}
			}
		};
		analysisWizardStartScreenComposite = new AnalysisWizardStartScreenComposite(
				parent, 0, listener);
		setControl(analysisWizardStartScreenComposite);
		analysisWizardStartScreenComposite.setLayoutData(new GridData(
				GridData.FILL, GridData.FILL, true, false));
		GridLayout layout = new GridLayout();
		analysisWizardStartScreenComposite.setLayout(layout);
		// Runs the listener once so that Next reflects the initial validity before any user input.
		// The composite must already exist because changed reads from it.
		listener.changed(analysisWizardStartScreenComposite
				.isNewExperimentNameIsValid());
	}

	@Override
	public boolean isPageComplete() {
		return false;
	}

	@Override
	public boolean canFlipToNextPage() {
		return canFlipToNextPage;
	}
	
	public AnalysisWizardStartScreenComposite.StartPageActions getSelectedAction() {
		return analysisWizardStartScreenComposite.getSelectedAction();
	}

	public Project getSelectedProjectForCreatingNewExperiment() {
		return analysisWizardStartScreenComposite
				.getSelectedProjectForCreatingNewExperiment();
	}

	public String getSelectedExperimentName() {
		return analysisWizardStartScreenComposite.getNewExperimentName();
	}

	public String getSelectedExperimentDescription() {
		return analysisWizardStartScreenComposite.getNewExperimentDescription();
	}

	public Experiment getSelectedExperimentForAnalysing() {
		return analysisWizardStartScreenComposite
				.getSelectedExperimentForAnalysing();
	}

	public Experiment getSelectedExperiment() {
		return selectedExperiment;
	}

	/**
	 * Also pushes the experiment into the composite, so it must not be called before
	 * createControl.
	 */
	public void setSelectedExperiment(Experiment selectedExperiment) {
		this.selectedExperiment = selectedExperiment;
		analysisWizardStartScreenComposite
				.setSelectedExperiment(selectedExperiment);
	}

	public void refreshTree() {
		analysisWizardStartScreenComposite.refreshTree(selectedExperiment);
	}

	public boolean isNewExperimentDirty() {
		return newExperimentDirty;
	}

	public void setNewExperimentDirty(boolean newExperimentDirty) {
		this.newExperimentDirty = newExperimentDirty;
	}

	public boolean isNewExperimentCreated() {
		return newExperimentCreated;
	}

	public void setNewExperimentCreated(boolean newExperimentCreated) {
		this.newExperimentCreated = newExperimentCreated;
	}

}
