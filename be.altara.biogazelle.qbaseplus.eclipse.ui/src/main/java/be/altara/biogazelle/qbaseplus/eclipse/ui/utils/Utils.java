package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.DialogUtils;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * The utils class of the UI part.
 */
public final class Utils {


  /**
   * Private utility class constructor.
   */
  private Utils() {
    // NOP
  }

  /**
   * The params instance for booleans (flags).
   */
  public static final UtilParams params = new UtilParams();

  // Utils

  /**
   * Handles the given exception and shows a popup. The exception will also be
   * logged.
   * 
   * @param e
   *        the exception to log
   * @param message
   *        the shown message
   */
  public static final void handleException(final Exception e,
      final String message) {
    // Remember whether an earlier error is still being handled. If it is, this call only logs and
    // opens no second dialog, so repeated failures do not stack up popups.
    final boolean onlyLogError;
    synchronized (params) {
      onlyLogError = params.inException;
      // The flag is set now, before the runnable runs. Calls made before the queued runnable
      // finishes therefore see it as set.
      params.inException = true;
    }

    // The dialog and the log entry run later on the UI thread, so this method returns before
    // either has happened.
    Display.getDefault().asyncExec(new Runnable() {
      @SuppressWarnings("synthetic-access")
      public void run() {
        try {
          if (!onlyLogError) {
            DialogUtils.openError("Error", message);
          }
          UIPlugin.getDefault().logError(message, e);
        } finally {
          // Reset in finally so that a failing dialog or log call cannot leave every later error
          // silently log-only. Only the call that opened the dialog resets the flag.
          if (!onlyLogError) {
            synchronized (params) {
              params.inException = false;
            }
          }
        }
      }
    });
  }

  /**
   * Calculates the line height of the font in the current GC.
   * 
   * @param drawable
   *        the drawable to draw on
   * @return the line height
   */
  public static final int getGCLineHeight(Drawable drawable) {
    assert drawable != null;

    int height = 0;

    // A GC holds native resources. It must be disposed on every path, including when reading the
    // metrics throws.
    GC gc = new GC(drawable);
    try {
      FontMetrics fontMetrics = gc.getFontMetrics();
      height = fontMetrics.getHeight();
    } finally {
      gc.dispose();
    }

    return height;
  }

  /**
   * Checks if the given project has an experiment with the same name.
   * 
   * @param project
   *        the project to check
   * @param experiment
   *        the experiment to check
   * @return if the given project already has an experiment with the given
   *         name.
   */
  public static final boolean hasSameExperiment(Project project,
      Experiment experiment) {
    assert project != null;
    assert experiment != null;

    boolean result = false;

    for (Experiment exp : project.experiments.get()) {
      // Matching is by exact, case-sensitive name, not identity. An experiment that is already in
      // the project matches its own entry.
      if (exp.name.get().equals(experiment.name.get())) {
        result = true;
        break;
      }
    }

    return result;
  }

  /**
   * Checks if the given kernel has a project with the same name.
   * 
   * @param kernel
   *        the kernel to check
   * @param project
   *        the project to check
   * @return if the given kernel already has a project with the given name.
   */
  public static final boolean hasSameProject(Kernel kernel, Project project) {
    assert kernel != null;
    assert project != null;

    boolean result = false;

    for (Project pro : kernel.projects.get()) {
      // Matching is by exact, case-sensitive name, so a project already in the kernel matches
      // itself.
      if (pro.name.get().equals(project.name.get())) {
        result = true;
        break;
      }
    }

    return result;
  }

  /**
   * Checks if the kernel has any loaded experiments.
   * 
   * @param kernel
   *        the current kernel
   * @return if the given kernel has any loaded experiments
   */
  public static final boolean hasExperimentsLoaded(Kernel kernel) {
    assert kernel != null;

    boolean result = false;

    for (Project pro : kernel.projects.get()) {
      // Iterate over a copy so that changes to the project's experiments during the scan do not
      // disturb this loop.
      for (Experiment exp : new ArrayList<Experiment>(pro.experiments.get())) {
        if (exp.loaded.get()) {
          result = true;
          break;
        }
      }
      // The inner break only leaves the experiment loop. This stops the project loop once a loaded
      // experiment is found.
      if (result) {
        break;
      }
    }

    return result;
  }

  /**
   * Checks if the current kernel has any loaded experiments.
   * 
   * @return if the given kernel has any loaded experiments
   */
  public static final boolean hasExperimentsLoaded() {
    return hasExperimentsLoaded(SemanticsPlugin.getDefault().getKernel());
  }

}
