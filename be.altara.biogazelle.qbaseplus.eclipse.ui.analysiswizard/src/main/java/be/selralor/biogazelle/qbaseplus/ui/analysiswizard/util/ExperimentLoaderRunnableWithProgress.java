/*
 * Loads a chosen experiment as a one-step progress task. Call setSelectedExperiment before run,
 * then read getLoadedExperiment after run has returned. The result is kept in a field so the
 * caller can fetch it once a progress runner has finished.
 */
package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public final class ExperimentLoaderRunnableWithProgress implements IRunnableWithProgress {
   
  
  private Experiment loadedExperiment;
  private Experiment selectedExperiment;

  private static final String LOADING_SELECTED_EXPERIMENT_TASK_TITLE = "Loading selected experiment...";
  
  /**
   * @return the loadedExperiment
   */
  public Experiment getLoadedExperiment() {
    return loadedExperiment;
  }

  /**
   * @param selectedExperiment the selectedExperiment to set
   */
  public void setSelectedExperiment(Experiment selectedExperiment) {
    this.selectedExperiment = selectedExperiment;
  }

  @Override
  public void run(IProgressMonitor monitor) {
    monitor.beginTask(LOADING_SELECTED_EXPERIMENT_TASK_TITLE, 1);
    // Replaces any experiment loaded by an earlier run; the monitor counts one unit of work for
    // the single load.
    loadedExperiment = ProjectExplorerUtils.loadExperiment(selectedExperiment);
    monitor.worked(1);
    monitor.done();
  }
}
