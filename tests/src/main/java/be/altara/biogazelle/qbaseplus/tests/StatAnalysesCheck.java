/*
 * Runs statistics analyses on a demo experiment without a licence. It first opens the Stat wizard
 * node and checks that no visible Statistics shell appears; then, for five kinds of test, it
 * builds a result as the wizard would, stores it on the UI thread, finds its node, opens the
 * result editor past the licence and looks for a p value in the first row. Each analysis adds its
 * failures to a list instead of throwing, so one broken analysis does not hide the others, and the
 * list is checked at the end. Every stored result is collected so the finally block can close the
 * editors and delete the results.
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
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultData;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultSurvivalAnalysis;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsGoal;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation.SampleSelection;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.StatisticsUtil;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * E1-E7 on the demo experiment "statistics on quick guide": the Stat wizard node opens nothing unlicensed; each
 * analysis the wizard stores (unpaired, paired, more than two groups, correlation, survival) gets its result node,
 * which stays closed unlicensed, and its result editor shows p values.
 */
public final class StatAnalysesCheck implements Runnable {

    static final String EXPERIMENT = "statistics on quick guide";
    static final String EDITOR = "be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.statisticsResultEditor";

    @Override
    public void run() {
        List<StatisticsResult> stored = new ArrayList<StatisticsResult>();
        try {
            Node wizard = AnalysisSupport.node(EXPERIMENT, "Analysis", "Statistics", "Stat wizard");
            ExplorerSupport.select(wizard);
            ExplorerSupport.run(AnalysisSupport.OPEN);
            // Waits so that a dialog opened later on the UI thread would already be visible when
            // the shells are checked.
            Workbench.settle(500);
            // Passes when no visible shell has the title Statistics, that is, when the wizard
            // stayed closed.
            Check.that(Workbench.ui(() -> java.util.Arrays.stream(PlatformUI.getWorkbench().getDisplay().getShells())
                    .noneMatch(shell -> shell.isVisible() && "Statistics".equals(shell.getText()))), "the stat wizard opened unlicensed");
            // The wizard node is cast to reach its experiment; every analysis below is stored into
            // this one experiment.
            Experiment e = ((ExperimentProviderNode) wizard).getExperiment();
            // A mutable list that holds only the MYCN target and is shared by all five analyses.
            ArrayList<Target> targets = new ArrayList<Target>(List.of(ExperimentUtil.findTarget("MYCN", e)));
            List<String> failures = new ArrayList<String>();
            // Groups control and treated of the factor treatment, not paired, two-sided.
            analyse(failures, stored, e, StatisticsGoal.MEAN_COMPARISON, StatisticsTest.UNPAIRED_T_TEST, new StatisticsResultMeanComparison("treatment",
                    new ArrayList<String>(List.of("control", "treated")), targets, NormalDistribution.YES, Paired.NO, null, Direction.TWO, false,
                    new ArrayList<String>()));
            // The same groups, paired by patient.
            analyse(failures, stored, e, StatisticsGoal.MEAN_COMPARISON, StatisticsTest.PAIRED_T_TEST, new StatisticsResultMeanComparison("treatment",
                    new ArrayList<String>(List.of("control", "treated")), targets, NormalDistribution.YES, Paired.YES, "patient", Direction.TWO, false,
                    new ArrayList<String>()));
            // Four groups, P1 to P4, of the factor patient.
            analyse(failures, stored, e, StatisticsGoal.MEAN_COMPARISON, StatisticsTest.ONEWAY_ANOVA, new StatisticsResultMeanComparison("patient",
                    new ArrayList<String>(List.of("P1", "P2", "P3", "P4")), targets, NormalDistribution.YES, Paired.NO, null, Direction.TWO, false,
                    new ArrayList<String>()));
            // Correlation of MYCN against CDKN1A over all samples.
            analyse(failures, stored, e, StatisticsGoal.TARGET_CORRELATION, StatisticsTest.CORRELATION_PEARSON, new StatisticsResultTargetCorrelation(
                    SampleSelection.ALL, null, new ArrayList<String>(), targets,
                    new ArrayList<Target>(List.of(ExperimentUtil.findTarget("CDKN1A", e))), NormalDistribution.YES, Direction.TWO, false,
                    new ArrayList<String>(), new ArrayList<String>()));
            // Survival analysis on status, with the values dead and alive, and on time.
            analyse(failures, stored, e, StatisticsGoal.SURVIVAL_ANALYSIS, StatisticsTest.COX_PROPORTIONAL_HAZARDS,
                    new StatisticsResultSurvivalAnalysis("status", "dead", "alive", "time", targets, Direction.TWO, false, new ArrayList<String>()));
            // The message joins all failures, so the report lists every analysis that went wrong.
            Check.that(failures.isEmpty(), failures.toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            // Editors are closed before the results they show are deleted.
            ExplorerSupport.closeEditors();
            try {
                // Deletes every collected result, including those found after a store reported
                // errors.
                onUi(() -> StatisticsUtil.deleteStatisticsResults(stored.toArray(new StatisticsResult[0])));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One analysis as the wizard stores it; the result node stays closed unlicensed, its editor shows p values. */
    private static void analyse(List<String> failures, List<StatisticsResult> stored, Experiment e, StatisticsGoal goal, StatisticsTest test,
            StatisticsResultData data) throws Exception {
        StatisticsResult result = null;
        try {
            // A store that reports errors may still have added the result, so the message is
            // recorded and the experiment is searched below.
            result = store(e, goal, test, data);
        } catch (AssertionError failure) {
            failures.add(failure.getMessage());
        }
        // The fallback takes the first result in the experiment that has the same test.
        result = result != null ? result : e.statisticsResults.get().stream().filter(r -> r.test == test).findFirst().orElse(null);
        // Nothing was stored or found; the failure is already recorded, so the editor step is
        // skipped.
        if (result == null) {
            return;
        }
        // Added before the editor step, so the cleanup deletes it even if that step fails.
        stored.add(result);
        String name = result.name.get();
        try {
            // The node is found by the name the result received when it was stored.
            StatisticsResultNode node = (StatisticsResultNode) AnalysisSupport.node(EXPERIMENT, "Analysis", "Statistics", name);
            IEditorPart editor = AnalysisSupport.openBehindLicence(node, EDITOR);
            // The editor's controls are searched on the UI thread for the first row of a tree or
            // table.
            List<String> row = Workbench.ui(() -> firstRow(AnalysisSupport.control(editor)));
            System.out.println(name + ": " + row);
            // A single cell that reads as a p value is enough.
            if (row.stream().noneMatch(StatAnalysesCheck::isP)) {
                failures.add(name + " shows no p value: " + row);
            }
        } catch (AssertionError failure) {
            failures.add(name + ": " + failure.getMessage());
        }
    }

    /**
     * What the wizard's Finish stores for its settings; the program saves the experiment with it, and an error it
     * reports meanwhile (the result cannot be written) fails the check.
     */
    static StatisticsResult store(Experiment e, StatisticsGoal goal, StatisticsTest test, StatisticsResultData data) throws Exception {
        // The fields are set directly, as the wizard's settings would set them.
        StatisticsResult result = new StatisticsResult();
        result.goal = goal;
        result.test = test;
        result.data = data;
        // The store runs through onUi, so logged errors and error dialogs from the save come back
        // in this list.
        List<String> errors = onUi(() -> ExperimentUtil.storeNewStatisticsResult(result, e, test.getName()));
        Check.that(errors.isEmpty(), "saving the experiment with a " + test.getName() + " result: " + errors);
        return result;
    }

    /**
     * Like Runnable, but allowed to throw a checked exception, which onUi records as an error.
     */
    interface Edit {
        void run() throws Exception;
    }

    /**
     * Runs the edit later on the UI thread, as a dialog's button does; returns the errors the program logs and the
     * error dialogs it opens meanwhile (closed here).
     */
    static List<String> onUi(Edit edit) throws Exception {
        // Filled by the log listener, by the queued edit and by the dialog sweep below.
        List<String> errors = new ArrayList<String>();
        // Each logged status becomes its message and its exception; a status with message X and no
        // exception gives "X null".
        ILogListener listener = (status, plugin) -> errors.add(status.getMessage() + " " + status.getException());
        Platform.addLogListener(listener);
        // The workbench window's own shell is remembered so the sweep never closes it.
        Shell window = Workbench.window().getShell();
        // asyncExec queues the edit instead of waiting for it, so this thread can keep polling and
        // close any dialog the edit opens; a dialog that blocked a waiting call would stall the
        // check.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
            try {
                edit.run();
            } catch (Exception x) {
                errors.add(x.toString());
            }
        });
        try {
            // Ten rounds of settle(200); each round closes every other visible shell and records
            // its title and labels.
            for (int i = 0; i < 10; i++) {
                Workbench.settle(200);
                Workbench.ui(() -> {
                    for (Shell shell : PlatformUI.getWorkbench().getDisplay().getShells()) {
                        if (shell != window && shell.isVisible()) {
                            errors.add(shell.getText() + " " + labels(shell));
                            shell.close();
                        }
                    }
                    return null;
                });
            }
        } finally {
            // Removed even if a round throws, so later logging does not add to this list.
            Platform.removeLogListener(listener);
        }
        return errors;
    }

    /**
     * Collects the texts of all labels under the control, to report what an error dialog said.
     */
    private static List<String> labels(Control control) {
        List<String> texts = new ArrayList<String>();
        for (org.eclipse.swt.widgets.Label label : WizardDialogs.all(control, org.eclipse.swt.widgets.Label.class)) {
            texts.add(label.getText());
        }
        return texts;
    }

    /**
     * A comma is turned into a point and a "<" is removed before parsing, so "<0.001" reads as
     * 0.001; the value must lie in (0, 1] and the cell must show a decimal point or an E-
     * exponent, so a count cell such as "1" is not taken for a p value.
     */
    private static boolean isP(String cell) {
        try {
            double p = Double.parseDouble(cell.replace(',', '.').replace("<", "").trim());
            return p > 0 && p <= 1 && cell.matches(".*[0-9]\\.[0-9].*|.*E-.*");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The cells of the first row of the result's tree or table. */
    static List<String> firstRow(Control control) {
        List<String> cells = new ArrayList<String>();
        // A tree or table with rows gives the texts of row 0 across all its columns; with no
        // columns the list stays empty.
        if (control instanceof Tree && ((Tree) control).getItemCount() > 0) {
            for (int c = 0; c < ((Tree) control).getColumnCount(); c++) {
                cells.add(((Tree) control).getItem(0).getText(c));
            }
        } else if (control instanceof Table && ((Table) control).getItemCount() > 0) {
            for (int c = 0; c < ((Table) control).getColumnCount(); c++) {
                cells.add(((Table) control).getItem(0).getText(c));
            }
        } else if (control instanceof Composite && !(control instanceof Shell)) {
            for (Control child : ((Composite) control).getChildren()) {
                if (cells.isEmpty()) {
                    cells.addAll(firstRow(child));
                }
            }
        }
        return cells;
    }
}
