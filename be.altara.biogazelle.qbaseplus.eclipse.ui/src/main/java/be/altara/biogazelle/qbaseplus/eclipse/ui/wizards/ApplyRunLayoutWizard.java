/*
 * Copies a chosen source run's layout onto the runs that were selected when the wizard opened.
 * init collects those target runs from the selection, and addPages builds two pages: one picks the
 * source run, the other picks the properties to copy. canFinish allows Finish only on the
 * properties page once something is ticked. performFinish first rejects targets whose grid size
 * differs from the source. It then asks for confirmation if samples or targets of the source run
 * already exist in the target experiments, and finally hands the copy to
 * ExperimentUtil.copyRunLayout inside a job.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages.SelectRunPropertiesPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages.SelectRunWizardPage;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunUtil;
import be.altara.eclipse.ui.WorkbenchUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard to copy the layout of a source run to the selected target runs.
 */
public class ApplyRunLayoutWizard extends Wizard {

	/**
	 * Filled only by init from RunNode elements of the selection; performFinish reads it, so init
	 * must run before the wizard finishes.
	 */
	private List<Run> targetRuns = new ArrayList<Run>();

	private static final String SAMPLE_OVERWRITE_WARNING = 
		"Some samples already exist in destination run(s), their properties will be overwritten. Are you sure you want to continue?";
	private static final String TARGET_OVERWRITE_WARNING = 
		"Some targets already exist in destination run(s), their properties will be overwritten. Are you sure you want to continue?";
	private static final String SAMPLETARGET_OVERWRITE_WARNING = 
		"Some samples and targets already exist in destination run(s), their properties will be overwritten. Are you sure you want to continue?";
	private static final String APPLY_RUN_LAYOUT_ERROR = "Error while applying run layout.";

	/**
	 * Both pages are created in addPages and stay null until then, so performFinish and canFinish
	 * depend on addPages having run.
	 */
	private SelectRunWizardPage selectRunWizardPage = null;
	private SelectRunPropertiesPage selectRunPropertiesPage = null;

	@Override
	public boolean performFinish() {

		final Run sourceRun = selectRunWizardPage.getSelectedRun();
		final var runProperties = selectRunPropertiesPage.getSelectedProperties();

		// the target runs need the same dimensions to copy the sample positions
		// so we check this first
		boolean validTarget = true;
		// Collects the name of every mismatching run so the error can list them all at once,
		// rather than stopping at the first one.
		List<String> invalidRuns = new ArrayList<>();
		for (Run run: targetRuns) {
			// A run must match on both columns and rows, so a 16x24 target is flagged against an
			// 8x12 source even though it holds more wells.
			if (run.getNumberOfColumns() != sourceRun.getNumberOfColumns() ||
				run.getNumberOfRows() != sourceRun.getNumberOfRows()) {
				validTarget = false;
				invalidRuns.add(run.name.get());
			}
		}
		if (!validTarget) {
			StringBuilder message = new StringBuilder();
			message.append("Source layout differs from target for runs: ");
			// Joins all names but the last with ", " and ends with ".", so ["A","B","C"] gives "A,
			// B, C."; this branch is reached only when the list has at least one entry.
			for (int i=0; i<invalidRuns.size()-1; i++) {
				message.append(invalidRuns.get(i)+", ");
			}
			message.append(invalidRuns.get(invalidRuns.size()-1)+".");
			MessageDialog.openError(WorkbenchUtils.shell(), "Failed to copy run layout", message.toString());
			
			// Returning false keeps the wizard open so the user can pick another source run.
			return false;
		} else {

		    // test if there is a risk of overwriting sample/targets and ask for confirmation

		    Set<Experiment> targetExperiments = new HashSet<Experiment>();
		    // A set, so several target runs in one experiment are checked only once.
		    for (Run targetRun: targetRuns)
			targetExperiments.add(targetRun.experiment.getOne());

		    // Remove experiment of source run from the experiments to check
		    targetExperiments.remove(sourceRun.experiment.getOne());
		    // The same set object, captured by the job below and passed to the copy as the
		    // experiments to update.
		    final Set<Experiment> finalTargetExperiments = targetExperiments;
		    
		    boolean warnSamples = ExperimentUtils.samplesExistInExperiments(
			    RunUtil.getAllSamplesForRun(sourceRun), 
			    targetExperiments);
		    boolean warnTargets = ExperimentUtils.targetsExistInExperiments(
			    RunUtil.getAllTargetsForRun(sourceRun), 
			    targetExperiments);
		    boolean overwriteOk = true;
		    // The branches are ordered so that a clash of both kinds shows one combined message
		    // instead of two dialogs; with no clash no dialog opens and overwriteOk stays true.
		    if (warnSamples && warnTargets) {
			overwriteOk = MessageDialog.openConfirm(
	    			WorkbenchUtils.shell(),
	    			"Overwrite warning",
	    			SAMPLETARGET_OVERWRITE_WARNING);
		    } else if (warnSamples) {
			overwriteOk = MessageDialog.openConfirm(
	    			WorkbenchUtils.shell(),
	    			"Overwrite warning",
	    			SAMPLE_OVERWRITE_WARNING);
		    } else if (warnTargets) {
			overwriteOk = MessageDialog.openConfirm(
	    			WorkbenchUtils.shell(),
	    			"Overwrite warning",
	    			TARGET_OVERWRITE_WARNING);
		    }
		    // Cancelling the confirmation leaves the wizard open and copies nothing.
		    if (! overwriteOk) {
			return false;
		    }
		    

		    JobUtils.runAsSingleTaskJob(
				"Copying properties of run",
				"Changing data...",
				new Runnable() {
					@Override
					public void run() {
						try {
							ExperimentUtil.copyRunLayout(
									sourceRun, 
									targetRuns, 
									runProperties,
									finalTargetExperiments);
						} catch (IllegalEditException iee) {
							// A failed edit is reported here inside the job; it does not change
							// the true that performFinish returns.
							Utils.handleException(iee, APPLY_RUN_LAYOUT_ERROR);
						}
					}
				}
			);

		}

		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
		// store the selected runs as target runs
		for (Object obj: selection) {
			// Elements that are not RunNode instances are skipped, so a mixed selection
			// contributes only its runs.
			if (obj instanceof RunNode)
				targetRuns.add(((RunNode)obj).getRun());
		}
		
	}

	@Override
	public void addPages() {
		super.addPages();

		selectRunWizardPage = new SelectRunWizardPage("Source Run");
		selectRunWizardPage.setTitle("Source Run");
		selectRunWizardPage.setDescription("Select the run to be used as a template source.");
		addPage(selectRunWizardPage);

		selectRunPropertiesPage = new SelectRunPropertiesPage("Copy properties");
		selectRunPropertiesPage.setTitle("Copy properties");
		selectRunPropertiesPage.setDescription("Select the properties to be copied from the source run.");
		addPage(selectRunPropertiesPage);

	}

	/**
	 * Only 'allow' to finish the wizard on the last page, i.e. only if properties are selected 
	 */
	@Override
	public boolean canFinish() {
		// allow finish on the last page only (this allows also <Back)
		if (getContainer().getCurrentPage() == 
			getPages()[getPageCount() - 1] && 
			selectRunPropertiesPage.getSelectedProperties().size() > 0) {
			// The last page is the properties page, which is added second in addPages; Back stays
			// enabled because only Finish is restricted.
			return true;
		} else {
			return false;
		}
	}

}
