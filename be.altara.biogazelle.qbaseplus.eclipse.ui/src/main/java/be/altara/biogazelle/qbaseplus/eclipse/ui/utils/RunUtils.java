/*
 * Opens an experiment's run found by name through ExperimentUtil and ProjectExplorerUtils; a name
 * with no matching run does nothing.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;

/**
 * Util class for Run's
 */
public final class RunUtils {

	public final static void openRun(Experiment experiment, String runName) {
		assert experiment != null;
		assert runName != null;
		Run searchedRun = ExperimentUtil.findRun(runName, experiment);
		if (searchedRun != null) {
			ProjectExplorerUtils.openRun(searchedRun, true);
		}
	}
}
