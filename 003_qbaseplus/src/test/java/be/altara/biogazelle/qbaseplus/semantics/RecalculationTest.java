package be.altara.biogazelle.qbaseplus.semantics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.junit.jupiter.api.Test;

/**
 * B17: an edit made through the model's own operations leaves the results recalculated.
 */
class RecalculationTest {

    private static double nrqRatio(Experiment experiment, String target) {
        return Model.tsc(experiment, target, "s2").normalizedRelativeQuantity.get()
            / Model.tsc(experiment, target, "s1").normalizedRelativeQuantity.get();
    }

    @Test
    void aCqEditRecalculatesTheNormalizedQuantities() throws Exception {
        Experiment experiment = Model.experiment(new String[] {"*R", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {22, 22}});
        assertEquals(1.0, nrqRatio(experiment, "T"), 1e-9);

        ModifyUtil.changeCqValue(Model.tsc(experiment, "T", "s2").wells.get().iterator().next(), 21.0);

        assertEquals(2.0, nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aTargetTypeEditRecalculatesTheNormalization() throws Exception {
        Experiment experiment = Model.experiment(new String[] {"*R", "U", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {20, 21}, {22, 22}});
        assertEquals(1.0, nrqRatio(experiment, "T"), 1e-9);

        // U, 1 cycle later in s2, joins the references: the normalization factor of s2 halves in log2
        ModifyUtil.changeTargetType(TargetType.REFERENCE_TARGET, Model.target(experiment, "U"));

        assertEquals(Math.sqrt(2), nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aWellWithASampleButNoTargetOrATargetButNoSampleLeavesTheOthersCalculated() throws Exception {
        Experiment experiment = Model.experiment(new String[] {"*R", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {22, 21}});
        AEUtil.changeAmplificationEfficiencyType(experiment, AmplificationEfficiencyType.TARGET_SPECIFIC);
        Run run = experiment.runs.get().iterator().next();

        Model.well(run, null, Model.sample(experiment, "s1"), 25);
        Model.well(run, Model.target(experiment, "T"), null, 25);

        assertEquals(2.0, nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aSettingEditedDirectlyOnItsBeedRecalculates() throws Exception {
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
    void deletingAReferenceTargetRecalculatesTheNormalization() throws Exception {
        Experiment experiment = Model.experiment(new String[] {"*R", "*U", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {20, 21}, {22, 22}});
        assertEquals(Math.sqrt(2), nrqRatio(experiment, "T"), 1e-9);

        TargetUtil.deleteTargets(Model.target(experiment, "U"));

        assertEquals(1.0, nrqRatio(experiment, "T"), 1e-9);
    }

    @Test
    void aTargetTypeEditedOnItsBeedRecalculates() throws Exception {
        Experiment experiment = Model.experiment(new String[] {"*R", "U", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {20, 21}, {22, 22}});

        // as the target editor's type buttons do it: through the overload that takes the beed
        TargetUtil.changeTargetType(Model.target(experiment, "U").targetType, TargetType.REFERENCE_TARGET);

        assertEquals(Math.sqrt(2), nrqRatio(experiment, "T"), 1e-9);
    }
}
