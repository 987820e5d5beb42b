/*
 * Runs a multi-step wizard that builds statistics settings for one experiment and, on finish,
 * stores and opens a new statistics result. init creates the shared StatisticsSettings and
 * registers a listener so that each settings change refreshes the wizard buttons. addPages then
 * hands those settings and the experiment to every page, so init must run first. Navigation
 * ignores the order in which pages are added: getNextPage picks the groups, targets and settings
 * page of the goal chosen on the first page, and canFinish allows Finish only on a completed
 * settings page. performFinish copies the test, the goal and the goal-specific data into the
 * result.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.GoalWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.correlation.TargetCorrelationSamplesWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.correlation.TargetCorrelationSettingsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.correlation.TargetCorrelationTargetsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.meancomparison.MeanComparisonGroupsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.meancomparison.MeanComparisonSettingsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.meancomparison.MeanComparisonTargetsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.survival.SurvivalAnalysisGroupsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.survival.SurvivalAnalysisSettingsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.survival.SurvivalAnalysisTargetsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultSurvivalAnalysis;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsGoal;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewStatisticsWizard extends Wizard implements INewWizard {

	/**
	 * Fires on each settings change so that Next and Finish are recomputed through getNextPage and
	 * canFinish as the user edits. It skips the refresh while the container has no current page.
	 */
	private Listener<Event> $listener = new Listener<Event>() {
		@Override
		public void beedChanged(Event aEvent) {
			if (getContainer().getCurrentPage() != null)
				getContainer().updateButtons();
		}
	};

	/**
	 * Set from the selection in init, or by the three-argument init; it stays null if neither
	 * supplies one.
	 */
	private Experiment $experiment;
	private StatisticsSettings $statisticsSettings;
	/**
	 * Created with the wizard and only filled in by performFinish; getStatisticResult returns this
	 * same object.
	 */
	StatisticsResult statisticsResult = new StatisticsResult();

	private GoalWizardPage $goalWizardPage;
	private MeanComparisonGroupsWizardPage $meanComparisonGroupsWizardPage;
	private TargetCorrelationSamplesWizardPage $correlationGroupsWizardPage;
	private SurvivalAnalysisGroupsWizardPage $survivalAnalysisGroupsWizardPage;

	private MeanComparisonTargetsWizardPage $meanComparisonTargetsWizardPage;
	private TargetCorrelationTargetsWizardPage $correlationTargetsWizardPage;
	private SurvivalAnalysisTargetsWizardPage $survivalAnalysisTargetsWizardPage;

	private MeanComparisonSettingsWizardPage $meanComparisonSettingsWizardPage;
	private TargetCorrelationSettingsWizardPage $correlationSettingsWizardPage;
	private SurvivalAnalysisSettingsWizardPage $survivalAnalysisSettingsWizardPage;
	
	private static final String STATISTICS_WINDOW_TITLE = "Statistics";
	private static final String NEW_STATISTICS_ERROR = "Error while creating new statistics.";

	public NewStatisticsWizard() {
		setWindowTitle(STATISTICS_WINDOW_TITLE);
		setForcePreviousAndNextButtons(true);
	}

	@Override
	public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) {
		// Get Experiment
		Object firstSelected = aSelection.getFirstElement();
		// A first element of any other type leaves $experiment as it was, which is what lets the
		// three-argument init keep the experiment it set.
		if (firstSelected instanceof StatWizardNode) {
			$experiment = ((StatWizardNode) firstSelected).getExperiment();
		}

		// A fresh settings object is made on each init; the listener added here is removed again
		// in performFinish.
		$statisticsSettings = new StatisticsSettings();
		$statisticsSettings.addListener($listener);
	}

	public void init(IWorkbench aWorkbench, IStructuredSelection aSelection, Experiment aExperiment) {
		$experiment = aExperiment;
		init(aWorkbench, aSelection);
	}

	@Override
	public boolean performFinish() {
		// Detached here so the settings no longer refresh this wizard's buttons once Finish is
		// pressed.
		$statisticsSettings.removeListener($listener);

		try {
			statisticsResult.test = $statisticsSettings.test;
			statisticsResult.goal = $statisticsSettings.goal.get();
			// Only the three known goals set data. For any other goal, data keeps whatever the new
			// StatisticsResult held.
			if (statisticsResult.goal == StatisticsGoal.TARGET_CORRELATION) {
				statisticsResult.data = new StatisticsResultTargetCorrelation(
					$statisticsSettings.targetCorrelation);
			} else if (statisticsResult.goal == StatisticsGoal.MEAN_COMPARISON) {
				statisticsResult.data = new StatisticsResultMeanComparison(
					$statisticsSettings.meanComparison);
			} else if (statisticsResult.goal == StatisticsGoal.SURVIVAL_ANALYSIS) {
				statisticsResult.data = new StatisticsResultSurvivalAnalysis(
					$statisticsSettings.survivalAnalysis);
			}
			// The result is stored in the experiment under the chosen test's name, then opened.
			String label = $statisticsSettings.test.getName();
			ExperimentUtil.storeNewStatisticsResult(statisticsResult, $experiment, label);
			StatisticsUtils.openStatisticsResult(statisticsResult, true);
		} catch (IllegalEditException e) {
			Utils.handleException(e, NEW_STATISTICS_ERROR);
		}

		// True is returned even after an IllegalEditException, so the wizard closes once the error
		// has been reported.
		return true;
	}

	public StatisticsResult getStatisticResult() {
		return statisticsResult;
	}

	/** {@inheritDoc} */
	@Override
	public void addPages() {
		super.addPages();

		// Every page receives the same $statisticsSettings instance, so choices made on one page
		// are visible to the others and to performFinish.
		$goalWizardPage = new GoalWizardPage($statisticsSettings);
		addPage($goalWizardPage);

		$meanComparisonGroupsWizardPage = new MeanComparisonGroupsWizardPage($statisticsSettings, $experiment);
		addPage($meanComparisonGroupsWizardPage);

		$meanComparisonTargetsWizardPage = new MeanComparisonTargetsWizardPage($statisticsSettings, $experiment);
		addPage($meanComparisonTargetsWizardPage);

		$meanComparisonSettingsWizardPage = new MeanComparisonSettingsWizardPage($statisticsSettings, $experiment);
		addPage($meanComparisonSettingsWizardPage);

		$correlationGroupsWizardPage = new TargetCorrelationSamplesWizardPage($statisticsSettings, $experiment);
		addPage($correlationGroupsWizardPage);

		$correlationTargetsWizardPage = new TargetCorrelationTargetsWizardPage($statisticsSettings, $experiment);
		addPage($correlationTargetsWizardPage);

		$correlationSettingsWizardPage = new TargetCorrelationSettingsWizardPage($statisticsSettings, $experiment);
		addPage($correlationSettingsWizardPage);

		$survivalAnalysisGroupsWizardPage = new SurvivalAnalysisGroupsWizardPage($statisticsSettings, $experiment);
		addPage($survivalAnalysisGroupsWizardPage);

		$survivalAnalysisTargetsWizardPage = new SurvivalAnalysisTargetsWizardPage($statisticsSettings, $experiment);
		addPage($survivalAnalysisTargetsWizardPage);

		$survivalAnalysisSettingsWizardPage = new SurvivalAnalysisSettingsWizardPage($statisticsSettings,
		    $experiment);
		addPage($survivalAnalysisSettingsWizardPage);
	}

	/** {@inheritDoc} */
	@Override
	public void dispose() {
		// Disposes all ten pages through their fields, each of which is set only in addPages.
		$goalWizardPage.dispose();

		$meanComparisonGroupsWizardPage.dispose();
		$meanComparisonTargetsWizardPage.dispose();
		$meanComparisonSettingsWizardPage.dispose();

		$correlationGroupsWizardPage.dispose();
		$correlationTargetsWizardPage.dispose();
		$correlationSettingsWizardPage.dispose();

		$survivalAnalysisGroupsWizardPage.dispose();
		$survivalAnalysisTargetsWizardPage.dispose();
		$survivalAnalysisSettingsWizardPage.dispose();
	}

	/** {@inheritDoc} */
	@Override
	public IWizardPage getNextPage(IWizardPage aCurrentPage) {

		// Steps come from getPageNumber, and the next page is chosen by the goal held in the
		// settings when Next is evaluated. For example, with SURVIVAL_ANALYSIS chosen, step 1
		// leads to the survival groups page, then its targets page, then its settings page.
		int pageNumber = getPageNumber(aCurrentPage);

		if (pageNumber == 1) {
			if ($statisticsSettings.goal.get() == StatisticsGoal.MEAN_COMPARISON) return $meanComparisonGroupsWizardPage;
			else if ($statisticsSettings.goal.get() == StatisticsGoal.TARGET_CORRELATION) return $correlationGroupsWizardPage;
			else if ($statisticsSettings.goal.get() == StatisticsGoal.SURVIVAL_ANALYSIS) return $survivalAnalysisGroupsWizardPage;
			// Returning null when no goal is chosen leaves the goal page without a next page, so
			// Next stays disabled.
			return null;
		} else if (pageNumber == 2) {
			if ($statisticsSettings.goal.get() == StatisticsGoal.MEAN_COMPARISON) return $meanComparisonTargetsWizardPage;
			else if ($statisticsSettings.goal.get() == StatisticsGoal.TARGET_CORRELATION) return $correlationTargetsWizardPage;
			else if ($statisticsSettings.goal.get() == StatisticsGoal.SURVIVAL_ANALYSIS) return $survivalAnalysisTargetsWizardPage;
			return null;
		} else if (pageNumber == 3) {
			// All three settings pages are switched off before the chosen one is switched on.
			// After going back and changing the goal, for example from MEAN_COMPARISON to
			// TARGET_CORRELATION, only the correlation settings page stays active.
			$meanComparisonSettingsWizardPage.setActive(false);
			$correlationSettingsWizardPage.setActive(false);
			$survivalAnalysisSettingsWizardPage.setActive(false);
			if ($statisticsSettings.goal.get() == StatisticsGoal.MEAN_COMPARISON) {
				$meanComparisonSettingsWizardPage.setActive(true);
				return $meanComparisonSettingsWizardPage;
			} else if ($statisticsSettings.goal.get() == StatisticsGoal.TARGET_CORRELATION) {
				$correlationSettingsWizardPage.setActive(true);
				return $correlationSettingsWizardPage;
			} else if ($statisticsSettings.goal.get() == StatisticsGoal.SURVIVAL_ANALYSIS) {
				$survivalAnalysisSettingsWizardPage.setActive(true);
				return $survivalAnalysisSettingsWizardPage;
			}
			return null;
		} else {
			// Step 4 and unknown pages have no successor, which ends the page sequence.
			return null;
		}
	}
	
	// Step of the page in the wizard: 1 goal, 2 groups, 3 targets, 4 settings, 0 unknown.
	private int getPageNumber(IWizardPage aCurrentPage) {
		if (aCurrentPage == $goalWizardPage) {
			return 1;
		} else if (aCurrentPage == $meanComparisonGroupsWizardPage ||
				   aCurrentPage == $correlationGroupsWizardPage ||
				   aCurrentPage == $survivalAnalysisGroupsWizardPage) {
			return 2;
		} else if (aCurrentPage == $meanComparisonTargetsWizardPage ||
				   aCurrentPage == $correlationTargetsWizardPage ||
				   aCurrentPage == $survivalAnalysisTargetsWizardPage) {
			return 3;
		} else if (aCurrentPage == $meanComparisonSettingsWizardPage ||
				   aCurrentPage == $correlationSettingsWizardPage ||
				   aCurrentPage == $survivalAnalysisSettingsWizardPage) {
			return 4;
		} else {
			return 0;
		}
	}
	
	@Override
	public boolean canFinish() {
		// The && short-circuits, so isPageComplete is asked only of a settings page. Any earlier
		// step, even a complete one, keeps Finish disabled.
		if (getPageNumber(getContainer().getCurrentPage()) == 4 &&
		    getContainer().getCurrentPage().isPageComplete())
			return true;
		return false;
	}

}
