package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorHandler;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentAnnotationsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentPropertiesNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.KernelNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectAnnotationsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ProjectUtil;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class that contains static methods that are needed often, but should
 * be clazzened here.
 */
@SuppressWarnings("nls")
public final class ProjectExplorerUtils {

  /**
   * Wraps each experiment name in the unload confirmation, e.g. 'A', 'B'.
   */
  private static final String STRING_QUOTE = "'";
  private static final Logger log = LoggerFactory.getLogger(ProjectExplorerUtils.class);

  private static final String UNLOAD_ERROR_MESSAGE = "The user is trying to unload an experiment that is not loaded.";

  private static final String LOAD_EXPERIMENT_TASK = "Loading experiment ...";
  private static final String UNLOAD_EXPERIMENTS_TASK = "Unloading experiments ...";

  private static final String LOAD_EXPERIMENT_NAME = "Load Experiment";
  private static final String UNLOAD_EXPERIMENT_TASK = "Unloading experiment ...";
  private static final String UNLOAD_EXPERIMENT_NAME = "Unload Experiment";

  private static final String UNLOAD_AND_LOAD_EXPERIMENT_NAME = "Unloading and loading experiments";
  private static final String CONFIRM_UNLOAD_FIRST_PART = "Unload ";
  /**
   * {0} is filled by MessageFormat with one name or a comma-joined list of quoted names.
   */
  private static final String CONFIRM_UNLOAD_SECOND_PART = " {0}?";
  private static final String CONFIRM_UNLOAD_EXPERIMENT_TITLE = "Confirm unload experiment";

  /**
   * Select a given node.
   */
  public final static void selectNode(Node n, boolean reveal) {
    assert n != null;

    ProjectExplorerView view = getProjectExplorerView();

    if (view != null) {
      view.getProjectExplorerTreeViewer().setSelection(new StructuredSelection(n), reveal);
    }
  }

  /**
   * Opens the given runs.
   */
  public static final void openRuns(Set<Run> runs) {
    assert runs != null;
    for (Run run : runs) {
      openRun(run);
    }
  }

  /**
   * @param experiment
   *          The experiment to unload.
   */
  public static final void unloadExperiment(final Experiment experiment) {
    assert experiment != null;

    // Single form, e.g. "Unload experiment {0}?" with the experiment's name in place of {0}.
    String confirmationDialogMessage = confirmUnloadMessageBuilder(false);

    // With the auto-unload preference set, no dialog is shown and the unload always proceeds.
    if (PreferenceUtils.autoUnloadExperiments() || DialogUtils.openQuestion(CONFIRM_UNLOAD_EXPERIMENT_TITLE, MessageFormat.format(confirmationDialogMessage, experiment.name.get()))) {
      // Editors close on the calling thread before the job is scheduled, so they are gone before
      // the unload clears the node's data.
      handleCloseNodeEditors(experiment);
      JobUtils.runAsSingleTaskJob(UNLOAD_EXPERIMENT_NAME, UNLOAD_EXPERIMENT_TASK, new Runnable() {
        @Override
        public void run() {
          handleUnload(experiment);
        }
      });
    }
  }

  /**
   * Handles closing of all node editors.
   *
   * @param experiment
   *          The {@link Experiment} to close.
   */
  private static void handleCloseNodeEditors(Experiment experiment) {
    ExperimentNode experimentNode = getExperimentNodeFromExperiment(experiment);

    if (experimentNode != null) {
      EditorHandler.closeNodeEditors(experimentNode, false);
    }
  }

  /**
   * @param toBeUnloadedExperiments
   *          The list of experiments to unload first.
   * @param toBeLoadedExperiment
   *          The experiment to load after the unloading is done.
   */
  private static final void handleLoadingAndUnloading(final List<Experiment> toBeUnloadedExperiments, final Experiment toBeLoadedExperiment) {
    // Lists.transform is a lazy view: names are read only when the Joiner walks the list.
    List<String> unloadedExperimentNames = Lists.transform(toBeUnloadedExperiments, new Function<Experiment, String>() {
      @Override
      public String apply(Experiment experiment) {
        return new StringBuilder(STRING_QUOTE).append(experiment.name.get()).append(STRING_QUOTE).toString();
      }
    });

    // More than one experiment gives the plural, e.g. "Unload experiments 'A', 'B'?".
    String confirmationDialogMessage = confirmUnloadMessageBuilder(toBeUnloadedExperiments.size() > 1);

    // An empty list skips the dialog entirely. Declining the dialog does not cancel: the else
    // branch still loads the experiment, just without unloading anything.
    if (!toBeUnloadedExperiments.isEmpty() && (PreferenceUtils.autoUnloadExperiments() || DialogUtils.openQuestion(CONFIRM_UNLOAD_EXPERIMENT_TITLE, MessageFormat.format(confirmationDialogMessage, Joiner.on(", ").join(unloadedExperimentNames))))) {

      for (Experiment experiment : toBeUnloadedExperiments) {
        handleCloseNodeEditors(experiment);
      }

      // One job runs the unloads and then the load, in that order, so the load starts only after
      // every unload has returned.
      Job job = new Job(UNLOAD_AND_LOAD_EXPERIMENT_NAME) {
        @Override
        protected IStatus run(IProgressMonitor monitor) {
          try {
            runUnloadingTasks(monitor, toBeUnloadedExperiments);
            runLoadTask(monitor, toBeLoadedExperiment);
          } finally {
            // Runs even if an unload or the load throws.
            monitor.done();
          }

          return Status.OK_STATUS;
        }

      };
      // Marks the job as user-initiated so the workbench shows its progress.
      job.setUser(true);
      job.schedule();
    } else {
      JobUtils.runAsSingleTaskJob(LOAD_EXPERIMENT_NAME, LOAD_EXPERIMENT_TASK, new Runnable() {
        @Override
        public void run() {
          handleLoad(toBeLoadedExperiment);
        }
      });
    }
  }

  /**
   * @param isPlural
   * @return a confirm message to use in the unload experiment dialog.
   */
  private static String confirmUnloadMessageBuilder(boolean isPlural) {
    String unloadPlural = isPlural ? "experiments" : "experiment";
    return new StringBuilder(CONFIRM_UNLOAD_FIRST_PART).append(unloadPlural).append(CONFIRM_UNLOAD_SECOND_PART).toString();
  }

  /**
   * @param monitor
   *          The monitor to show the progress on.
   * @param experiments
   *          The experiments to unload.
   */
  private static void runUnloadingTasks(IProgressMonitor monitor, List<Experiment> experiments) {
    // One unit of work per experiment; an empty list begins a task of zero units.
    monitor.beginTask(UNLOAD_EXPERIMENTS_TASK, experiments.size());

    for (Experiment toBeUnloadedExperiment : experiments) {
      handleUnload(toBeUnloadedExperiment);
      monitor.worked(1);
    }
  }

  /**
   * @param monitor
   *          The monitor to show the progress on.
   * @param experiment
   *          The experiment to load.
   */
  private static void runLoadTask(IProgressMonitor monitor, Experiment experiment) {
    monitor.beginTask(LOAD_EXPERIMENT_TASK, 1);
    handleLoad(experiment);
    monitor.worked(1);
  }

  /**
   * Performs the unloading of the experiment and clears the data of its node.
   *
   * @param experiment
   *          The experiment to unload.
   */
  private static void handleUnload(Experiment experiment) {
    // Looked up before unloading; a missing node (view closed) only skips clearing the tree.
    ExperimentNode experimentNode = getExperimentNodeFromExperiment(experiment);

    // An experiment that is not loaded is left untouched and only logged, never thrown.
    if (experiment.loaded.get()) {
      // Reset object model to unloaded
      SemanticsPlugin.getDefault().unloadExperiment(experiment);

      // set children on the undetermined state
      if (experimentNode != null) {
        experimentNode.clearData();
      }
    } else {
      log.warn(UNLOAD_ERROR_MESSAGE);
    }
  }

  /**
   * Handles the load of an experiment.
   *
   * @param experiment
   *          The experiment to load.
   */
  private static void handleLoad(Experiment experiment) {
    // Opens the experiment found after loading, not necessarily the instance passed in.
    openExperiment(handleLoadExperiment(experiment), false);
  }

  /**
   * Name and project are read before loading; the result is then looked up again by name in that
   * project and may be a different instance from the argument.
   */
  private static Experiment handleLoadExperiment(Experiment experiment) {
    Project project = experiment.getProject();
    String experimentName = experiment.name.get();

    // Load the experiment
    SemanticsPlugin.getDefault().loadExperiment(experiment);

    // Find the loaded experiment
    return ProjectUtil.findExperiment(experimentName, project);
  }

  /**
   * Loads on the calling thread and returns the instance the project holds afterwards; opening it
   * in the tree is deferred to the UI thread.
   */
  public static Experiment loadExperiment(Experiment experiment) {
    Experiment loaded = handleLoadExperiment(experiment);
    openExperiment(loaded, false);
    return loaded;
  }

  /**
   * Unloads each experiment that is currently loaded, asking for confirmation
   * unless experiments are unloaded automatically.
   *
   * @param kernel
   *          The kernel to update.
   */
  public static final void checkExperimentsLoaded(Kernel kernel) {
    // Each loaded experiment gets its own confirmation dialog unless auto-unload is set.
    assert kernel != null;

    // Find all loaded experiments and unload them
    for (Project project : kernel.projects.get()) {
      // Iterates over a copy so changes to the project's experiment set during the loop do not
      // disturb iteration.
      for (Experiment experiment : new ArrayList<Experiment>(project.experiments.get())) {
        if (experiment.loaded.get()) {
          unloadExperiment(experiment);
        }
      }
    }
  }

  /**
   * Returns all the experiment which are currently loaded.
   *
   * @param kernel
   *          The kernel to search through.
   * @return the currently loaded experiments.
   */
  private static final List<Experiment> getExperimentsLoaded(Kernel kernel) {
    List<Experiment> experimentsLoaded = Lists.newArrayList();

    // Collect all loaded experiments
    for (Project project : kernel.projects.get()) {
      // Iterates over a copy of the project's experiment set, as above.
      for (Experiment experiment : new ArrayList<Experiment>(project.experiments.get())) {
        if (experiment.loaded.get()) {
          experimentsLoaded.add(experiment);
        }
      }
    }

    return experimentsLoaded;
  }

  /**
   * Checks whether one experiment is loaded. It should be loaded (attached to
   * its project and project's kernel).
   *
   * @param experiment
   *          The experiment to update.
   */
  public static final void checkExperimentLoaded(Experiment experiment) {
    assert experiment != null;

    // Does nothing when the experiment is already loaded.
    if (!experiment.loaded.get()) {
      Project project = experiment.getProject();
      assert project != null;
      Kernel kernel = project.kernel.getOne();
      assert kernel != null;

      List<Experiment> toUnload = Lists.newArrayList();

      // Other loaded experiments are unloaded only with this preference set; otherwise the empty
      // list leads straight to a plain load. The target is not loaded, so it is never in this
      // list.
      if (PreferenceUtils.unloadInactiveExperiments()) {
        toUnload = getExperimentsLoaded(kernel);
      }

      handleLoadingAndUnloading(toUnload, experiment);
    }
  }

  /**
   * Open the given project.
   */
  public static final void openProject(Project project, boolean reveal) {
    assert project != null;

    ProjectNode pn = getProjectNodeFromProject(project);

    if (pn != null) {
      // The first child of a project node is expected to be its ProjectAnnotationsNode.
      ProjectAnnotationsNode pan = (ProjectAnnotationsNode) pn.getChildren().get(0);

      EditorHandler.openEntityNodeEditor(pan);

      if (reveal) {
        selectNode(pan, true);
      }
    }
  }

  /**
   * Open the given experiment.
   */
  public static final void openExperiment(final Experiment experiment, final boolean openNodeEditor) {
    assert experiment != null;

    // Deferred to the UI thread, so this may be called from a job. The node is looked up only when
    // the runnable runs, after the load has filled the tree.
    Display.getDefault().asyncExec(new Runnable() {
      @Override
      public void run() {
        ExperimentNode experimentNode = getExperimentNodeFromExperiment(experiment);

        // A node with no children (not loaded or cleared) is skipped. Otherwise the first child is
        // the annotations node and its first child the properties node.
        if (experimentNode != null && experimentNode.getChildren().size() > 0) {
          ExperimentAnnotationsNode experimentAnnotationsNode = (ExperimentAnnotationsNode) experimentNode.getChildren().get(0);
          ExperimentPropertiesNode experimentPropertiesNode = (ExperimentPropertiesNode) experimentAnnotationsNode.getChildren().get(0);

          if (openNodeEditor) {
            EditorHandler.openEntityNodeEditor(experimentPropertiesNode);
          }

          selectNode(experimentPropertiesNode, true);
        }
      }
    });
  }

  /**
   * Open the given run.
   */
  public static final void openRun(Run run) {
    openRun(run, false);
  }

  /**
   * Open the given run.
   */
  public static final void openRun(Run r, boolean reveal) {
    assert r != null;

    RunNode rn = getRunNodeFromRun(r);

    if (rn != null) {
      EditorHandler.openEntityNodeEditor(rn);

      if (reveal) {
        selectNode(rn, true);
      }
    }
  }

  /**
   * Open the given sample.
   */
  public static final void openSample(Sample sample) {
    openSample(sample, false);
  }

  /**
   * Open the given sample.
   */
  public static final void openSample(Sample s, boolean reveal) {
    assert s != null;

    SampleNode sn = getSampleNodeFromSample(s);

    if (sn != null) {
      EditorHandler.openEntityNodeEditor(sn);

      if (reveal) {
        selectNode(sn, true);
      }
    }
  }

  /**
   * Closes the given sample's editor.
   */
  public static final void closeSample(Sample s, boolean leaveDirty) {
    assert s != null;

    SampleNode sn = getSampleNodeFromSample(s);

    if (sn != null) {
      EditorHandler.closeNodeEditors(sn, leaveDirty);
    }
  }

  /**
   * Closes the editors of the given samples.
   */
  public static final void closeSamples(Iterable<Sample> ss, boolean leaveDirty) {
    for (Sample s : ss) {
      closeSample(s, leaveDirty);
    }
  }

  /**
   * Open the given target.
   */
  public static final void openTarget(Target target) {
    openTarget(target, false);
  }

  /**
   * Open the given target.
   */
  public static final void openTarget(Target t, boolean reveal) {
    assert t != null;

    TargetNode tn = getTargetNodeFromTarget(t);

    if (tn != null) {
      EditorHandler.openEntityNodeEditor(tn);

      if (reveal) {
        selectNode(tn, true);
      }
    }
  }

  /**
   * Closes the given target's editor.
   */
  public static final void closeTarget(Target t, boolean leaveDirty) {
    assert t != null;

    TargetNode tn = getTargetNodeFromTarget(t);

    if (tn != null) {
      EditorHandler.closeNodeEditors(tn, leaveDirty);
    }
  }

  /**
   * Closes the editors for each target.
   */
  public static final void closeTargets(Iterable<Target> ts, boolean leaveDirty) {
    for (Target t : ts) {
      closeTarget(t, leaveDirty);
    }
  }

  /**
   * Returns the ProjectNode belonging to the given project.
   */
  public static final ProjectNode getProjectNodeFromProject(Project p) {
    // Null when the view is not open, has no kernel node yet, or the project has no node.
    assert p != null;

    ProjectNode pn = null;

    ProjectExplorerView view = getProjectExplorerView();

    if (view != null) {
      KernelNode kn = view.getKernelNode();

      if (kn != null) {
        pn = NodeUtils.findProjectNode(kn, p);
      }
    }

    return pn;
  }

  /**
   * Returns the ExperimentNode belonging to the given experiment.
   */
  public static final ExperimentNode getExperimentNodeFromExperiment(Experiment e) {
    // Null when the view is not open, has no kernel node yet, or the experiment has no node.
    assert e != null;

    ExperimentNode en = null;

    ProjectExplorerView view = getProjectExplorerView();

    if (view != null) {
      KernelNode kn = view.getKernelNode();

      if (kn != null) {
        en = NodeUtils.findExperimentNode(kn, e);
      }
    }

    return en;
  }

  /**
   * Returns the RunNode belonging to the given run.
   */
  public static final RunNode getRunNodeFromRun(Run r) {
    // Null when the view is not open, has no kernel node yet, or the run has no node.
    assert r != null;

    RunNode rn = null;

    ProjectExplorerView view = getProjectExplorerView();

    if (view != null) {
      KernelNode kn = view.getKernelNode();

      if (kn != null) {
        rn = NodeUtils.findRunNode(kn, r);
      }
    }

    return rn;
  }

  /**
   * Returns the SampleNode belonging to the given sample.
   */
  public static final SampleNode getSampleNodeFromSample(Sample s) {
    // Null when the view is not open, has no kernel node yet, or the sample has no node.
    assert s != null;

    SampleNode sn = null;

    ProjectExplorerView view = getProjectExplorerView();

    if (view != null) {
      KernelNode kn = view.getKernelNode();

      if (kn != null) {
        sn = NodeUtils.findSampleNode(kn, s);
      }
    }

    return sn;
  }

  /**
   * Null when the view is not open, has no kernel node yet, or the target has no node.
   */
  public static final TargetNode getTargetNodeFromTarget(Target t) {
    assert t != null;

    TargetNode tn = null;

    ProjectExplorerView view = getProjectExplorerView();

    if (view != null) {
      KernelNode kn = view.getKernelNode();

      if (kn != null) {
        tn = NodeUtils.findTargetNode(kn, t);
      }
    }

    return tn;
  }

  /**
   * Callers treat a null result as no view and do nothing.
   */
  public final static ProjectExplorerView getProjectExplorerView() {
    return (ProjectExplorerView) WorkbenchUtils.getViewPart(ProjectExplorerView.VIEW_ID);
  }

}
