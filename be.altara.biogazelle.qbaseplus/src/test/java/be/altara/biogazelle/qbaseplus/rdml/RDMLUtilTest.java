/*
 * Exercises RDMLUtil in both directions: writing an experiment or project to an .rdml archive and
 * reading it back, reading an RDML XML resource as a project or as runs, samples or targets of an
 * existing experiment, and failures that surface as IOException or IllegalEditException. The
 * plug-in is installed once by reflection, then each test gets a new kernel holding project "P",
 * into which createExperiment puts a known experiment. Files are written to a per-test temporary
 * directory, archives by zip and plain XML by Files.writeString, and test resources are located by
 * resource.
 */
package be.altara.biogazelle.qbaseplus.rdml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RDMLUtilTest {

    /**
     * JUnit injects a new temporary directory for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * Both are replaced before every test by createProject, so no test sees another test's
     * projects.
     */
    private Kernel kernel;
    private Project project;

    /**
     * The kernel and each model change (through the calculation control) use the plug-in's
     * preferences and streamer. Outside OSGi the plug-in is not started, so an instance with
     * in-memory preferences and no streamer is put in place by hand.
     */
    @BeforeAll
    static void installPlugin() throws Exception {
        final IPreferenceStore preferences = new PreferenceStore();
        // The field is static, hence the null target passed to set; setAccessible lets reflection
        // write it whatever its access modifier.
        Field plugin = SemanticsPlugin.class.getDeclaredField("plugin");
        plugin.setAccessible(true);
        // The anonymous subclass overrides only getPreferenceStore, returning the single in-memory
        // store made above.
        plugin.set(null, new SemanticsPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return preferences;
            }
        });
    }

    @BeforeEach
    void createProject() throws Exception {
        this.kernel = CreateUtil.createNewKernel();
        this.project = CreateUtil.createNewProject(this.kernel, "P");
    }

    @Test
    void experimentWrittenAsRdmlIsReadBack() throws Exception {
        String file = this.dir.resolve("E.rdml").toString();
        // The experiment is added to project P by createExperiment and written out from there.
        RDMLUtil.marshalExperiment(createExperiment("E"), file);

        try (ZipFile zip = new ZipFile(file)) {
            // The archive holds exactly one entry, the XML document.
            assertEquals(List.of("rdml_data.xml"), zip.stream().map(ZipEntry::getName).toList());
            // RDML 1.1 requires a dyeId in each target (GAPDH, MYC), naming a dye of the document
            String xml = new String(zip.getInputStream(zip.getEntry("rdml_data.xml")).readAllBytes(),
                StandardCharsets.UTF_8);
            // Counting by split with limit -1 keeps trailing empty pieces, so the number of
            // occurrences is the number of pieces minus one even when a match ends the text:
            // "x<a>y<a>" split on "<a>" gives x, y and "", three pieces for two matches. Exactly
            // one dye is declared.
            assertEquals(1, xml.split("<dye id=\"default\"/>", -1).length - 1);
            // Both targets carry a dyeId naming that dye, followed by their sequences with only
            // whitespace between.
            assertEquals(2, xml.split("<dyeId id=\"default\"/>\\s*<sequences", -1).length - 1);
        }
        List<Experiment> read = RDMLUtil.unmarshalExperiments(this.project, file);

        assertEquals(1, read.size());
        Experiment experiment = read.get(0);
        // "E" is taken in the project, so the copy gets the next free name
        assertEquals("E 1", experiment.name.get());
        Run run = ModifyUtil.findRun("Run1", experiment);
        assertEquals(RunType.RECTANGLE, run.runType.get());
        // createRun was given 12 then 8; they come back as 12 columns and 8 rows.
        assertEquals(8, run.getNumberOfRows());
        assertEquals(12, run.getNumberOfColumns());
        assertEquals(3, run.wells.size());
        Well a1 = run.findWell("A1");
        assertEquals(20.3, a1.cq.get());
        assertFalse(a1.manualExcluded.get());
        assertEquals("S1", a1.getSample().name.get());
        assertEquals(SampleType.STANDARD, a1.getSample().sampleType.get());
        assertEquals(100.0, a1.getSample().quantity.get());
        assertEquals(TargetType.REFERENCE_TARGET, a1.getTarget().targetType.get());
        Well b2 = run.findWell("B2");
        assertEquals(25.1, b2.cq.get());
        // Manual exclusion survives the round trip, as does the missing Cq of C3 below.
        assertTrue(b2.manualExcluded.get());
        assertEquals(SampleType.UNKNOWN, b2.getSample().sampleType.get());
        assertEquals("MYC", b2.getTarget().name.get());
        assertEquals(TargetType.TARGET_OF_INTEREST, b2.getTarget().targetType.get());
        Well c3 = run.findWell("C3");
        assertNull(c3.cq.get());
        assertEquals(SampleType.NO_TEMPLATE, c3.getSample().sampleType.get());
    }

    @Test
    void projectWrittenAsRdmlIsReadBack() throws Exception {
        createExperiment("E");
        // E2 is a second experiment without samples or runs, marked loaded like E.
        ModifyUtil.changeLoaded(CreateUtil.createNewExperiment(this.project, "E2"), Boolean.TRUE);
        String file = this.dir.resolve("Export.rdml").toString();
        RDMLUtil.marshalProject(this.project, file);

        // The project read back takes its name from the file, Export, not from P.
        Project read = RDMLUtil.unmarshalProject(this.kernel, file);

        assertEquals("Export", read.name.get());
        assertEquals(new TreeSet<String>(List.of("E", "E2")), experimentNames(read));
        // Only E has a run, and its three wells come back.
        assertEquals(3, ModifyUtil.findRun("Run1", ModifyUtil.findExperiment("E", read)).wells.size());
    }

    @Test
    void handWrittenRdmlIsReadAsProject() throws Exception {
        // The resource is an .xml file rather than an .rdml archive, and unmarshalProject reads it
        // all the same; the project is named after the file.
        Project read = RDMLUtil.unmarshalProject(this.kernel, resource("Small.xml"));

        assertEquals("Small", read.name.get());
        Experiment experiment = ModifyUtil.findExperiment("Exp1", read);
        Run run = ModifyUtil.findRun("Plate1", experiment);
        assertEquals(RunType.RECTANGLE, run.runType.get());
        // The run date is compared as an instant in UTC.
        assertEquals(java.util.Date.from(java.time.Instant.parse("2011-02-28T09:30:00Z")), run.date.get());
        assertEquals(2, run.wells.size());
        Well a1 = run.findWell("A1");
        assertEquals(18.25, a1.cq.get());
        assertFalse(a1.manualExcluded.get());
        Sample standard = a1.getSample();
        assertEquals("Std1", standard.name.get());
        assertEquals(SampleType.STANDARD, standard.sampleType.get());
        assertEquals(1000.0, standard.quantity.get());
        assertEquals("standard 1", standard.description.get());
        Target gapdh = a1.getTarget();
        assertEquals("Gapdh", gapdh.name.get());
        assertEquals(TargetType.REFERENCE_TARGET, gapdh.targetType.get());
        // The amplification efficiency is read from the actual value of editableAe.
        assertEquals(1.95, gapdh.editableAe.getActual().get());
        assertEquals("ACGTAC", gapdh.forwardPrimer.get());
        // react 14 of an 8 x 12 plate is B2; a cq of -1 is no value, an excl with a reason excludes
        Well b2 = run.findWell("B2");
        assertNull(b2.cq.get());
        assertTrue(b2.manualExcluded.get());
        assertEquals(SampleType.NO_TEMPLATE, b2.getSample().sampleType.get());
        assertEquals(TargetType.TARGET_OF_INTEREST, b2.getTarget().targetType.get());
        assertEquals("Acme", b2.getTarget().company.get());
        assertEquals("42", b2.getTarget().orderNumber.get());
    }

    @Test
    void runsAreReadIntoAnExperimentReusingItsSamples() throws Exception {
        // STD1 already exists as an unknown sample, while the file names it Std1 (see
        // handWrittenRdmlIsReadAsProject), so samples are matched by name regardless of case.
        Experiment experiment = CreateUtil.createNewExperiment(this.project, "E");
        Sample existing = ModifyUtil.createSample("STD1", SampleType.UNKNOWN);
        ModifyUtil.addSamples(experiment, existing);

        RDMLUtil.unmarshalRuns(experiment, resource("Small.xml"));

        Run run = ModifyUtil.findRun("Plate1", experiment);
        // The well points to the very same sample object, not to a new one.
        assertSame(existing, run.findWell("A1").getSample());
        // Still two samples: STD1 is reused and the no-template Ntc is added.
        assertEquals(2, experiment.samples.get().size());
        assertEquals(2, experiment.allTargets.get().size());
    }

    @Test
    void eachDataBlockOfEveryReactGoesToTheRunOfItsDye() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(this.project, "E");
        Path file = this.dir.resolve("TwoDyes.xml");
        // Each react has two data blocks, target A then target B; the placeholders are the react
        // id, A's Cq and B's Cq.
        String react = "<react id=\"%d\"><sample id=\"S\"/><data><tar id=\"A\"/><cq>%d</cq></data>"
            + "<data><tar id=\"B\"/><cq>%d</cq></data></react>";
        // One run R on an 8 x 12 plate with reacts 1 and 2, so react 1 is well A1 and react 2 is
        // well A2.
        Files.writeString(file, "<rdml version=\"1.1\" xmlns=\"http://www.rdml.org\"><sample id=\"S\"><type>unkn</type></sample>"
            + "<target id=\"A\"><type>toi</type></target><target id=\"B\"><type>toi</type></target><experiment id=\"X\">"
            + "<run id=\"R\"><pcrFormat><rows>8</rows><columns>12</columns><rowLabel>ABC</rowLabel><columnLabel>123</columnLabel>"
            + "</pcrFormat>" + String.format(react, 1, 21, 31) + String.format(react, 2, 22, 32) + "</run></experiment></rdml>");

        RDMLUtil.unmarshalRuns(experiment, file.toString());

        // R is split in two: the first data block of every react goes to R_1 and the second to
        // R_2. Traced: react 2's A block (Cq 22) lands in R_1 at A2, react 1's B block (31) lands
        // in R_2 at A1, and react 2's B block (32) lands in R_2 at A2.
        Run first = ModifyUtil.findRun("R_1", experiment);
        Run second = ModifyUtil.findRun("R_2", experiment);
        assertEquals(22.0, first.findWell("A2").cq.get());
        assertEquals(31.0, second.findWell("A1").cq.get());
        assertEquals(32.0, second.findWell("A2").cq.get());
    }

    @Test
    void samplesAreReadWithTheSelectedPropertiesOnly() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(this.project, "E");

        // Only TYPE is selected, so the quantity 1000 and the description that a full project read
        // gives Std1 are left null here.
        RDMLUtil.unmarshalSamples(experiment, resource("Small.xml"), EnumSet.of(SampleProperty.TYPE));

        Sample standard = ModifyUtil.findSample("Std1", experiment);
        assertEquals(SampleType.STANDARD, standard.sampleType.get());
        assertNull(standard.quantity.get());
        assertNull(standard.description.get());
        assertEquals(SampleType.NO_TEMPLATE, ModifyUtil.findSample("Ntc", experiment).sampleType.get());
    }

    @Test
    void targetsAreRead() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(this.project, "E");

        RDMLUtil.unmarshalTargets(experiment, resource("Small.xml"));

        assertEquals(TargetType.REFERENCE_TARGET, ModifyUtil.findTarget("Gapdh", experiment).targetType.get());
        assertEquals(TargetType.TARGET_OF_INTEREST, ModifyUtil.findTarget("Myc", experiment).targetType.get());
        // Reading targets adds no samples.
        assertTrue(experiment.samples.get().isEmpty());
    }

    @Test
    void malformedRdmlGivesIOExceptionAndNoProject() throws Exception {
        // A zipped document with an unknown element inside the run and no namespace.
        String file = zip("Bad.rdml", "rdml_data.xml",
            "<rdml version=\"1.1\"><experiment id=\"E\"><run id=\"R\"><bogus/></run></experiment></rdml>");

        assertThrows(IOException.class, () -> RDMLUtil.unmarshalProject(this.kernel, file));
        // The kernel still holds only P from createProject, so the failed read added no project.
        assertEquals(1, this.kernel.projects.get().size());
    }

    @Test
    void archiveWithoutRdmlDataGivesIOException() throws Exception {
        // The only entry is named data.xml instead of rdml_data.xml.
        String file = zip("Other.rdml", "data.xml", "<rdml version=\"1.1\"/>");

        assertThrows(IOException.class, () -> RDMLUtil.unmarshalExperiments(this.project, file));
    }

    @Test
    void valueRefusedByTheModelGivesIllegalEditException() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(this.project, "E");
        Path file = this.dir.resolve("Primer.xml");
        Files.writeString(file, "<rdml version=\"1.1\" xmlns=\"http://www.rdml.org\"><target id=\"T\"><type>toi</type>"
            + "<sequences><forwardPrimer><sequence>hello</sequence></forwardPrimer></sequences></target></rdml>");

        // The model's refusal of the primer sequence "hello" comes out as IllegalEditException,
        // not wrapped in an IOException.
        assertThrows(IllegalEditException.class, () -> RDMLUtil.unmarshalTargets(experiment, file.toString()));
    }

    /**
     * A loaded experiment in the project: samples S1 (standard, quantity 100), S2 (unknown) and NTC,
     * targets GAPDH (reference) and MYC, and an 8 x 12 run with wells A1, B2 (excluded) and C3 (no Cq).
     */
    private Experiment createExperiment(String name) throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(this.project, name);
        // The experiment is marked loaded before samples, targets and runs are added.
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Sample standard = ModifyUtil.createStandardSample("S1", 100.0);
        Sample unknown = ModifyUtil.createUnknownSample("S2");
        Sample ntc = ModifyUtil.createNoTemplateSample("NTC");
        ModifyUtil.addSamples(experiment, standard, unknown, ntc);
        Target gapdh = ModifyUtil.createTarget("GAPDH");
        ModifyUtil.changeTargetType(TargetType.REFERENCE_TARGET, gapdh);
        ModifyUtil.addReferenceTargets(experiment, gapdh);
        Target myc = ModifyUtil.createTarget("MYC");
        ModifyUtil.changeTargetType(TargetType.TARGET_OF_INTEREST, myc);
        ModifyUtil.addTargetsOfInterest(experiment, myc);
        Run run = ModifyUtil.createRun("Run1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        ModifyUtil.changePosition(ModifyUtil.createWell(gapdh, standard, run, 20.3), "A1");
        Well b2 = ModifyUtil.createWell(myc, unknown, run, 25.1);
        ModifyUtil.changePosition(b2, "B2");
        ModifyUtil.changeExcludedManually(b2, Boolean.TRUE);
        // C3 gets a null Cq, which the round trip must keep as no value.
        ModifyUtil.changePosition(ModifyUtil.createWell(gapdh, ntc, run, null), "C3");
        return experiment;
    }

    /**
     * The names are collected into a TreeSet so the comparison ignores order; equal names would
     * collapse into one.
     */
    private static TreeSet<String> experimentNames(Project project) {
        List<String> names = new ArrayList<String>();
        for (Experiment experiment : project.experiments.get()) {
            names.add(experiment.name.get());
        }
        return new TreeSet<String>(names);
    }

    private static String resource(String name) throws Exception {
        // Without a leading slash the name is looked up relative to this class's package, and
        // going through the URI turns escaped characters into a plain path.
        return Paths.get(RDMLUtilTest.class.getResource(name).toURI()).toString();
    }

    /**
     * Writes an archive with a single entry of the given name and UTF-8 content.
     */
    private String zip(String fileName, String entryName, String content) throws IOException {
        Path file = this.dir.resolve(fileName);
        // try-with-resources closes the stream, which finishes the archive before its path is
        // returned.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file.toFile()))) {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file.toString();
    }

}
