/*
 * Tests run import end to end against an experiment created for each test. Resource files go
 * through ImportRunStrategyFactory, and inline CSV text goes directly into an ImportRunStrategy
 * that reads with a comma separator and double quotes. Both paths use a Layout whose column
 * positions follow the HEADER_DYE order. Each test checks either the runs, wells and samples that
 * an import adds, or that a bad input throws the expected import exception.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.runs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.importstrategy.CSVImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidCqException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDyeException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidHeaderException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidQuantityException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidRangeException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidRunNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidSampleNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidWellPositionException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownSampleTypeException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnsupportedInputFormatException;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.QBaseSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.StandardTargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.TargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/**
 * F1: runs are imported from a text and an Excel file of one format, and faulty files are refused
 * with the import exceptions before the experiment changes.
 */
class ImportRunStrategyTest {

    /**
     * Rows in the tests may have fewer fields than this header; for example, "A1,UNKN,S1,GAPDH,20"
     * stops after Cq.
     */
    private static final String HEADER = "Well,Type,Sample,Gene,Cq,Quantity\n";
    /**
     * Adds Exclusion, TargetType and Dye, so positions 0 to 8 match the third argument of every
     * Column in Layout.
     */
    private static final String HEADER_DYE = "Well,Type,Sample,Gene,Cq,Quantity,Exclusion,TargetType,Dye\n";

    /** A qBase-like layout with a fixed (0) or searched (null) header row and an optional dye. */
    private static final class Layout extends TabularProperties {
        private final Integer headerRow;

        Layout(Integer headerRow) {
            // Each Column gets a header name, a flag and a position. The columns flagged true are
            // the five that HEADER has besides Quantity, and Column.MISSING fills the slots this
            // layout does not use. Example: Cq is at position 4, the fifth field of HEADER; a
            // header with Ct in its place is refused in refusesFaultyFiles.
            super(new Column("Gene", true, 3), new Column("TargetType", false, 7), new Column("Sample", true, 2),
                new Column("Type", true, 1), new Column("Cq", true, 4), new Column("Quantity", false, 5),
                new Column("Well", true, 0), Column.MISSING, new Column("Exclusion", false, 6),
                new Column("Dye", false, 8), Column.MISSING, Column.MISSING, Column.MISSING, Column.MISSING,
                NO_CUSTOM_PROPERTIES);
            this.headerRow = headerRow;
        }

        /**
         * Only the refused "Well,Sample" input uses null; every other import here puts the header
         * on row 0.
         */
        @Override
        public Integer getHeaderRow() {
            return headerRow;
        }

        @Override
        public Integer getNbRowsBeforeData() {
            return 0;
        }

        /**
         * This mapping accepts the type codes UNKN and STD used in the text tests, and refuses
         * SAMPLE with UnknownSampleTypeException.
         */
        @Override
        public SampleTypeMapping getSampleTypeMapping() {
            return QBaseSampleTypeMapping.instance;
        }

        @Override
        public TargetTypeMapping getTargetTypeMapping() {
            return StandardTargetTypeMapping.instance;
        }
    }

    /**
     * Used by the file tests; the factory picks the reader from the file path, so run.csv and
     * run.xls share this one format.
     */
    private static final InputFormat FORMAT = new InputFormat("test", false, false, new Layout(0));

    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so every test
     * starts with its own experiment. Within one test, all imports go into that same experiment.
     */
    private final Experiment experiment = ModifyUtil.createExperiment("test");

    /**
     * Java requires every constructor to declare checked exceptions that an instance field
     * initializer may throw; this constructor exists for that declaration.
     */
    ImportRunStrategyTest() throws Exception {
    }

    /**
     * Resolves a test resource to a file path and passes the path to the factory as well as
     * opening it as the stream. Returns the names of the runs the import created, e.g. "plate".
     */
    private Set<String> importFile(String file) throws Exception {
        String path = new File(getClass().getResource("/importstrategy/" + file).toURI()).getPath();
        try (InputStream stream = new FileInputStream(path)) {
            return new ImportRunStrategyFactory().createImportStrategy(path, null, FORMAT, -1, null, null)
                .importStream(stream, "plate", experiment, new NullProgressMonitor());
        }
    }

    /**
     * Skips the factory: the text is encoded as UTF-8 and read by a CSV strategy using ',' as
     * separator and '"' as quote, with a Layout for the given header row.
     */
    private Set<String> importText(String text, Integer headerRow) throws Exception {
        return new ImportRunStrategy(new CSVImportStrategy(',', '"'),
            new InputFormat("test", false, false, new Layout(headerRow)), -1, null, null).importStream(
            new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "plate", experiment,
            new NullProgressMonitor());
    }

    @Test
    void importsRunFromText() throws Exception {
        assertEquals(Sets.newHashSet("plate"), importFile("run.csv"));
        checkRun();
    }

    @Test
    void importsRunFromExcel() throws Exception {
        assertEquals(Sets.newHashSet("plate"), importFile("run.xls"));
        checkRun();
    }

    /**
     * Shared by the text and Excel tests, so both files must describe the same three wells: A1 and
     * A2 on one target, and B1 a no-template well with no Cq that is manually excluded.
     */
    private void checkRun() {
        Run run = ModifyUtil.findRun("plate", experiment);
        assertEquals(RunType.RECTANGLE, run.runType.get());
        assertEquals(8, run.getNumberOfRows());
        assertEquals(12, run.getNumberOfColumns());
        // Only the wells present in the file exist, although an 8 by 12 plate has room for 96.
        assertEquals(3, run.wells.size());

        Well a1 = run.findWell("A1");
        assertEquals(20.5, a1.cq.get());
        assertEquals(SampleType.UNKNOWN, a1.getSample().sampleType.get());
        assertEquals(TargetType.REFERENCE_TARGET, a1.getTarget().targetType.get());
        Well a2 = run.findWell("A2");
        assertEquals(SampleType.STANDARD, a2.getSample().sampleType.get());
        assertEquals(100.0, a2.getSample().quantity.get());
        assertEquals(a1.getTarget(), a2.getTarget());
        Well b1 = run.findWell("B1");
        assertNull(b1.cq.get());
        assertEquals(SampleType.NO_TEMPLATE, b1.getSample().sampleType.get());
        assertEquals(TargetType.TARGET_OF_INTEREST, b1.getTarget().targetType.get());
        assertTrue(b1.manualExcluded.get());
        assertEquals(3, experiment.samples.get().size());
    }

    @Test
    void eachDyeBecomesARun() throws Exception {
        // Rows are split by dye into runs named after the base name, e.g. plate plus _FAM. Both
        // rows use well A1, which is accepted because they land in different runs.
        assertEquals(Sets.newHashSet("plate_FAM", "plate_VIC"),
            importText(HEADER_DYE + "A1,UNKN,S1,GAPDH,20,,,,FAM\nA1,UNKN,S1,MYC,25,,,,VIC\n", 0));
    }

    @Test
    void anEmptyRowEndsTheData() throws Exception {
        // The row ",,," counts as empty, so A2 after it is not imported and the run keeps only A1.
        importText(HEADER + "A1,UNKN,S1,GAPDH,20\n,,,\nA2,UNKN,S1,GAPDH,21\n", 0);
        assertEquals(1, ModifyUtil.findRun("plate", experiment).wells.size());
    }

    @Test
    void aNaNCqIsNoCq() throws Exception {
        // NaN in the Cq column yields a well without a Cq instead of an error, unlike the -1
        // refused in refusesFaultyFiles.
        importText(HEADER + "A1,UNKN,S1,GAPDH,NaN\n", 0);
        assertNull(ModifyUtil.findRun("plate", experiment).findWell("A1").cq.get());
    }

    @Test
    void rotorWhenAllPositionsAreNumbers() throws Exception {
        // Positions 1 and 33 are both plain numbers, which gives a rotor run; its 36 rows are
        // enough to hold position 33.
        importText(HEADER + "1,UNKN,S1,GAPDH,20\n33,UNKN,S1,GAPDH,21\n", 0);
        Run run = ModifyUtil.findRun("plate", experiment);
        assertEquals(RunType.ROTOR, run.runType.get());
        assertEquals(36, run.getNumberOfRows());
        assertEquals(21.0, run.findWell("33").cq.get());
    }

    @Test
    void refusesFaultyFiles() throws Exception {
        // All these imports target the same experiment and each one is refused. The causes, in
        // order: Ct instead of Cq, no header found, a negative Cq, a missing dye after a row that
        // has one, a non-numeric quantity, an unknown type code, a 257-character sample name,
        // position ?1, A01 after A1, and row letter Q. The final asserts check that none of them
        // left a run or sample behind.
        assertThrows(InvalidColumnException.class, () -> importText("Well,Type,Sample,Gene,Ct\nA1,UNKN,S1,GAPDH,20\n", 0));
        assertThrows(InvalidHeaderException.class, () -> importText("Well,Sample\nA1,S1\n", null));
        assertThrows(InvalidCqException.class, () -> importText(HEADER + "A1,UNKN,S1,GAPDH,-1\n", 0));
        assertThrows(InvalidDyeException.class, () -> importText(HEADER_DYE + "A1,UNKN,S1,GAPDH,20,,,,FAM\nA2,UNKN,S1,GAPDH,20,,,,\n", 0));
        assertThrows(InvalidQuantityException.class, () -> importText(HEADER + "A1,STD,S1,GAPDH,20,many\n", 0));
        assertThrows(UnknownSampleTypeException.class, () -> importText(HEADER + "A1,SAMPLE,S1,GAPDH,20\n", 0));
        assertThrows(InvalidSampleNameException.class, () -> importText(HEADER + "A1,UNKN," + Strings.repeat("S", 257) + ",GAPDH,20\n", 0));
        assertThrows(InvalidWellPositionException.class, () -> importText(HEADER + "A1,UNKN,S1,GAPDH,20\n?1,UNKN,S1,GAPDH,20\n", 0));
        assertThrows(InvalidWellPositionException.class, () -> importText(HEADER + "A1,UNKN,S1,GAPDH,20\nA01,UNKN,S2,GAPDH,20\n", 0));
        assertThrows(InvalidRangeException.class, () -> importText(HEADER + "A1,UNKN,S1,GAPDH,20\nQ1,UNKN,S1,GAPDH,20\n", 0));
        assertTrue(experiment.runs.get().isEmpty());
        assertTrue(experiment.samples.get().isEmpty());
    }

    @Test
    void aRunNameIsImportedOnce() throws Exception {
        importFile("run.csv");
        // A second import of run.csv would create another run named plate. It is refused, and the
        // first run stays the only one.
        assertThrows(InvalidRunNameException.class, () -> importFile("run.csv"));
        assertEquals(1, experiment.runs.get().size());
    }

    @Test
    void refusesFormatsAndFilesThatAreNoTable() {
        // The factory refuses the RDML input format, and it also refuses a .pdf path even when
        // given the FORMAT that works for .csv and .xls.
        assertThrows(UnsupportedInputFormatException.class,
            () -> new ImportRunStrategyFactory().createImportStrategy("run.rdml", null, ImporterStore.RDML, -1, null, null));
        assertThrows(UnsupportedInputFormatException.class,
            () -> new ImportRunStrategyFactory().createImportStrategy("run.pdf", null, FORMAT, -1, null, null));
    }
}
