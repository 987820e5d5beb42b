/*
 * Once per class, the setup creates a display, a kernel and plug-in instances backed by in-memory
 * preferences. It then writes an RDML file from a one-run, two-well experiment. Before each test,
 * a new loaded experiment is made in a new project of the same kernel. Tests F2 to F5 first check
 * that performFinish returns false. Each test then calls the wizard's private import method by
 * reflection through runImport, which waits for background jobs to finish, and then asserts on the
 * imported model.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment.ImportExperimentWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.project.ImportProjectWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.ImportRunWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples.ImportSamplesWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.targets.ImportTargetsWizard;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImporterStore;
import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * F1-F5: no licence is held, so every import wizard refuses at finish (DESIGN section 4); the import
 * each wizard runs after its checks is called as the wizard calls it, on a small made-up file.
 */
class ImportWizardsTest {

    /**
     * A static temp directory is shared by the whole class, so the RDML file and the workspace
     * folder made in setUp serve every test.
     */
    @TempDir
    static Path dir;

    private static Display display;
    private static Kernel kernel;
    private static Path rdml;
    private Experiment experiment;

    @BeforeAll
    static void setUp() throws Exception {
        // The display is created first and disposed in tearDown after all tests.
        display = new Display();
        kernel = CreateUtil.createNewKernel();
        // This runs after the kernel exists, because installPlugins hands that kernel to the
        // semantics plug-in.
        installPlugins();
        // the RDML input: one run with two wells, written by the program itself
        Experiment source = CreateUtil.createNewExperiment(CreateUtil.createNewProject(kernel, "Source"), "S");
        ModifyUtil.changeLoaded(source, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(source, run);
        Target target = new Target("G", TargetType.TARGET_OF_INTEREST);
        ModifyUtil.addTargetsOfInterest(source, target);
        Sample sample = ModifyUtil.createSample("s1", SampleType.UNKNOWN);
        ModifyUtil.addSamples(source, sample);
        // The two wells have Cq 21.5 and 21.75, at A1 and A2. F5 relies on this pair.
        Well a1 = ModifyUtil.createWell(target, sample, run, 21.5);
        ModifyUtil.changePosition(a1, "A1");
        Well a2 = ModifyUtil.createWell(target, sample, run, 21.75);
        ModifyUtil.changePosition(a2, "A2");
        rdml = dir.resolve("source.rdml");
        // The whole Source project is marshalled, and every import test reads this one file.
        RDMLUtil.marshalProject(source.getProject(), rdml.toString());
    }

    /** Outside OSGi no plug-in is started: instances with in-memory preferences are put in place. */
    private static void installPlugins() throws Exception {
        final IPreferenceStore semanticsPreferences = new PreferenceStore();
        SemanticsPlugin semantics = new SemanticsPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return semanticsPreferences;
            }
        };
        set(SemanticsPlugin.class, semantics);
        // The workspace path is passed as a string with a trailing slash. The third argument is a
        // callback that is given an empty body.
        semantics.setKernel(kernel, Files.createDirectories(dir.resolve("ws")) + "/", e -> { });
        final IPreferenceStore uiPreferences = new PreferenceStore();
        set(UIPlugin.class, new UIPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return uiPreferences;
            }
        });
    }

    private static void set(Class<?> pluginClass, Object plugin) throws Exception {
        // The class's static "plugin" field is overwritten, with a null receiver because the field
        // is static, so code reading it finds this instance.
        Field field = pluginClass.getDeclaredField("plugin");
        field.setAccessible(true);
        field.set(null, plugin);
    }

    @AfterAll
    static void tearDown() {
        display.dispose();
    }

    @BeforeEach
    void createExperiment() throws Exception {
        // The name uses the kernel's current project count, so names keep differing as projects
        // accumulate in the shared kernel across tests.
        experiment = CreateUtil.createNewExperiment(CreateUtil.createNewProject(kernel, "P" + kernel.projects.get().size()), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
    }

    /** Calls the wizard's own import step, the one its finish runs once the licence allows it. */
    private static Object runImport(Wizard wizard, String name, Object... arguments) throws Exception {
        // Methods are matched by name and argument count only. The first match in
        // getDeclaredMethods order is called, and that order is not specified.
        for (Method method : wizard.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arguments.length) {
                method.setAccessible(true);
                // An exception thrown by the import reaches the test wrapped in
                // InvocationTargetException.
                Object result = method.invoke(wizard, arguments);
                // Joining the null family waits for all jobs. The loop then polls every 10 ms
                // until the job manager is idle, which catches jobs scheduled after the join.
                Job.getJobManager().join(null, null);
                while (!Job.getJobManager().isIdle()) {
                    Thread.sleep(10);
                }
                return result;
            }
        }
        // Reached when no declared method has both this name and this number of arguments.
        throw new NoSuchMethodException(name);
    }

    private String resource(String name) throws Exception {
        // Converting through the URI requires the resource to be a plain file on disk. A resource
        // inside a jar would make the File constructor throw.
        return new File(getClass().getResource("/imports/" + name).toURI()).getPath();
    }

    @Test
    void f1ImportRuns() throws Exception {
        ImportRunWizard wizard = new ImportRunWizard();
        // F1 does not check performFinish. The arguments follow the order of the wizard's
        // importFile parameters, including -1L and three nulls.
        runImport(wizard, "importFile", rdml.toFile(), experiment, ImporterStore.RDML, -1L, null, null, null,
            new NullProgressMonitor());
        // The new experiment had no runs, so the first run is the imported one.
        Run run = experiment.runs.get().iterator().next();
        assertEquals(2, run.wells.size());
    }

    @Test
    void f2ImportSampleList() throws Exception {
        ImportSamplesWizard wizard = new ImportSamplesWizard();
        assertFalse(wizard.performFinish());
        // The sample list is read with a comma separator into name, type and description.
        runImport(wizard, "importFile", resource("samples.csv"), experiment, ',',
            EnumSet.of(SampleProperty.NAME, SampleProperty.TYPE, SampleProperty.DESCRIPTION));
        assertEquals("liver biopsy", ModifyUtil.findSample("s1", experiment).description.get());
        assertEquals(SampleType.STANDARD, ModifyUtil.findSample("STD1", experiment).sampleType.get());
    }

    @Test
    void f3ImportTargetList() throws Exception {
        ImportTargetsWizard wizard = new ImportTargetsWizard();
        assertFalse(wizard.performFinish());
        runImport(wizard, "importFile", resource("targets.csv"), experiment, ',');
        assertEquals(TargetType.REFERENCE_TARGET, ModifyUtil.findTarget("GAPDH", experiment).targetType.get());
        assertEquals(TargetType.TARGET_OF_INTEREST, ModifyUtil.findTarget("myc", experiment).targetType.get());
    }

    @Test
    void f4ImportExperiment() throws Exception {
        ImportExperimentWizard wizard = new ImportExperimentWizard();
        assertFalse(wizard.performFinish());
        Project project = experiment.getProject();
        @SuppressWarnings("unchecked")
        List<Experiment> imported = (List<Experiment>) runImport(wizard, "importExperimentFromRDMLFile", project,
            rdml.toString());
        assertEquals(1, imported.size());
        assertEquals(2, imported.get(0).runs.get().iterator().next().wells.size());
    }

    @Test
    void f5ImportProject() throws Exception {
        ImportProjectWizard wizard = new ImportProjectWizard();
        assertFalse(wizard.performFinish());
        // A snapshot is taken before the import, so that removeAll afterwards leaves only the
        // projects this import added.
        List<Project> before = new ArrayList<>(kernel.projects.get());
        runImport(wizard, "importProject", kernel, rdml.toString());
        List<Project> added = new ArrayList<>(kernel.projects.get());
        added.removeAll(before);
        assertEquals(1, added.size());
        Experiment imported = added.get(0).experiments.get().iterator().next();
        // The tolerance 0.26 accepts either well, 21.5 or 21.75, whichever the iterator yields
        // first, since their difference is 0.25.
        assertEquals(21.5, imported.runs.get().iterator().next().wells.iterator().next().cq.get(), 0.26);
    }
}
