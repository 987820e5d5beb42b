/*
 * Runs the statistics screens without a workbench: plug-in singletons are replaced by reflection,
 * and each test gets a new shell and a new experiment in the shared kernel. The experiment has two
 * targets of interest, nine samples carrying group, patient, status and time properties, and one
 * Cq well per target and sample. Results are stored directly or through the new-statistics wizard,
 * shown in result composites, renamed, exported and deleted, and the tests read the outcome from
 * the experiment and from widgets found in the shell. Deleting a result's target makes it invalid
 * after the next calculation, and a label then says so.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceConstants;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.correlation.TargetCorrelationResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.survivalanalysis.SurvivalAnalysisResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export.ExportStatisticsResultWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsResultNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.NewStatisticsWizard;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Direction;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.NormalDistribution;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Paired;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.calculate.Calculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultData;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultSurvivalAnalysis;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsGoal;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation.SampleSelection;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.StatisticsUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * E1-E10 on nine samples of two targets without normalization (as in 003's calculator test):
 * group a = s1-s4, b = s5-s8, c = s9; patients P0-P3; survival status and time.
 */
class StatisticsResultsTest {

    /**
     * Cq values, one row per target (T, then U) and one column per sample (s1 to s9).
     */
    private static final double[][] CQ = {{20.0, 20.5, 21.0, 21.5, 22.0, 22.4, 23.1, 23.3, 21.2},
        {25.1, 25.3, 26.4, 26.2, 27.5, 27.1, 28.6, 28.0, 26.0}};
    /**
     * Survival status and time per sample, in sample order; the time is kept as text because
     * sample properties are set as strings.
     */
    private static final String[] STATUS = {"dead", "alive", "dead", "alive", "dead", "dead", "alive", "dead", "dead"};
    private static final String[] TIME = {"60", "72", "48", "66", "12", "20", "70", "8", "30"};

    /**
     * Shared by all tests; the export test writes its file here.
     */
    @TempDir
    static Path dir;

    private static Display display;
    private Shell shell;
    private Experiment experiment;
    private Target t;
    private Target u;

    @BeforeAll
    static void plugins() throws Exception {
        // One display serves the whole class and is disposed after all tests.
        display = new Display();
        // outside OSGi no plug-in is started: instances with in-memory preference stores stand in
        final IPreferenceStore semanticsPreferences = new PreferenceStore();
        // A plug-in instance whose preference store lives in memory; reflection then gives it a
        // new kernel and stores it in the static plugin field of SemanticsPlugin.
        SemanticsPlugin semantics = new SemanticsPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return semanticsPreferences;
            }
        };
        set(SemanticsPlugin.class, "kernel", semantics, CreateUtil.createNewKernel());
        set(SemanticsPlugin.class, "plugin", null, semantics);
        final IPreferenceStore uiPreferences = new PreferenceStore();
        // All samples below are created as UNKNOWN, and this UI preference for unknown samples is
        // switched on.
        uiPreferences.setValue(PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN, true);
        set(UIPlugin.class, "plugin", null, new UIPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return uiPreferences;
            }
        });
    }

    @AfterEach
    void dispatch() {
        // Runs pending events until none is left, so asynchronous refreshes of the composites
        // happen before the next test; the invalid-result test also calls this directly before it
        // reads its label.
        while (display.readAndDispatch()) {
            // the composites refresh asynchronously
        }
    }

    @AfterAll
    static void tearDown() {
        display.dispose();
    }

    @BeforeEach
    void experiment() throws Exception {
        this.shell = new Shell(display);
        // in the plug-in's kernel, which the export wizard lists
        Kernel kernel = SemanticsPlugin.getDefault().getKernel();
        // Every test adds a project to the same kernel, so naming it after the current project
        // count keeps the names distinct: with one project already there, the next one is P1.
        this.experiment = CreateUtil.createNewExperiment(CreateUtil.createNewProject(kernel, "P" + kernel.projects.get().size()), "E");
        ModifyUtil.changeLoaded(this.experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(this.experiment, run);
        this.t = new Target("T", TargetType.TARGET_OF_INTEREST);
        this.u = new Target("U", TargetType.TARGET_OF_INTEREST);
        ModifyUtil.addTargetsOfInterest(this.experiment, this.t, this.u);
        // No normalization is applied, and neither T nor U is a reference target.
        NormalizationUtil.changeNormalizationType(this.experiment, NormalizationType.NONE);
        for (String property : new String[] {"group", "patient", "status", "time"}) {
            ModifyUtil.addSampleProperty(this.experiment, property);
        }
        for (int i = 0; i < 9; i++) {
            Sample sample = ModifyUtil.createSample("s" + (i + 1), SampleType.UNKNOWN);
            ModifyUtil.addSamples(this.experiment, sample);
            // Groups by index: s1 to s4 in a, s5 to s8 in b, and s9 alone in c.
            SampleUtil.setSampleProperty("group", i < 4 ? "a" : i < 8 ? "b" : "c", sample);
            // Patients repeat every four samples, so s1 and s5 are both P0; the paired test pairs
            // group a with group b through this property.
            SampleUtil.setSampleProperty("patient", "P" + (i % 4), sample);
            SampleUtil.setSampleProperty("status", STATUS[i], sample);
            SampleUtil.setSampleProperty("time", TIME[i], sample);
            for (int target = 0; target < 2; target++) {
                Well well = ModifyUtil.createWell(target == 0 ? this.t : this.u, sample, run, CQ[target][i]);
                int n = run.wells.size() - 1;
                // Places wells twelve to a row, as in the chart test: the thirteenth well (n = 12)
                // gets B1.
                ModifyUtil.changePosition(well, "" + (char) ('A' + n / 12) + (n % 12 + 1));
            }
        }
    }

    /**
     * Fills a result's goal, test and data and stores it in the experiment under the test's name;
     * a second result stored under the same test name is named with " 1" added, as the rename test
     * checks.
     */
    private StatisticsResult store(StatisticsGoal goal, StatisticsTest test, StatisticsResultData data) throws Exception {
        StatisticsResult result = new StatisticsResult();
        result.goal = goal;
        result.test = test;
        result.data = data;
        ExperimentUtil.storeNewStatisticsResult(result, this.experiment, test.getName());
        return result;
    }

    /**
     * A mean comparison of T between the given values of the group property, assuming a normal
     * distribution, two-sided, with the patient property given for pairing and the paired flag
     * saying whether it is used.
     */
    private StatisticsResult meanComparison(StatisticsTest test, Paired paired, String... groups) throws Exception {
        return store(StatisticsGoal.MEAN_COMPARISON, test, new StatisticsResultMeanComparison("group", List.of(groups),
            new ArrayList<Target>(List.of(this.t)), NormalDistribution.YES, paired, "patient", Direction.TWO, false,
            new ArrayList<String>()));
    }

    @Test
    void e1TheWizardStoresTheResultOfItsSettings() throws Exception {
        NewStatisticsWizard wizard = new NewStatisticsWizard();
        wizard.init(null, StructuredSelection.EMPTY, this.experiment);
        WizardDialog dialog = new WizardDialog(this.shell, wizard);
        dialog.create();
        // The wizard keeps its settings in a private field; reflection reads it so the test can
        // fill the settings beeds the way the pages would.
        Field field = NewStatisticsWizard.class.getDeclaredField("$statisticsSettings");
        field.setAccessible(true);
        StatisticsSettings settings = (StatisticsSettings) field.get(wizard);
        BeedUtil.updateBeedValue(settings.goal, StatisticsGoal.MEAN_COMPARISON);
        BeedUtil.updateBeedValue(settings.meanComparison.sampleProperty, "group");
        BeedUtil.addToSetBeed(settings.meanComparison.samplePropertyValues, List.of("a", "b"));
        BeedUtil.addToSetBeed(settings.meanComparison.targets, List.of(this.t));
        BeedUtil.updateBeedValue(settings.meanComparison.normalDistribution, NormalDistribution.YES);
        BeedUtil.updateBeedValue(settings.meanComparison.paired, Paired.NO);
        IWizardPage page = wizard.getStartingPage();
        // Moves three pages on from the starting page, showing each one in the dialog, before
        // asking whether the wizard can finish.
        for (int step = 0; step < 3; step++) {
            page = wizard.getNextPage(page);
            dialog.showPage(page);
        }
        assertTrue(wizard.canFinish());
        try {
            wizard.performFinish();
        } catch (IllegalStateException noWorkbench) {
            // storing comes first; opening the stored result in an editor needs the workbench
        }

        // With two groups, a normal distribution and no pairing, the wizard chose the unpaired
        // t-test, and the result is found under that test's name.
        StatisticsResult result = ModifyUtil.findStatisticsResult("Unpaired t-test", this.experiment);
        assertEquals(Set.of(result), this.experiment.statisticsResults.get());
        assertEquals(StatisticsTest.UNPAIRED_T_TEST, result.test);
        assertTrue(((StatisticsResultMeanComparison) result.data).targets.contains(this.t));
        dialog.close();
    }

    @Test
    void e2ToE6TheResultCompositesShowTheirResult() throws Exception {
        // Each composite is built in the current shell, and check then reads the first row of that
        // shell's first tree or table; the expected numbers are formatted with
        // QBasePlusDecimalFormat.autoFormat so they match the displayed text.
        check(new MeanComparisonResultComposite(this.shell, meanComparison(StatisticsTest.UNPAIRED_T_TEST, Paired.NO, "a", "b")),
            0.0045808);
        check(new MeanComparisonResultComposite(this.shell, meanComparison(StatisticsTest.PAIRED_T_TEST, Paired.YES, "a", "b")),
            7.9678e-5);
        check(new MeanComparisonResultComposite(this.shell, meanComparison(StatisticsTest.ONEWAY_ANOVA, Paired.NO, "a", "b", "c")),
            0.0122293);
        check(new TargetCorrelationResultComposite(this.shell, store(StatisticsGoal.TARGET_CORRELATION,
            StatisticsTest.CORRELATION_PEARSON, new StatisticsResultTargetCorrelation(SampleSelection.ALL, null,
                new ArrayList<String>(), new ArrayList<Target>(List.of(this.t)), new ArrayList<Target>(List.of(this.u)),
                NormalDistribution.YES, Direction.TWO, false, new ArrayList<String>(), new ArrayList<String>()))), 0.9546796);
        check(new SurvivalAnalysisResultComposite(this.shell, store(StatisticsGoal.SURVIVAL_ANALYSIS,
            StatisticsTest.COX_PROPORTIONAL_HAZARDS, new StatisticsResultSurvivalAnalysis("status", "dead", "alive", "time",
                new ArrayList<Target>(List.of(this.t)), Direction.TWO, false, new ArrayList<String>()))), 0.441991);
    }

    /** The first row of the composite's result tree or table shows the expected value (from 003's calculator test). */
    private void check(Object composite, double expected) {
        List<String> cells = firstRow(this.shell);
        assertTrue(cells.contains(QBasePlusDecimalFormat.autoFormat(expected)), composite + ": " + cells);
        // The next composite gets a new shell, so firstRow searches only that composite's
        // controls.
        this.shell = new Shell(display);
    }

    @Test
    void e8ToE10RenameDeleteAndExportAResult() throws Exception {
        StatisticsResult first = meanComparison(StatisticsTest.UNPAIRED_T_TEST, Paired.NO, "a", "b");
        StatisticsResult second = meanComparison(StatisticsTest.UNPAIRED_T_TEST, Paired.NO, "a", "c");
        // Both results were stored under the same test name, so the second one got the " 1"
        // suffix.
        assertEquals("Unpaired t-test 1", second.name.get());
        // E8: the name beed the rename dialog edits refuses a name another result has
        assertFalse(second.name.isAcceptable("Unpaired t-test"));
        ModifyUtil.changeName(second, "a versus c");

        // E10: the export wizard of a selected result node writes its test results
        Path file = dir.resolve("result.csv");
        ExportStatisticsResultWizard wizard = new ExportStatisticsResultWizard();
        wizard.init(null, new StructuredSelection(new StatisticsResultNode(first, null)));
        WizardDialog dialog = new WizardDialog(this.shell, wizard);
        dialog.create();
        // The first text field of the wizard's starting page takes the output file path.
        all(wizard.getStartingPage().getControl(), Text.class).get(0).setText(file.toString());
        assertTrue(wizard.performFinish());
        dialog.close();
        String content = Files.readString(file);
        // The file must hold the target's name and the same unpaired t-test value the composite
        // test expects.
        assertTrue(content.contains("T") && content.contains(QBasePlusDecimalFormat.autoFormat(0.0045808)), content);

        // E9
        StatisticsUtil.deleteStatisticsResults(first);
        // Deleting the first result leaves only the renamed second one.
        assertEquals(Set.of(second), this.experiment.statisticsResults.get());
    }

    @Test
    void aResultBecomesInvalidAndSaysSoWhenItsTargetIsDeleted() throws Exception {
        StatisticsResult result = meanComparison(StatisticsTest.UNPAIRED_T_TEST, Paired.NO, "a", "b");
        new MeanComparisonResultComposite(this.shell, result);
        // The result is valid while its target still exists.
        assertTrue(result.valid.get());

        TargetUtil.deleteTargets(this.t);
        // the delete itself triggers no calculation (see the report); the next one validates the results
        Calculator.calculate(this.experiment, true);

        assertFalse(result.valid.get());
        // The result still lists the deleted target's name.
        assertEquals(List.of("T"), new ArrayList<String>(((StatisticsResultMeanComparison) result.data).targetNames));
        // Lets the composite's asynchronous refresh run before its labels are searched.
        dispatch();
        assertTrue(all(this.shell, Label.class).stream().anyMatch(l -> l.getText().contains("have become invalid")));
    }

    private static List<String> firstRow(Control control) {
        // A tree is preferred; the table is read only when no tree with items is found.
        Tree tree = all(control, Tree.class).stream().findFirst().orElse(null);
        Table table = all(control, Table.class).stream().findFirst().orElse(null);
        List<String> cells = new ArrayList<String>();
        if (tree != null && tree.getItemCount() > 0) {
            TreeItem item = tree.getItem(0);
            // Reads at least column 0, since a tree or table without columns still has the item's
            // text at index 0.
            for (int c = 0; c < Math.max(1, tree.getColumnCount()); c++) {
                cells.add(item.getText(c));
            }
        } else if (table != null && table.getItemCount() > 0) {
            TableItem item = table.getItem(0);
            for (int c = 0; c < Math.max(1, table.getColumnCount()); c++) {
                cells.add(item.getText(c));
            }
        }
        return cells;
    }

    /**
     * Collects matching controls depth first, each control before its children, so element 0 is
     * the first match in that order.
     */
    private static <T extends Control> List<T> all(Control control, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(control)) {
            found.add(type.cast(control));
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    private static void set(Class<?> owner, String name, Object target, Object value) throws Exception {
        // Sets a declared field even when it is private; a null target sets a static field.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
