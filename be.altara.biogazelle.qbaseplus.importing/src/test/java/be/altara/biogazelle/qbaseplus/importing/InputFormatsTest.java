/*
 * Imports one small sample file for each run format through the same factory and strategy that the
 * program uses, then compares the runs and wells that end up in a new experiment. Each expected
 * well is a row of nine fields joined by "|", with "-" for null. The format is looked up by name
 * among the public constants of InputFormats. Two further tests check that the store lists every
 * predefined format and that format detection works on a file and on an RDML name.
 */
package be.altara.biogazelle.qbaseplus.importing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.importstrategy.detection.DetectFormat;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationType;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategyFactory;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImporterStore;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Imports one tiny file of every run format through the program's strategies and checks wells
 * (run|position|sample|target|Cq|sample type|quantity|target type|excluded; "-" is none).
 */
class InputFormatsTest {

    /**
     * Suffix shared by formats whose file holds a standard at A2 with quantity 100 and Cq 18.5,
     * for a target of interest; the run name is put in front of it.
     */
    private static final String STD1 = "|A2|STD1|GAPDH|18.5|STANDARD|100.0|TARGET_OF_INTEREST|false";

    /**
     * Columns: format constant, resource file, well information type, delimiter, expected run
     * names, expected wells. With ';' as the delimiter, commas stay inside a field and later split
     * into lists. An unquoted empty field becomes null, and blanks around a field are trimmed, so
     * a space delimiter has to be written quoted as ' '.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource(delimiter = ';', value = {
        "ABI5700; abi5700.csv;;; run; run" + STD1,
        "ABI7X00AQ; abi7x00aq.csv;;; run; run" + STD1,
        "ABI7X00RQ; abi7x00rq.csv;;; run; run|A1|S1|GAPDH|20.5|UNKNOWN|-|REFERENCE_TARGET|false",
        "ABI7500SDS20; abi7500sds20.csv;;; run; run|A1|S1|GAPDH|20.5|UNKNOWN|-|REFERENCE_TARGET|false",
        "STEP_ONE; abi7500sds20.csv;;; run; run|A2|STD1|MYC|18.5|STANDARD|100.0|TARGET_OF_INTEREST|false",
        "ABI7900AQ; abi7900aq.csv;;; run_1_FAM,run_2_VIC; run_1_FAM" + STD1
            + ",run_2_VIC|A1|S1|MYC|25.5|UNKNOWN|-|TARGET_OF_INTEREST|false",
        "ABI7900RQ22; abi7900rq22.csv;;; run; run|A1|S1|GAPDH|20.5|UNKNOWN|-|REFERENCE_TARGET|false",
        "ABI7900RQ23; abi7900rq23.csv;;; run; run|A1|S1|GAPDH_1|20.5|UNKNOWN|-|REFERENCE_TARGET|false",
        "BIOMARK; biomark.csv;;; run; run|S01-A02|S1|MYC|-|UNKNOWN|-|TARGET_OF_INTEREST|true",
        "CFX96; cfx.csv;;; run; run" + STD1,
        "ECO; eco.csv;;; run; run|A2|S1|MYC|25.5|UNKNOWN|-|TARGET_OF_INTEREST|true",
        "ICYCLER; icycler.csv; SAMPLE_TARGET; -; run; run" + STD1,
        "IQ5; iq5.csv; SAMPLE_TARGET; _; run; run" + STD1,
        "LIGHTCYCLER; lightcycler.csv; SAMPLE_TARGET; ' '; run; run|2|S2|GAPDH|21.5|UNKNOWN|-|TARGET_OF_INTEREST|false",
        "LIGHTCYCLER_96; lightcycler96.csv;;; run; run" + STD1,
        "LC480; lc480.csv;;; run; run|A1|S1|-|20.5|UNKNOWN|-|-|false,run|A2|S2|-|25.5|UNKNOWN|-|-|false",
        "LC480; lc480.csv; SAMPLE_TARGET; -; run; run|A3|S3|GAPDH|22.5|UNKNOWN|-|TARGET_OF_INTEREST|false",
        "LC1536; lc1536.csv;;; run_510,run_580; run_580|A1|S1|MYC|25.5|UNKNOWN|-|TARGET_OF_INTEREST|false",
        "EPPENDORF; qbase.csv;;; run; run|A2|STD1|GAPDH|18.5|STANDARD|100.0|REFERENCE_TARGET|false",
        "QBASE; qbase.csv;;; run; run|B1|NTC1|GAPDH|-|NO_TEMPLATE|-|REFERENCE_TARGET|true",
        "MX3000P; mx3000p.csv; SAMPLE_TARGET; ' '; run; run" + STD1,
        "MX4000P; mx3000p.csv;;; run; run|A1|S1 GAPDH|-|20.5|UNKNOWN|-|-|false",
        "MYIQ1; myiq1.csv; SAMPLE_TARGET; _; run; run" + STD1,
        "MYIQ2; myiq2.csv; SAMPLE_TARGET; _; run; run" + STD1,
        "MYIQSIMPLE; myiqsimple.csv;;; run; run|A1|-|-|20.5|-|-|-|false",
        "OPEN_ARRAY; openarray.csv;;; run; run|A1a2|S1|MYC|25.5|UNKNOWN|-|TARGET_OF_INTEREST|false",
        "OPTICON_MONITOR1; opticon1.csv; SAMPLE_TARGET; _; run; run|A2|STD1|GAPDH|18.5|STANDARD|-|TARGET_OF_INTEREST|false",
        "OPTICON_MONITOR2; opticon2.csv; SAMPLE_TARGET; _; run; run|A1|S1|GAPDH|20.5|UNKNOWN|-|TARGET_OF_INTEREST|false",
        "OPTICON_MONITOR3; opticon3.csv; SAMPLE_TARGET; _; run; run" + STD1,
        "ROTOR_GENE; rotorgene.csv; SAMPLE_TARGET; _; run_1,run_2; run_1|2|STD1|GAPDH|18.5|STANDARD|100.0|TARGET_OF_INTEREST|false"
            + ",run_2|1|S1|MYC|25.5|UNKNOWN|-|TARGET_OF_INTEREST|false",
        "SIMPLE; simple.csv;;; run; run|A2|-|-|21.5|-|-|-|false",
        "SMARTCYCLER; smartcycler.csv;;; run; run" + STD1,
        "VIIA7; viia7.csv;;; run; run" + STD1 })
    void importsOneFileOfEachFormat(String format, String file, String wellInformationType, String delimiter,
            String runNames, String wells) throws Exception {
        // Reads the public static field with that name; a wrong name throws NoSuchFieldException
        // and fails the case.
        InputFormat inputFormat = (InputFormat) InputFormats.class.getField(format).get(null);
        // Turns the classpath resource into a file path, because the factory takes a path as well
        // as the stream.
        String path = new File(getClass().getResource("/runs/" + file).toURI()).getPath();
        Experiment experiment = ModifyUtil.createExperiment("test");

        Set<String> names;
        try (InputStream stream = new FileInputStream(path)) {
            // A limit of -1 reads all rows; the well information type is passed only when the row
            // names one, and "run" is the base name for every run.
            names = new ImportRunStrategyFactory().createImportStrategy(path, null, inputFormat, -1,
                wellInformationType == null ? null : WellInformationType.valueOf(wellInformationType), delimiter)
                .importStream(stream, "run", experiment, new NullProgressMonitor());
        }

        // Compared as sets, so the order in which runs are returned does not matter.
        assertEquals(Sets.newHashSet(runNames.split(",")), names);
        for (String expected : wells.split(",")) {
            // The fields are the run name, the position as the program writes it, then the sample,
            // target, Cq, sample type, quantity, target type and excluded flag.
            String[] fields = expected.split("\\|");
            Run run = ModifyUtil.findRun(fields[0], experiment);
            Well well = run.findWell(fields[1]);
            assertNotNull(well, expected);
            Sample sample = well.getSample();
            Target target = well.getTarget();
            // useForNull("-") makes a missing sample or target match the "-" fields of the
            // expected row.
            assertEquals(expected, Joiner.on('|').useForNull("-").join(run.name.get(), well.position.get(),
                sample == null ? null : sample.name.get(), target == null ? null : target.name.get(), well.cq.get(),
                sample == null ? null : sample.sampleType.get(), sample == null ? null : sample.quantity.get(),
                target == null ? null : target.targetType.get(), well.manualExcluded.get()));
        }
    }

    @Test
    void storeFindsAllFormatsOfThisBundle() {
        List<InputFormat> formats = ImporterStore.getAllPredefinedFormats();
        // Checks the count of the predefined formats and that the first one in the list is the
        // 5700 format.
        assertEquals(32, formats.size());
        assertTrue(formats.contains(InputFormats.QBASE));
        assertEquals("5700", formats.get(0).getDescription());
    }

    @Test
    void detectionKeepsTheFormatsThatReadTheMostWells() throws Exception {
        String path = new File(getClass().getResource("/runs/qbase.csv").toURI()).getPath();
        // The qBase file is read in full by two formats, so detection returns both of them.
        assertEquals(Sets.newHashSet(InputFormats.QBASE, InputFormats.EPPENDORF),
            Sets.newHashSet(DetectFormat.detectFormat(path, null)));
        // A name ending in ".RDML" gives the RDML format alone.
        assertEquals(Collections.singletonList(ImporterStore.RDML), DetectFormat.detectFormat("runs.RDML", null));
    }
}
