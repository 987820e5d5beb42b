/*
 * Builds a project through the project explorer commands and their dialogs, checks its data, and
 * deletes it at the end. The new project is found by comparing the kernel's project list before
 * and after New Project, and samples and targets are counted the same way. A run with one well is
 * built directly with ModifyUtil, and its layout is copied to a second, empty run with
 * ExperimentUtil.copyRunLayout. Those two wells then carry the checks of Replace Sample and of the
 * two clean-ups. Rename and New Sample also check that OK or Finish stays disabled for an empty or
 * duplicate name.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunProperty;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;

/**
 * B3-B9, B13, B14 (the copy) in the project explorer, on a project of its own that it deletes at the end: new project, new
 * experiment, new samples (a duplicate name is refused) and targets, rename (an empty name is refused), replace a
 * sample (its well moves to the other sample), delete the unused samples and targets, delete the project.
 */
public final class ExplorerDataCheck implements Runnable {

    private static final String COMMANDS = "be.altara.biogazelle.qbaseplus.eclipse.ui.commands.";

    @Override
    public void run() {
        try {
            ExplorerSupport.explorer();
            Kernel kernel = SemanticsPlugin.getDefault().getKernel();
            // A snapshot copy: after New Project, removeAll on a fresh copy leaves only what was
            // added.
            List<Project> before = new ArrayList<Project>(kernel.projects.get());

            ExplorerSupport.select(ExplorerSupport.node("Demo project"));
            // Every command here is started with runLater, and its dialog is then looked up by its
            // title and answered with press.
            ExplorerSupport.runLater(COMMANDS + "newProject");
            ExplorerSupport.press(ExplorerSupport.shell("New Project"), "Finish");
            // The count must rise by exactly one before the added project is taken from the
            // difference.
            ExplorerSupport.until(() -> kernel.projects.get().size() == before.size() + 1, "a new project");
            Project project = Workbench.ui(() -> {
                List<Project> added = new ArrayList<Project>(kernel.projects.get());
                added.removeAll(before);
                return added.get(0);
            });

            ExplorerSupport.select(Workbench.ui(() -> ProjectExplorerUtils.getProjectNodeFromProject(project)));
            ExplorerSupport.runLater(COMMANDS + "newExperiment");
            Shell wizard = ExplorerSupport.shell("New Experiment");
            ExplorerSupport.press(wizard, "Finish");
            // the wizard offers to unload the other loaded experiments first: keep them
            ExplorerSupport.answering("Confirm unload experiment", "No", () -> project.experiments.get().size() == 1,
                    "a new experiment in the new project");
            // Once the count is one, the iterator's first element is the new experiment.
            Experiment experiment = project.experiments.get().iterator().next();

            // A null name skips the duplicate test. The second call types the first sample's name,
            // checks that Finish is refused, and then types "second sample".
            Sample first = newSample(experiment, null);
            Check.equal(1, experiment.samples.get().size(), "samples after New Sample");
            Sample second = newSample(experiment, first.name.get());
            newTarget(experiment, "newReferenceTarget");
            newTarget(experiment, "newTargetOfInterest");
            // Each target command adds to its own list, so exactly one reference target and one
            // target of interest are expected.
            Check.equal(1, experiment.referenceTargets.get().size(), "reference targets");
            Check.equal(1, experiment.targetsOfInterest.get().size(), "targets of interest");
            // a run with one well of the first sample, as the run editor makes it
            Well well = Workbench.ui(() -> {
                Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
                ModifyUtil.addRuns(experiment, run);
                // The well links the target of interest and the first sample, so both count as
                // used in the clean-ups below.
                Well made = ModifyUtil.createWell(experiment.targetsOfInterest.get().iterator().next(), first, run, 20.0);
                ModifyUtil.changePosition(made, "A1");
                return made;
            });
            // B14 behind its licence check (ExplorerStateCheck): the copy the Apply Run Layout wizard runs, to an empty run
            Well copy = Workbench.ui(() -> {
                Run run = ModifyUtil.createRun("Run 2", 12L, 8L);
                ModifyUtil.addRuns(experiment, run);
                // The empty well has no target and no sample. Both wells sit at A1, and
                // copyRunLayout is limited to SAMPLE and TARGET.
                Well empty = ModifyUtil.createWell(null, null, run, null);
                ModifyUtil.changePosition(empty, "A1");
                ExperimentUtil.copyRunLayout(well.getRun(), List.of(run), EnumSet.of(RunProperty.SAMPLE, RunProperty.TARGET),
                        List.of(experiment));
                return empty;
            });
            // Identity comparisons: the copied well must point to the same sample and target
            // objects as the Run 1 well.
            Check.that(copy.getSample() == first && copy.getTarget() == well.getTarget(), "the run layout is copied");

            ExplorerSupport.select(node(() -> ProjectExplorerUtils.getSampleNodeFromSample(second)));
            ExplorerSupport.runLater("org.eclipse.ui.edit.rename");
            Shell rename = ExplorerSupport.shell("Rename Sample");
            ExplorerSupport.type(rename, 0, "");
            // An empty name must leave OK disabled before a valid name is typed and accepted.
            Check.that(!Workbench.ui(() -> ExplorerSupport.button(rename, "OK").isEnabled()), "an empty name is refused");
            ExplorerSupport.type(rename, 0, "renamed sample");
            ExplorerSupport.press(rename, "OK");
            Check.equal("renamed sample", second.name.get(), "the renamed sample");

            ExplorerSupport.select(node(() -> ProjectExplorerUtils.getSampleNodeFromSample(first)));
            ExplorerSupport.runLater(COMMANDS + "replaceSample");
            Shell replace = ExplorerSupport.shell("Replace Sample");
            Workbench.ui(() -> {
                // Selects by the index of the item's text. The Selection notification is needed
                // because select alone sends no event to the dialog.
                Combo combo = (Combo) find(replace);
                combo.select(combo.indexOf("renamed sample"));
                combo.notifyListeners(org.eclipse.swt.SWT.Selection, null);
                return null;
            });
            ExplorerSupport.press(replace, "OK");
            // Both the original well and its copy must move to the renamed second sample before
            // the replaced sample's removal is checked.
            ExplorerSupport.until(() -> well.getSample() == second && copy.getSample() == second, "the wells of the replaced sample are in the other sample");
            ExplorerSupport.jobs();
            Check.that(!experiment.samples.get().contains(first), "the replaced sample is deleted with it");

            // the clean up of unused samples and targets keeps what the wells use
            ExplorerSupport.select(ExplorerSupport.node(project.name.get(), "Experiments", experiment.name.get(), "Samples"));
            ExplorerSupport.runLater(COMMANDS + "cleanupSamples");
            ExplorerSupport.press(ExplorerSupport.shell("Confirm Cleanup"), "Yes");
            ExplorerSupport.jobs();
            // Only the second sample, the one both wells now use, survives the clean-up.
            Check.equal(List.of(second), new ArrayList<Sample>(experiment.samples.get()), "samples after the clean up");

            ExplorerSupport.select(ExplorerSupport.node(project.name.get(), "Experiments", experiment.name.get(), "Targets"));
            ExplorerSupport.runLater(COMMANDS + "cleanupTargets");
            ExplorerSupport.press(ExplorerSupport.shell("Confirm Cleanup"), "Yes");
            // The reference target is used by no well, so the clean-up removes it. The target of
            // interest used by the wells stays, leaving one target in all.
            ExplorerSupport.until(() -> experiment.referenceTargets.get().isEmpty(), "the unused target is deleted");
            Check.equal(1, experiment.allTargets.get().size(), "the target of the well stays");

            ExplorerSupport.select(node(() -> ProjectExplorerUtils.getProjectNodeFromProject(project)));
            ExplorerSupport.runLater("org.eclipse.ui.edit.delete");
            ExplorerSupport.press(ExplorerSupport.shell("Confirm Delete"), "Yes");
            // Deleting the project also removes every object this check created.
            ExplorerSupport.until(() -> !kernel.projects.get().contains(project), "the project is deleted");
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }

    private static Node node(java.util.concurrent.Callable<Node> find) {
        return Workbench.ui(find);
    }

    /**
     * Searches depth-first and returns the first Combo found. When a nested composite contains
     * one, the search runs a second time on that composite to return it. Returns null when the
     * dialog has no Combo.
     */
    private static org.eclipse.swt.widgets.Control find(org.eclipse.swt.widgets.Composite composite) {
        for (org.eclipse.swt.widgets.Control control : composite.getChildren()) {
            if (control instanceof Combo) {
                return control;
            }
            if (control instanceof org.eclipse.swt.widgets.Composite && find((org.eclipse.swt.widgets.Composite) control) != null) {
                return find((org.eclipse.swt.widgets.Composite) control);
            }
        }
        return null;
    }

    /** New Sample on the experiment; with a name taken already, Finish stays disabled until another name is typed. */
    private static Sample newSample(Experiment experiment, String takenName) throws Exception {
        // Snapshot of the samples; after Finish, the difference with the new list is returned as
        // the added sample.
        List<Sample> before = new ArrayList<Sample>(experiment.samples.get());
        ExplorerSupport.select(node(() -> ProjectExplorerUtils.getExperimentNodeFromExperiment(experiment)));
        ExplorerSupport.runLater(COMMANDS + "newSample");
        Shell wizard = ExplorerSupport.shell("New Sample");
        if (takenName != null) {
            ExplorerSupport.type(wizard, 0, takenName);
            Check.that(!Workbench.ui(() -> ExplorerSupport.button(wizard, "Finish").isEnabled()), "a duplicate sample name is refused");
            ExplorerSupport.type(wizard, 0, "second sample");
        }
        ExplorerSupport.press(wizard, "Finish");
        ExplorerSupport.until(() -> experiment.samples.get().size() == before.size() + 1, "a new sample");
        List<Sample> added = new ArrayList<Sample>(experiment.samples.get());
        added.removeAll(before);
        return added.get(0);
    }

    private static void newTarget(Experiment experiment, String command) throws Exception {
        // Counts all targets, since each target command adds to only one of the two kinds.
        int before = experiment.allTargets.get().size();
        ExplorerSupport.select(node(() -> ProjectExplorerUtils.getExperimentNodeFromExperiment(experiment)));
        ExplorerSupport.runLater(COMMANDS + command);
        ExplorerSupport.press(ExplorerSupport.shell("New Target"), "Finish");
        ExplorerSupport.until(() -> experiment.allTargets.get().size() == before + 1, "a new target");
    }
}
