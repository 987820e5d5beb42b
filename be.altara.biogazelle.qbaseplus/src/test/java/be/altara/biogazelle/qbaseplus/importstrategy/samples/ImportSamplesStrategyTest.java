/*
 * Checks that reading a sample list into an experiment updates samples already there, adds the
 * others, writes only the selected sample properties, and refuses faulty lists without changing
 * the experiment. importFile is the shared path: it gets a strategy from the factory for a test
 * resource with a null delimiter, streams that same file into the test's experiment, and returns
 * the strategy so its logs can be read.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.samples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidSampleNameException;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.base.Strings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/**
 * F2: a sample list updates the samples of an experiment with the selected properties.
 */
class ImportSamplesStrategyTest {

    /**
     * JUnit Jupiter by default makes a new instance for each test method, so each test starts from
     * its own experiment.
     */
    private final Experiment experiment = ModifyUtil.createExperiment("test");

    ImportSamplesStrategyTest() throws Exception {
    }

    private ImportSamplesStrategy importFile(EnumSet<SampleProperty> properties) throws Exception {
        // Going through the URI turns escaped characters in the resource URL, such as spaces, into
        // a plain file path that FileInputStream can open.
        String path = new File(getClass().getResource("/importstrategy/samples.csv").toURI()).getPath();
        // With a null delimiter the factory accepts this .csv path; refusesFaultyLists shows that
        // the same null with a .doc path throws NullPointerException.
        ImportSamplesStrategy strategy = new ImportSamplesStrategyFactory().createImportStrategy(path, null, properties);
        try (InputStream stream = new FileInputStream(path)) {
            strategy.importStream(stream, experiment);
        }
        return strategy;
    }

    @Test
    void importsTheSelectedProperties() throws Exception {
        // S1 exists as a standard before the import, so the unknown type asserted below proves
        // that an existing sample is changed in place.
        Sample existing = ModifyUtil.createSample("S1", SampleType.STANDARD);
        ModifyUtil.addSamples(experiment, existing);

        ImportSamplesStrategy strategy = importFile(EnumSet.allOf(SampleProperty.class));

        // Four samples in all, and S1, STD1, POS1 and NTC1 are each found, so S1 was matched
        // rather than added a second time.
        assertEquals(4, experiment.samples.get().size());
        assertEquals(SampleType.UNKNOWN, existing.sampleType.get());
        assertEquals("liver biopsy", existing.description.get());
        assertEquals(0.8, existing.customNormalizationFactor.get());
        assertEquals("liver", existing.properties.get("tissue"));
        assertEquals(1000.0, ModifyUtil.findSample("STD1", experiment).quantity.get());
        assertEquals(50.0, ModifyUtil.findSample("POS1", experiment).quantityPositiveControl.get());
        assertEquals(SampleType.UNKNOWN, ModifyUtil.findSample("NTC1", experiment).sampleType.get());
        // The import completed and still reported XYZ in the strategy's logs.
        assertTrue(strategy.getConcatenatedLogs().contains("XYZ"));
    }

    @Test
    void leavesPropertiesThatAreNotSelected() throws Exception {
        // With only NAME and TYPE selected, samples are still created and typed, but description,
        // normalization factor and quantity stay null.
        importFile(EnumSet.of(SampleProperty.NAME, SampleProperty.TYPE));
        Sample s1 = ModifyUtil.findSample("s1", experiment);
        assertNull(s1.description.get());
        assertNull(s1.customNormalizationFactor.get());
        assertNull(ModifyUtil.findSample("STD1", experiment).quantity.get());
        assertEquals(SampleType.POSITIVE_CONTROL, ModifyUtil.findSample("POS1", experiment).sampleType.get());
    }

    @Test
    void refusesFaultyLists() throws Exception {
        ImportSamplesStrategy strategy = new ImportSamplesStrategyFactory().createImportStrategy("s.csv", ',',
            EnumSet.allOf(SampleProperty.class));
        // A list whose only column is headed "sample name" is refused with InvalidColumnException,
        // while "name" is accepted on the next line.
        assertThrows(InvalidColumnException.class, () -> strategy.importStream(stream("sample name\nS1\n"), experiment));
        // A 257-character name is refused even though the valid S1 row comes first.
        assertThrows(InvalidSampleNameException.class, () -> strategy.importStream(stream("name\nS1\n" + Strings.repeat("S", 257) + "\n"), experiment));
        // Nothing from either list is kept, not even S1 read before the long name, so a refused
        // list leaves the experiment as it was.
        assertTrue(experiment.samples.get().isEmpty());
        assertThrows(NullPointerException.class, () -> new ImportSamplesStrategyFactory().createImportStrategy("s.doc", null,
            EnumSet.allOf(SampleProperty.class)));
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
