/*
 * Shares one experiment, P/Exp1, across all tests: reference target R, target G and samples s1 and
 * s2, each pair having two replicate wells. The static plugin instances are replaced through
 * reflection, because no OSGi framework starts them here. Every export wizard is opened in a plain
 * WizardDialog on the node field; finish then types the target path into the first Text, calls
 * performFinish, waits for all jobs and drains pending UI work. The file is read back as text by
 * content and searched for the expected strings. Licensed wizards must refuse and write nothing,
 * after which their export strategy is run directly through Util.createExporter. One test swaps
 * node for an unloaded experiment and restores it in a finally block, because the other tests read
 * it.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ae.ExportAmplificationEfficienciesWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.cnrqmatrix.ExportCnrqMatrixWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.ExportAllWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.ExportExperimentWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.properties.ExportExperimentPropertiesWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.settings.ExportExperimentSettingsWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.normalization.ExportNormalizationFactorsWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.rawdata.ExportRawDataWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.rdml.ExportRDMLWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.replicates.ExportReplicatesWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.samples.ExportSamplesWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.targets.ExportTargetsWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.targetstability.ExportReferenceTargetStabilitiesWizard;
import be.altara.biogazelle.qbaseplus.exportstrategy.AmplificationEfficiencyExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExperimentExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.NormalizationFactorsExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ReferenceTargetStabilitiesExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ReplicatesExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.DeleteUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.stream.Stream;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchWizard;
import org.junit.jupiter.api.AfterAll;
import org.osgi.framework.Bundle;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * G2-G14: each export wizard, driven in a plain JFace dialog, writes a small experiment (reference
 * target R, target G, samples s1 and s2) to a file that holds its values. The licensed exports
 * refuse at finish; for them the strategy the wizard runs after its check is exercised.
 */
class ExportWizardsTest {

    /**
     * A single temporary directory, shared by every test in the class, holds the workspace "ws"
     * and all export files.
     */
    @TempDir
    static Path dir;

    private static Display display;
    private static Shell shell;
    private static Experiment experiment;
    /**
     * The selection that finish hands to each wizard's init; one test points it at another
     * experiment for a while.
     */
    private static ExperimentNode node;

    @BeforeAll
    static void setUp() throws Exception {
        // The display must exist before the shell and before any wizard creates widgets.
        display = new Display();
        shell = new Shell(display);
        Kernel kernel = CreateUtil.createNewKernel();
        experiment = CreateUtil.createNewExperiment(CreateUtil.createNewProject(kernel, "P"), "Exp1");
        // the wizards take the experiment from the selected tree node; made before loading, it has no children
        node = new ExperimentNode(experiment, null);
        // The node is built before this call, and the data is added only after the experiment is
        // marked loaded.
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        Target r = new Target("R", TargetType.REFERENCE_TARGET);
        Target g = new Target("G", TargetType.TARGET_OF_INTEREST);
        ModifyUtil.addReferenceTargets(experiment, r);
        ModifyUtil.addTargetsOfInterest(experiment, g);
        Sample s1 = ModifyUtil.createSample("s1", SampleType.UNKNOWN);
        Sample s2 = ModifyUtil.createSample("s2", SampleType.UNKNOWN);
        ModifyUtil.addSamples(experiment, s1, s2);
        // Rows are R and G, and columns are s1 and s2; each value gets a second replicate 0.125
        // higher, so R in s1 has wells at 20.25 and 20.375.
        double[][] cq = {{20.25, 20.75}, {24.5, 22.5}};
        Target[] targets = {r, g};
        Sample[] samples = {s1, s2};
        for (int t = 0; t < 2; t++) {
            for (int s = 0; s < 2; s++) {
                for (int rep = 0; rep < 2; rep++) {
                    Well well = ModifyUtil.createWell(targets[t], samples[s], run, cq[t][s] + rep * 0.125);
                    int n = run.wells.size() - 1;
                    // Eight wells are made in target, sample, replicate order, giving positions A1
                    // to A8.
                    ModifyUtil.changePosition(well, "" + (char) ('A' + n / 12) + (n % 12 + 1));
                }
            }
        }
        // Runs last, so the kernel handed to the semantics plugin already holds the finished
        // experiment.
        installPlugins(kernel);
    }

    /** Outside OSGi no plug-in is started: instances with in-memory preferences are put in place. */
    private static void installPlugins(Kernel kernel) throws Exception {
        // A PreferenceStore built without a file name lives only in memory, so the tests read
        // defaults and persist nothing.
        final IPreferenceStore semanticsPreferences = new PreferenceStore();
        // An anonymous subclass, so getPreferenceStore returns the in-memory store instead of one
        // tied to a running bundle.
        SemanticsPlugin semantics = new SemanticsPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return semanticsPreferences;
            }
        };
        set(SemanticsPlugin.class, semantics);
        // the experiment writer names the bundle version in its header
        Hashtable<String, String> headers = new Hashtable<>();
        // The proxy bundle below returns this table, so the header the writer reads holds a fixed
        // version string.
        headers.put("Bundle-Version", "3.4.1.test");
        // Plugin keeps its bundle in a private field, which is set through reflection because the
        // plugin never goes through an OSGi start.
        Field bundle = Plugin.class.getDeclaredField("bundle");
        bundle.setAccessible(true);
        // Answers getHeaders with the table and returns null from every other Bundle method.
        bundle.set(semantics, Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] {Bundle.class},
            (proxy, method, args) -> method.getName().equals("getHeaders") ? headers : null));
        // The workspace folder "ws" is created under the temp dir and passed with a trailing
        // slash; the last argument is a callback that does nothing.
        semantics.setKernel(kernel, Files.createDirectories(dir.resolve("ws")) + "/", e -> { });
        final IPreferenceStore uiPreferences = new PreferenceStore();
        set(UIPlugin.class, new UIPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return uiPreferences;
            }
        });
    }

    /**
     * Writes the static field named "plugin" of the given class; the null target works only
     * because that field is static.
     */
    private static void set(Class<?> pluginClass, Object plugin) throws Exception {
        Field field = pluginClass.getDeclaredField("plugin");
        field.setAccessible(true);
        field.set(null, plugin);
    }

    @AfterAll
    static void tearDown() {
        display.dispose();
    }

    /**
     * Each row gives a label, a new wizard, a file name whose extension selects the format, and
     * strings the written file must contain; the wizards are built once, when the stream is built.
     */
    static Stream<Arguments> unlicensed() {
        return Stream.of(
            Arguments.of("G2", new ExportExperimentWizard(), "e.xml", new String[] {"s1", "20.25", "R"}),
            Arguments.of("G2", new ExportExperimentWizard(), "e.rdml", new String[] {"s1", "20.25", "G"}),
            Arguments.of("G3", new ExportRDMLWizard(), "p.rdml", new String[] {"s2", "22.5", "R"}),
            Arguments.of("G4", new ExportCnrqMatrixWizard(), "cnrq.csv", new String[] {"s1", "s2", "G"}),
            Arguments.of("G5", new ExportSamplesWizard(), "samples.xlsx", new String[] {"s1", "s2"}),
            Arguments.of("G6", new ExportTargetsWizard(), "targets.xls", new String[] {"R", "G"}),
            Arguments.of("G11", new ExportRawDataWizard(), "raw.csv", new String[] {"s1", "s2", "G"}),
            Arguments.of("G13", new ExportExperimentPropertiesWizard(), "properties.csv", new String[] {"Exp1"}),
            Arguments.of("G14", new ExportExperimentSettingsWizard(), "settings.csv", new String[] {"Reference target(s)", "E: 2.0"}));
    }

    /**
     * The display name combines label and file name, e.g. "G2 e.xml", since G2 appears twice.
     */
    @ParameterizedTest(name = "{0} {2}")
    @MethodSource("unlicensed")
    void wizardWritesTheExperiment(String job, Wizard wizard, String name, String[] values) throws Exception {
        Path file = dir.resolve(name);
        assertTrue(finish(wizard, file), job + " finishes");
        String content = content(file);
        // Matching is by substring over the whole text, e.g. "20.25" is R's first replicate in s1
        // and "22.5" is G's first in s2.
        for (String value : values) {
            assertTrue(content.contains(value), job + " file holds " + value + ":\n" + content);
        }
    }

    @Test
    void exportOfAnUnloadedExperimentOntoItsOwnStoredFileKeepsIt() throws Exception {
        // The experiment is first written to the workspace so that a stored experiment.xml exists
        // to copy.
        SemanticsPlugin.getDefault().marshalExperiment(experiment);
        Path written;
        try (Stream<Path> files = Files.walk(dir.resolve("ws"))) {
            // Path.endsWith compares whole name elements, so only a file named experiment.xml
            // inside a folder named Exp1 matches; get() throws if none was written.
            written = files.filter(f -> f.endsWith("Exp1/experiment.xml")).findFirst().get();
        }
        ExperimentNode exp1 = node;
        // The new experiment lives in the same project; because it is marked not loaded, exporting
        // it has to rely on its stored file.
        Experiment unloaded = CreateUtil.createNewExperiment(experiment.getProject(), "Stored");
        ModifyUtil.changeLoaded(unloaded, Boolean.FALSE);
        node = new ExperimentNode(unloaded, null);
        // The copy goes into a folder named Stored, next to Exp1's folder, so the export target is
        // the unloaded experiment's own stored file.
        Path file = Files.createDirectories(written.getParent().resolveSibling("Stored")).resolve("experiment.xml");
        Files.copy(written, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try {
            assertTrue(finish(new ExportExperimentWizard(), file), "G2 finishes");
            assertTrue(content(file).contains("20.25"), "the stored file still holds the experiment:\n" + content(file));
        } finally {
            node = exp1;
            DeleteUtil.deleteExperiments(unloaded); // the project's exports go on without it
        }
    }

    /**
     * Matches the static strategy methods, which take an Exporter and an Experiment, so each row
     * can carry its export as a method reference.
     */
    interface Export {
        void export(Exporter exporter, Experiment experiment) throws Exception;
    }

    /**
     * Same layout as the rows of unlicensed, plus the strategy that the wizard runs once its check
     * passes.
     */
    static Stream<Arguments> licensed() {
        return Stream.of(
            Arguments.of("G7", new ExportNormalizationFactorsWizard(), "nf.csv",
                (Export) NormalizationFactorsExportStrategy::exportNormalizationFactors, new String[] {"s1", "s2"}),
            Arguments.of("G8", new ExportAmplificationEfficienciesWizard(), "ae.xlsx",
                (Export) AmplificationEfficiencyExportStrategy::exportAmplificationEfficiency, new String[] {"Exp1", "2.0"}),
            Arguments.of("G9", new ExportReplicatesWizard(), "replicates.xls",
                (Export) ReplicatesExportStrategy::exportReplicates, new String[] {"s1", "G", "24.5"}),
            Arguments.of("G10", new ExportReferenceTargetStabilitiesWizard(), "stability.csv",
                (Export) ReferenceTargetStabilitiesExportStrategy::exportReferenceTargetStabilities, new String[] {"R"}),
            Arguments.of("G12", new ExportAllWizard(), "all.xlsx",
                (Export) ExperimentExportStrategy::exportAll, new String[] {"s1", "s2", "R", "G", "22.5"}),
            Arguments.of("G12", new ExportAllWizard(), "all.csv",
                (Export) ExperimentExportStrategy::exportAll, new String[] {"Exp1", "s1", "R", "G", "22.5"}));
    }

    @ParameterizedTest(name = "{0} {2}")
    @MethodSource("licensed")
    void licensedExportRefusesAndItsStrategyWritesTheExperiment(String job, Wizard wizard, String name, Export export,
            String[] values) throws Exception {
        // A separate "refused-" path shows whether the refused finish still wrote a file.
        Path refused = dir.resolve("refused-" + name);
        assertFalse(finish(wizard, refused), job + " is licensed");
        assertFalse(Files.exists(refused));

        Path file = dir.resolve(name);
        // Takes the extension from the last dot and upper-cases it, e.g. "all.xlsx" gives ".XLSX".
        String extension = name.substring(name.lastIndexOf('.')).toUpperCase();
        // Picks the first format, in values() order, whose upper-cased extension ends with that
        // text; get() throws when none matches.
        ExportFormat format = Stream.of(ExportFormat.values())
            .filter(f -> f.getExtension().toUpperCase().endsWith(extension)).findFirst().get();
        // try-with-resources closes the stream after the export, since the exporter from
        // Util.createExporter does not own it.
        try (OutputStream out = new FileOutputStream(file.toFile())) {
            export.export(Util.createExporter(out, format), experiment);
        }
        String content = content(file);
        for (String value : values) {
            assertTrue(content.contains(value), job + " file holds " + value + ":\n" + content);
        }
    }

    /** Opens the wizard on the experiment, enters the file name, finishes and waits for its job. */
    private static boolean finish(Wizard wizard, Path file) throws Exception {
        ((IWorkbenchWizard) wizard).init(null, new StructuredSelection(node));
        WizardDialog dialog = new WizardDialog(shell, wizard);
        // create() builds the pages, so the starting page has controls to search.
        dialog.create();
        Control page = wizard.getStartingPage().getControl();
        // A tree is optional; when it has no selection its first item is selected, since an empty
        // selection could block the export.
        Tree tree = find(page, Tree.class);
        if (tree != null && tree.getSelectionCount() == 0) {
            tree.setSelection(tree.getItem(0)); // the project
        }
        // find returns the first Text in depth-first order, and that field receives the full
        // target path.
        find(page, Text.class).setText(file.toString());
        // performFinish is called directly instead of through the Finish button; its result is
        // what licensed exports are checked against.
        boolean finished = wizard.performFinish();
        // A null family joins every job, so any export job that was scheduled must finish first.
        Job.getJobManager().join(null, null);
        // Polls until the job manager is idle, which also covers jobs scheduled after the join
        // returned.
        while (!Job.getJobManager().isIdle()) {
            Thread.sleep(10);
        }
        // readAndDispatch returns false once the event queue is empty, so this runs every queued
        // asyncExec before the file is read.
        while (display.readAndDispatch()) {
            // let the wizard's asynchronous UI work run
        }
        dialog.close();
        // Reports only what performFinish returned; the callers check the written file themselves.
        return finished;
    }

    /**
     * Depth-first search that returns the control itself when it matches, else the first match
     * among its descendants, else null.
     */
    private static <T extends Control> T find(Control control, Class<T> type) {
        if (type.isInstance(control)) {
            return type.cast(control);
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of a file: CSV or XML as is, RDML unzipped, every cell of a workbook. */
    private static String content(Path file) throws Exception {
        // The whole file is read first, because the format is chosen from the name and then from
        // the leading bytes.
        byte[] bytes = Files.readAllBytes(file);
        String name = file.toString();
        // Workbooks are parsed with POI; each cell's toString is joined with tabs and each row
        // ends with a newline, so cell values such as "24.5" can be found as substrings.
        if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            StringBuilder cells = new StringBuilder();
            try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
                for (Sheet sheet : workbook) {
                    for (Row row : sheet) {
                        for (Cell cell : row) {
                            cells.append(cell).append('\t');
                        }
                        cells.append('\n');
                    }
                }
            }
            return cells.toString();
        }
        // Bytes starting with "PK" mark a zip archive, such as RDML; only its first entry is
        // decoded, as UTF-8.
        if (bytes.length > 1 && bytes[0] == 'P' && bytes[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                zip.getNextEntry();
                return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // Any other file, such as CSV or XML, is decoded as UTF-8 text.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
