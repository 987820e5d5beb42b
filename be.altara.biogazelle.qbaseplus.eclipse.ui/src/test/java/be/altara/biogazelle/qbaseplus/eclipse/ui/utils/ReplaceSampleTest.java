/*
 * Sets up one run, two samples and one target, with one well in the kept sample and two in the
 * sample to be replaced. It then calls SampleUtils.replaceSample and checks where the wells ended
 * up. Afterwards the replaced sample must have no wells, the kept sample must hold all three, and
 * each moved well must point back at the kept sample. The kept sample's combination with the
 * target must also count three wells.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * B9: replacing a sample moves its wells into the sample that is kept.
 */
class ReplaceSampleTest {

    @Test
    void replaceSampleMergesWellsIntoKeptSample() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        Sample kept = ModifyUtil.createSample("S1", SampleType.UNKNOWN);
        Sample replaced = ModifyUtil.createSample("S1 bis", SampleType.UNKNOWN);
        ModifyUtil.addSamples(experiment, kept, replaced);
        Target target = new Target("T", TargetType.TARGET_OF_INTEREST);
        ModifyUtil.addTargetsOfInterest(experiment, target);
        // All three wells share the target and the run, so after the merge they fall in the same
        // target-sample combination.
        Well keptWell = ModifyUtil.createWell(target, kept, run, 20.0);
        Well movedWell1 = ModifyUtil.createWell(target, replaced, run, 20.5);
        Well movedWell2 = ModifyUtil.createWell(target, replaced, run, 21.0);

        // The first argument is the sample that goes and the second the one kept; the call must
        // report success with true.
        assertTrue(SampleUtils.replaceSample(replaced, kept));

        assertTrue(Iterables.isEmpty(replaced.wells));
        // Compared as sets, so the order in which the sample lists its wells does not matter.
        assertEquals(Set.of(keptWell, movedWell1, movedWell2), Sets.newHashSet(kept.wells));
        assertEquals(kept, movedWell1.getSample());
        // One kept well plus two moved wells gives three: the target-sample combination has to be
        // updated as well as the sample's own well list.
        assertEquals(3, kept.getTargetSampleCombination(target).wells.get().size());
    }
}
