package be.altara.biogazelle.qbaseplus.semantics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.semantics.calculate.Calculator;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ProjectUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;

/**
 * The rules the calculation rests on: exclusions by the QC settings, the normalization types, the
 * CNRQ scaling types and the inter-run calibration. Amplification efficiency 2 throughout, so a
 * cycle is a factor 2.
 */
class CalculationRulesTest {

    /** One well of T in s1 (or two, "a;b"), the named QC setting switched on, then recalculated. */
    @ParameterizedTest
    @CsvSource({"maximum, 30, 31, true", "maximum, 30, 29, false", "minimum, 15, 14, true", "minimum, 15, 16, false",
        "average, 30, 30.5;31.5, true", "average, 30, 29.5;30.4, false", "manual, 0, 25, true"})
    void qcSettingsExcludeWells(String setting, double limit, String cqs, boolean excluded) throws Exception {
        String[] cq = cqs.split(";");
        Experiment experiment = Model.experiment(new String[] {"T"}, new String[] {"s1"},
            new double[][] {{Double.parseDouble(cq[0])}});
        Well well = Model.tsc(experiment, "T", "s1").wells.get().iterator().next();
        if (cq.length > 1) {
            Model.well(well.getRun(), well.getTarget(), well.getSample(), Double.parseDouble(cq[1]));
        }
        ExperimentQualityControlSettings qc = experiment.qcSettings;
        if (setting.equals("maximum")) {
            ModifyUtil.changeWellMaximumCqEnabled(qc, Boolean.TRUE);
            ModifyUtil.changeWellMaximumCq(qc, limit);
        } else if (setting.equals("minimum")) {
            ModifyUtil.changeWellMinimumCqEnabled(qc, Boolean.TRUE);
            ModifyUtil.changeWellMinimumCq(qc, limit);
        } else if (setting.equals("average")) {
            ModifyUtil.changeTargetSampleCombinationAverageCqEnabled(qc, Boolean.TRUE);
            ModifyUtil.changeTargetSampleCombinationAverageCq(qc, limit);
        } else {
            ModifyUtil.changeExcludedManually(well, Boolean.TRUE);
        }
        Calculator.calculate(experiment, true);

        for (Well w : Model.tsc(experiment, "T", "s1").wells.get()) {
            assertEquals(excluded, w.excluded.get(), setting + " " + w.cq.get());
        }
    }

    /**
     * References R1 (1 cycle later in s2) and R2 (flat), target T flat: the ratio s2/s1 of the NRQ
     * of T is 2 to the power of the mean cycle shift of the targets the factor is made of.
     */
    @ParameterizedTest
    @CsvSource({"REFERENCE_TARGETS, 1.4142136", "GLOBAL_MEAN, 1.2599210", "NONE, 1", "CUSTOM, 0.25"})
    void normalizationTypes(NormalizationType type, double ratio) throws Exception {
        Experiment experiment = Model.experiment(new String[] {"*R1", "*R2", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 21}, {20, 20}, {22, 22}});
        ModifyUtil.changeCustomNormalizationFactor(Model.sample(experiment, "s1"), 1.0);
        ModifyUtil.changeCustomNormalizationFactor(Model.sample(experiment, "s2"), 4.0);
        NormalizationUtil.changeNormalizationType(experiment, type);

        assertEquals(ratio, Model.tsc(experiment, "T", "s2").normalizedRelativeQuantity.get()
            / Model.tsc(experiment, "T", "s1").normalizedRelativeQuantity.get(), 1e-6);
    }

    /**
     * Unknowns s1, s2, s3 at Cq 20, 21, 23 (group "x": s1, s2) and a positive control of 2 copies at
     * 22, no normalization: the scaled CNRQ of s1 against each reference.
     */
    @ParameterizedTest
    @CsvSource({"AVG, 2.5198421", "MAX, 1", "MIN, 8", "CHOSEN_SAMPLE, 2", "CHOSEN_GROUP, 1.4142136",
        "POSITIVE_CONTROL, 8"})
    void cnrqScalingTypes(CNRQScalingType type, double scaled) throws Exception {
        Experiment experiment = Model.experiment(new String[] {"T"}, new String[] {"s1", "s2", "s3"},
            new double[][] {{20, 21, 23}});
        NormalizationUtil.changeNormalizationType(experiment, NormalizationType.NONE);
        Sample control = ExperimentUtil.createNewSample("pc", SampleType.POSITIVE_CONTROL, 2.0, null, experiment);
        Model.well(experiment.runs.get().iterator().next(), Model.target(experiment, "T"), control, 22);
        ModifyUtil.addSampleProperty(experiment, "g");
        SampleUtil.setSampleProperty("g", "x", Model.sample(experiment, "s1"), Model.sample(experiment, "s2"));

        ExperimentUtil.changeCnrqScalingType(experiment, type, Model.sample(experiment, "s2"), "g", "x");

        assertEquals(scaled, Model.tsc(experiment, "T", "s1").scaledCnrq.get(), 1e-6);
    }

    /**
     * The calibrator is measured as sample c1 in run 1 and c2 in run 2, which reads 1 cycle later;
     * a (run 1) and b (run 2) lie 2 cycles after it. Calibrated, a and b are equal; the NRQ alone
     * still differs by 2.
     */
    @Test
    void interRunCalibrationRemovesTheRunShift() throws Exception {
        Experiment experiment = Model.experiment(new String[] {"T"}, new String[] {"c1", "a", "c2", "b"},
            new double[][] {{20, 22, Double.NaN, Double.NaN}});
        NormalizationUtil.changeNormalizationType(experiment, NormalizationType.NONE);
        Run run2 = ModifyUtil.createRun("Run 2", 12L, 8L);
        ModifyUtil.addRuns(experiment, run2);
        Model.well(run2, Model.target(experiment, "T"), Model.sample(experiment, "c2"), 21);
        Model.well(run2, Model.target(experiment, "T"), Model.sample(experiment, "b"), 23);

        InterrunCalibrator calibrator = ExperimentUtil.createNewIRC(experiment);
        ModifyUtil.changeInterrunCalibrator(Model.sample(experiment, "c1"), calibrator);
        ModifyUtil.changeInterrunCalibrator(Model.sample(experiment, "c2"), calibrator);

        TargetSampleCombination a = Model.tsc(experiment, "T", "a");
        TargetSampleCombination b = Model.tsc(experiment, "T", "b");
        assertEquals(2.0, a.normalizedRelativeQuantity.get() / b.normalizedRelativeQuantity.get(), 1e-6);
        assertEquals(1.0, a.calibratedNormalizedRelativeQuantity.get() / b.calibratedNormalizedRelativeQuantity.get(), 1e-6);
    }

    /** C2/C3: a new experiment starts from its project's default calculation and QC settings. */
    @Test
    void aNewExperimentTakesItsProjectsDefaults() throws Exception {
        Project project = Model.experiment(new String[] {"T"}, new String[] {"s1"}, new double[][] {{20}}).getProject();
        ProjectUtil.changeAverageCalculationType(project, AverageCalculationType.MEDIAN);
        ModifyUtil.changeTechnicalReproducability(project.defaultExperimentQcSettings, 0.3);

        Experiment experiment = ProjectUtil.createNewExperiment(project);

        assertEquals(AverageCalculationType.MEDIAN, experiment.calcSettings.averageCalculationType.get());
        assertEquals(0.3, experiment.qcSettings.technicalReproducability.get());
    }
}
