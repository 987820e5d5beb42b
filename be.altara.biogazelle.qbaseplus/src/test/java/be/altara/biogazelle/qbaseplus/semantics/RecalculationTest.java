/*
 * Builds tiny experiments with Model, applies one edit through the model's operations or a beed
 * edit, and then checks the NRQ ratio of s2 over s1 for a target or the model itself. No
 * recalculation is called between the edit and the read, so each assertion relies on the edit
 * alone having updated the results.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunProperty;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.util.EnumSet;
import java.util.List;

import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.junit.jupiter.api.Test;

/**
 * B17: an edit made through the model's own operations leaves the results recalculated.
 */
class RecalculationTest {

    /**
     * A ratio of 1.0 means a target's quantity is the same in both samples; 2.0 means s2 holds
     * twice as much. The experiment must have samples named s1 and s2.
     */
    private static double nrqRatio(Experiment experiment, String target) {
        return Model.tsc(experiment, target, "s2").normalizedRelativeQuantity.get()
            / Model.tsc(experiment, target, "s1").normalizedRelativeQuantity.get();
    }

    @Test
    void aCqEditRecalculatesTheNormalizedQuantities() throws Exception {
        // R is at 20 and T at 22 in both samples, so nothing differs and the ratio is 1.
        Experiment experiment = Model.experiment(new String[] {"*R", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {22, 22}});
        assertEquals(1.0, nrqRatio(experiment, "T"), 1e-9);

        // T in s2 moves one cycle earlier while R stays, which gives the expected ratio of 2.
        ModifyUtil.changeCqValue(Model.tsc(experiment, "T", "s2").wells.get().iterator().next(), 21.0);

        assertEquals(2.0, nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aTargetTypeEditRecalculatesTheNormalization() throws Exception {
        // Before the edit only R normalizes, and R and T are equal in both samples, so the ratio
        // is 1. U is still a target of interest.
        Experiment experiment = Model.experiment(new String[] {"*R", "U", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {20, 21}, {22, 22}});
        assertEquals(1.0, nrqRatio(experiment, "T"), 1e-9);

        // U, 1 cycle later in s2, joins the references: the normalization factor of s2 halves in log2
        ModifyUtil.changeTargetType(TargetType.REFERENCE_TARGET, Model.target(experiment, "U"));

        // R moves by 0 cycles and U by 1, so the normalization factor moves by half a cycle and
        // T's ratio becomes 2^0.5 = sqrt(2).
        assertEquals(Math.sqrt(2), nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aWellWithASampleButNoTargetOrATargetButNoSampleLeavesTheOthersCalculated() throws Exception {
        // T is one cycle earlier in s2 while R stays, so the ratio is 2. Target-specific
        // efficiency is set before the stray wells are added.
        Experiment experiment = Model.experiment(new String[] {"*R", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {22, 21}});
        AEUtil.changeAmplificationEfficiencyType(experiment, AmplificationEfficiencyType.TARGET_SPECIFIC);
        Run run = experiment.runs.get().iterator().next();

        // One well has a sample but a null target, and another has a target but a null sample.
        // Both take the next positions of the same run, and T's ratio must stay 2.
        Model.well(run, null, Model.sample(experiment, "s1"), 25);
        Model.well(run, Model.target(experiment, "T"), null, 25);

        assertEquals(2.0, nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aSettingEditedDirectlyOnItsBeedRecalculates() throws Exception {
        // R is one cycle later in s2 while T does not move, so normalization alone makes the ratio
        // 2.
        Experiment experiment = Model.experiment(new String[] {"*R", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 21}, {22, 22}});
        assertEquals(2.0, nrqRatio(experiment, "T"), 1e-9);

        // as the settings editor's control does it: an edit on the settings' own beed
        EnumEdit<NormalizationType> edit = new EnumEdit<NormalizationType>(experiment.calcSettings.normalizationType);
        edit.setGoal(NormalizationType.NONE);
        edit.perform();

        assertEquals(1.0, nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aRunLayoutCopiedIntoAnotherExperimentBringsWholeSamplesAndTargets() throws Exception {
        // The source has reference G and target T. STD 1000 becomes a standard with quantity 1000,
        // and G gets a gene symbol.
        Experiment source = Model.experiment(new String[] {"*G", "T"}, new String[] {"STD 1000", "s2"},
            new double[][] {{20, 21}, {22, 22}});
        Sample standard = Model.sample(source, "STD 1000");
        ModifyUtil.changeSampleType(SampleType.STANDARD, standard);
        ModifyUtil.changeQuantity(1000.0, standard);
        ModifyUtil.changeOfficalGeneSymbol(Model.target(source, "G"), "GAPDH");
        // The first destination has neither G nor STD 1000, so the copy must create them there.
        Experiment experiment = Model.experiment(new String[] {"*R", "T"}, new String[] {"a", "b"},
            new double[][] {{20, 20}, {22, 22}});
        // names that differ only in case: the wells get the copies, not the lower-case twins
        Experiment twin = Model.experiment(new String[] {"*g", "T"}, new String[] {"std 1000", "s2"},
            new double[][] {{20, 21}, {22, 22}});
        // One destination run per experiment, in the same order as the experiment list given to
        // copyRunLayout.
        List<Run> runs = List.of(experiment.runs.get().iterator().next(), twin.runs.get().iterator().next());

        ExperimentUtil.copyRunLayout(source.runs.get().iterator().next(), runs,
            EnumSet.allOf(RunProperty.class), List.of(experiment, twin));

        // A1 holds the first well Model.well placed, the one for G and STD 1000. In the twin it
        // must point at a sample named exactly STD 1000 that carries the quantity, not at std
        // 1000.
        Well well = runs.get(1).findWell("A1");
        assertEquals(Model.sample(twin, "STD 1000"), well.getSample());
        assertEquals(1000.0, well.getSample().quantity.get());
        assertEquals("GAPDH", well.getTarget().officalGeneSymbol.get());

        // In the first destination, the copied sample and target keep the source's sample type,
        // quantity, target type and gene symbol.
        Sample copy = Model.sample(experiment, "STD 1000");
        assertEquals(SampleType.STANDARD, copy.sampleType.get());
        assertEquals(1000.0, copy.quantity.get());
        assertEquals(TargetType.REFERENCE_TARGET, Model.target(experiment, "G").targetType.get());
        assertEquals("GAPDH", Model.target(experiment, "G").officalGeneSymbol.get());
    }

    @Test
    void aReplacedSampleOrTargetIsGoneAndTheResultsRecalculated() throws Exception {
        // R1 and R2 have identical Cq values, as do s2 and s3, so each replacement changes no
        // numbers. R moves one cycle from s1 to s2 while T does not, which gives a ratio of 2.
        Experiment experiment = Model.experiment(new String[] {"*R1", "*R2", "T"}, new String[] {"s1", "s2", "s3"},
            new double[][] {{20, 21, 21}, {20, 21, 21}, {22, 22, 22}});

        TargetUtil.replaceTarget(Model.target(experiment, "R1"), Model.target(experiment, "R2"));
        SampleUtil.replaceSample(Model.sample(experiment, "s3"), Model.sample(experiment, "s2"));

        // findTarget and findSample return null once the replaced item is gone.
        assertNull(Model.target(experiment, "R1"));
        assertNull(Model.sample(experiment, "s3"));
        assertEquals(2.0, nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void deletingAReferenceTargetRecalculatesTheNormalization() throws Exception {
        // R is flat and U is one cycle later in s2, so the ratio starts at sqrt(2), as in the
        // target-type test.
        Experiment experiment = Model.experiment(new String[] {"*R", "*U", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {20, 21}, {22, 22}});
        assertEquals(Math.sqrt(2), nrqRatio(experiment, "T"), 1e-9);

        // Deleting U leaves only R, which is equal in both samples, so the ratio falls back to 1.
        TargetUtil.deleteTargets(Model.target(experiment, "U"));

        assertEquals(1.0, nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aTargetTypeEditedOnItsBeedRecalculates() throws Exception {
        // Same data as the first target-type test, but the type changes through the targetType
        // beed.
        Experiment experiment = Model.experiment(new String[] {"*R", "U", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {20, 21}, {22, 22}});

        // as the target editor's type buttons do it: through the overload that takes the beed
        TargetUtil.changeTargetType(Model.target(experiment, "U").targetType, TargetType.REFERENCE_TARGET);

        assertEquals(Math.sqrt(2), nrqRatio(experiment, "T"), 1e-9);
    }
}
