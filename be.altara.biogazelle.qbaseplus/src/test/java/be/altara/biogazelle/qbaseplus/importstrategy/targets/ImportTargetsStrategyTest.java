/*
 * Checks that reading a target list adds new targets, resets the type of targets already in the
 * experiment, and refuses a list with an overlong name without adding anything. A type the
 * strategy cannot use is logged, while the target is still imported. The experiment, one per test
 * instance, is the state that the reads change.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.targets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidTargetNameException;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.base.Strings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * F3: a target list adds targets and sets the type of existing ones.
 */
class ImportTargetsStrategyTest {

    private final Experiment experiment = ModifyUtil.createExperiment("test");

    ImportTargetsStrategyTest() throws Exception {
    }

    @Test
    void importsTargetsWithTheirTypes() throws Exception {
        // MYC starts as a reference target in the experiment, and the list must turn it into a
        // target of interest.
        Target existing = ModifyUtil.createTarget("MYC");
        ModifyUtil.changeTargetType(TargetType.REFERENCE_TARGET, existing);
        ModifyUtil.addReferenceTargets(experiment, existing);

        String path = new File(getClass().getResource("/importstrategy/targets.csv").toURI()).getPath();
        try (InputStream stream = new FileInputStream(path)) {
            new ImportTargetsStrategyFactory().createImportStrategy(path, null).importStream(stream, experiment);
        }

        // Three targets: MYC is reused, and GAPDH and ACTB are added.
        assertEquals(3, experiment.allTargets.get().size());
        assertEquals(TargetType.REFERENCE_TARGET, ModifyUtil.findTarget("GAPDH", experiment).targetType.get());
        assertEquals(TargetType.TARGET_OF_INTEREST, existing.targetType.get());
        assertEquals(TargetType.TARGET_OF_INTEREST, ModifyUtil.findTarget("ACTB", experiment).targetType.get());
    }

    @Test
    void refusesATooLongNameAndLogsAnUnknownType() throws Exception {
        ImportTargetsStrategy strategy = new ImportTargetsStrategyFactory().createImportStrategy("t.txt", '\t');
        // A 257-character name is too long; GAPDH on the row before it is not added either, as the
        // next line checks.
        assertThrows(InvalidTargetNameException.class,
            () -> strategy.importStream(stream("name\nGAPDH\n" + Strings.repeat("X", 257) + "\n"), experiment));
        assertTrue(experiment.allTargets.get().isEmpty());

        // The same strategy still reads a second list after a refused one; the unknown type
        // HOUSEKEEPING leaves GAPDH a target of interest and is named in the logs.
        strategy.importStream(stream("name\ttype\nGAPDH\tHOUSEKEEPING\n"), experiment);
        assertEquals(TargetType.TARGET_OF_INTEREST, ModifyUtil.findTarget("GAPDH", experiment).targetType.get());
        assertTrue(strategy.getConcatenatedLogs().contains("HOUSEKEEPING"));
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
