/*
 * Runs paired commands on the demo project in the project explorer and checks the model after each
 * command, where the second of each pair restores what the first changed. The pairs cover a
 * reference target's type, the first sample's visibility in charts and its wells' exclusion. The
 * check then runs Apply Run Layout on all runs and expects no new shell, since the action is not
 * licensed. Last, it makes sure "ChIP qPCR" is loaded, unloads it and loads it again. Because
 * these commands replace the experiment object, the experiment is fetched again through its node
 * each time.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * B10, B11, B12, B14, B15 in the project explorer on the demo project, each change undone by the opposite command:
 * target type, sample visibility in charts, the sample's wells excluded, unload and load an experiment; Apply Run
 * Layout is refused without a licence.
 */
public final class ExplorerStateCheck implements Runnable {

    private static final String COMMANDS = "be.altara.biogazelle.qbaseplus.eclipse.ui.commands.";

    @Override
    public void run() {
        try {
            ExplorerSupport.explorer();
            String[] quickGuide = { "Demo project", "Experiments", "quick guide" };
            Node experimentNode = ExplorerSupport.node(quickGuide);

            // Takes the first reference target of the quick guide. It must start as a reference
            // target so that the two commands bring it back to its first type.
            Target target = ((TargetNode) first(child(experimentNode, "Targets", "Reference targets"))).getTarget();
            Check.equal(TargetType.REFERENCE_TARGET, target.targetType.get(), "the demo target's type");
            targetType(target, "setTargetTypeToTargetOfInterest", TargetType.TARGET_OF_INTEREST);
            targetType(target, "setTargetTypeToReferenceTarget", TargetType.REFERENCE_TARGET);

            Sample sample = ((SampleNode) first(child(experimentNode, "Samples"))).getSample();
            showSample(sample, "hideSample", ShowSample.HIDE);
            showSample(sample, "showSampleUsePreferences", ShowSample.USE_PREFERENCES);

            excluded(sample, "excludeSampleInWells", true);
            excluded(sample, "includeSampleInWells", false);

            Node runs = child(experimentNode, "Runs");
            // Selects every run node at once as the input of Apply Run Layout.
            ExplorerSupport.select(Workbench.ui(() -> ((ParentNode<?>) runs).getChildren().toArray()));
            // Counts the shells before the command. Workbench.settle(300) then gives any dialog
            // time to appear before they are counted again.
            int shells = Workbench.ui(() -> PlatformUI.getWorkbench().getDisplay().getShells().length);
            ExplorerSupport.run(COMMANDS + "applyRunLayout");
            Workbench.settle(300);
            // Checks that the licence constraint itself refuses the action, so the unchanged shell
            // count reflects the missing licence.
            Check.that(!Constraints.actionAllowed(LicensedAction.APPLY_RUN_LAYOUT), "applying a run layout needs a licence");
            Check.equal(shells, Workbench.ui(() -> PlatformUI.getWorkbench().getDisplay().getShells().length),
                    "no Apply Run Layout wizard without a licence");

            ExplorerSupport.select(ExplorerSupport.node("Demo project", "Experiments", "ChIP qPCR"));
            // When the experiment is not loaded yet, it is loaded first. "No" answers the question
            // about unloading other experiments.
            if (!chip().loaded.get()) {
                ExplorerSupport.runLater(COMMANDS + "loadExperiment");
                ExplorerSupport.answering("Confirm unload experiment", "No", () -> chip().loaded.get(), "the experiment is loaded");
            }
            // Holds the current experiment object, so the unload can be recognised by a different
            // object appearing under the node.
            Experiment chip = chip();
            ExplorerSupport.select(ExplorerSupport.node("Demo project", "Experiments", "ChIP qPCR"));
            ExplorerSupport.runLater(COMMANDS + "unloadExperiment");
            Shell question = ExplorerSupport.shell("Confirm unload experiment");
            ExplorerSupport.press(question, "Yes");
            // unloading and loading put a new experiment object in the project, under a new node
            ExplorerSupport.until(() -> chip() != chip && !chip().loaded.get(), "the experiment is unloaded");
            ExplorerSupport.select(ExplorerSupport.node("Demo project", "Experiments", "ChIP qPCR"));
            ExplorerSupport.runLater(COMMANDS + "loadExperiment");
            ExplorerSupport.answering("Confirm unload experiment", "No", () -> chip().loaded.get(), "the experiment is loaded again");
            ExplorerSupport.jobs();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }

    /** The experiment of the node "ChIP qPCR" now (a dummy while the node is being replaced). */
    private static Experiment chip() {
        // While the node is being replaced and getExperiment is null, a new Experiment is returned
        // instead of null. Callers can then keep reading loaded and comparing by identity.
        Experiment experiment = ((ExperimentNode) ExplorerSupport.node("Demo project", "Experiments", "ChIP qPCR")).getExperiment();
        return experiment == null ? new Experiment() : experiment;
    }

    private static Node child(Node node, String... path) {
        return Workbench.ui(() -> {
            // Walks the path one name at a time among the children. When several children share a
            // text, the last one wins, and a missing name fails the check with "a node <text>".
            Node found = node;
            for (String text : path) {
                Node next = null;
                for (Object child : ((ParentNode<?>) found).getChildren()) {
                    if (text.equals(((Node) child).getText())) {
                        next = (Node) child;
                    }
                }
                Check.that(next != null, "a node " + text);
                found = next;
            }
            return found;
        });
    }

    private static Node first(Node parent) {
        // Throws when the parent has no children, which the caller's catch turns into a failed
        // check.
        return Workbench.ui(() -> (Node) ((ParentNode<?>) parent).getChildren().get(0));
    }

    /**
     * Looks up the target's current node through ProjectExplorerUtils, runs the command and waits
     * until the model holds the expected type.
     */
    private static void targetType(Target target, String command, TargetType expected) throws Exception {
        ExplorerSupport.select(Workbench.ui(() -> ProjectExplorerUtils.getTargetNodeFromTarget(target)));
        ExplorerSupport.run(COMMANDS + command);
        ExplorerSupport.until(() -> target.targetType.get() == expected, "the target becomes " + expected);
    }

    private static void showSample(Sample sample, String command, ShowSample expected) throws Exception {
        ExplorerSupport.select(Workbench.ui(() -> ProjectExplorerUtils.getSampleNodeFromSample(sample)));
        ExplorerSupport.run(COMMANDS + command);
        ExplorerSupport.until(() -> sample.showSample.get() == expected, "the sample's chart setting becomes " + expected);
    }

    private static void excluded(Sample sample, String command, boolean expected) throws Exception {
        ExplorerSupport.select(Workbench.ui(() -> ProjectExplorerUtils.getSampleNodeFromSample(sample)));
        ExplorerSupport.run(COMMANDS + command);
        // Comparing through Boolean.valueOf(expected).equals lets a null excluded value count as
        // neither state instead of throwing.
        ExplorerSupport.until(() -> Boolean.valueOf(expected).equals(sample.excluded.get()), "the sample's wells excluded: " + expected);
    }
}
