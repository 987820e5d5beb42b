/*
 * Stores a paired t-test result on the demo experiment with StatAnalysesCheck.store, then runs
 * three explorer commands on its node in turn. Rename types a new name into the dialog, and the
 * node is then found again under that name; export writes the renamed result to a CSV in a
 * temporary folder, which must mention MYCN; delete confirms the dialog, and the result must be
 * gone from the experiment. Each command is started with runLater and its dialog is looked up by
 * title before any field is filled.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsResultNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Direction;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.NormalDistribution;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Paired;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsGoal;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** E8-E10: the explorer's Rename..., Export Statistics Result... and Delete on a statistics result node. */
public final class StatCommandsCheck implements Runnable {

    @Override
    public void run() {
        try {
            // The Statistics folder node gives the experiment without opening anything.
            Experiment e = ((ExperimentProviderNode) AnalysisSupport.node(StatAnalysesCheck.EXPERIMENT, "Analysis", "Statistics")).getExperiment();
            StatisticsResult result = StatAnalysesCheck.store(e, StatisticsGoal.MEAN_COMPARISON, StatisticsTest.PAIRED_T_TEST,
                    new StatisticsResultMeanComparison("treatment", new ArrayList<String>(List.of("control", "treated")),
                            new ArrayList<Target>(List.of(ExperimentUtil.findTarget("MYCN", e))), NormalDistribution.YES, Paired.YES,
                            "patient", Direction.TWO, false, new ArrayList<String>()));
            // The result's node is found by the name that store gave it.
            ExplorerSupport.select(AnalysisSupport.node(StatAnalysesCheck.EXPERIMENT, "Analysis", "Statistics", result.name.get()));

            ExplorerSupport.runLater("org.eclipse.ui.edit.rename");
            Shell rename = ExplorerSupport.shell("Rename Result");
            Workbench.ui(() -> {
                // The first Text field in the rename dialog takes the new name.
                text(rename).get(0).setText("treated versus control");
                return null;
            });
            ExplorerSupport.press(rename, "OK");
            // Checks the model's name, not only the tree label.
            Check.equal("treated versus control", result.name.get(), "the renamed result");
            // Looked up again under the new name, which also shows that the tree has the renamed
            // node.
            StatisticsResultNode node = (StatisticsResultNode) AnalysisSupport.node(StatAnalysesCheck.EXPERIMENT, "Analysis", "Statistics",
                    "treated versus control");

            // A fresh temporary folder, so the file cannot exist before the export.
            Path file = Files.createTempDirectory("stat").resolve("result.csv");
            ExplorerSupport.select(node);
            ExplorerSupport.runLater("be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.commands.exportStatisticsResult");
            Shell export = ExplorerSupport.shell("Export Statistics Results");
            Workbench.ui(() -> {
                // The first Text field of the export wizard takes the file path.
                text(export).get(0).setText(file.toString());
                return null;
            });
            ExplorerSupport.press(export, "Finish");
            // Read once Finish has been pressed, so the export must have written the file by then.
            String content = Files.readString(file);
            System.out.println(content);
            Check.that(content.contains("MYCN"), "the export holds the result of MYCN: " + content);

            // The node is selected again before Delete, so the command acts on it.
            ExplorerSupport.select(node);
            ExplorerSupport.runLater("org.eclipse.ui.edit.delete");
            ExplorerSupport.press(ExplorerSupport.shell("Confirm Delete"), "Yes");
            // Checked against the experiment's result list, not against the tree.
            Check.that(!e.statisticsResults.get().contains(result), "the result is deleted");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every Text widget under the control, in the order WizardDialogs.all gives them; the callers
     * take the first.
     */
    static List<Text> text(Control control) {
        return WizardDialogs.all(control, Text.class);
    }
}
