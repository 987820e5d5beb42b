package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * qbase+ utility class used to define all logic surrounding loading of previous
 * experiments.
 * 
 */
public final class AnalysisWizardExperimentLoaderUtil {

  /**
   * Loads the experiment and displays the load progress to the end user.
   * 
   * @param selectedExperiment
   *          (Experiment) The experiment that needs to be loaded.
   * @return (Experiment) The loaded experiment, or null if loading failed or
   *         was interrupted.
   */
  public static Experiment loadExperiment(final Experiment selectedExperiment) {
    // Must run on the UI thread, because the dialog is parented to the shell of the active
    // workbench window.
    Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
    ExperimentLoaderRunnableWithProgress runnableForActiveTasks = new ExperimentLoaderRunnableWithProgress();
    runnableForActiveTasks.setSelectedExperiment(selectedExperiment);
    try {
      // The load runs in a forked thread with a cancel button, and this call blocks until it ends.
      // If the load fails or is interrupted, this method returns null instead of an experiment.
      dialog.run(true, true, runnableForActiveTasks);
      return runnableForActiveTasks.getLoadedExperiment();
    } catch (InvocationTargetException ite) {
      Throwable cause = ite.getCause() != null ? ite.getCause() : ite;
      cause.printStackTrace();
      MessageDialog.openError(shell, "Experiment load failed", String.valueOf(cause));
      return null;
    } catch (InterruptedException ie) {
      return null;
    }
  }
}
