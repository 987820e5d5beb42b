/*
 * Builds one experiment of nine unknowns with targets T and U and no normalization, and tags each
 * sample with group, patient, status and time properties. Each test runs one statistics calculator
 * on a StatisticsResult added to that experiment. It then compares the first entry returned, the
 * one for target T, with fixed p values, ratios, a correlation or a hazard ratio.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Direction;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.NormalDistribution;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Paired;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.CorrelationEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonMultiGroupUnpairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonPairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.SurvivalAnalysisEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultData;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultSurvivalAnalysis;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsGoal;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation.SampleSelection;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * E2-E6 through the program's statistics calculators (IMSL stand-in) on nine samples of two targets
 * without normalization, so each log value is -Cq log10(2) plus a constant per target. The expected
 * values were computed apart from the program, on those values (scipy and a hand-written Cox fit).
 */
class StatisticsCalculatorsTest {

    /**
     * Cq values of T for s1 to s9, in the order of SAMPLES.
     */
    private static final double[] T = {20.0, 20.5, 21.0, 21.5, 22.0, 22.4, 23.1, 23.3, 21.2};
    /**
     * U runs about five cycles above T and rises with it, as the strong correlation expected in e5
     * reflects.
     */
    private static final double[] U = {25.1, 25.3, 26.4, 26.2, 27.5, 27.1, 28.6, 28.0, 26.0};
    private static final String[] SAMPLES = {"s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9"};

    private Experiment experiment;
    /**
     * Only T, as a mutable ArrayList copy, is the list of tested targets.
     */
    private List<Target> t;

    @BeforeEach
    void experiment() throws Exception {
        this.experiment = Model.experiment(new String[] {"T", "U"}, SAMPLES, new double[][] {T, U});
        // With normalization off, each log value follows directly from Cq, which the expected
        // numbers need.
        NormalizationUtil.changeNormalizationType(this.experiment, NormalizationType.NONE);
        String[] status = {"dead", "alive", "dead", "alive", "dead", "dead", "alive", "dead", "dead"};
        String[] time = {"60", "72", "48", "66", "12", "20", "70", "8", "30"};
        // The four properties are added to the experiment before any sample gets a value for them.
        for (String property : new String[] {"group", "patient", "status", "time"}) {
            ModifyUtil.addSampleProperty(this.experiment, property);
        }
        for (int i = 0; i < SAMPLES.length; i++) {
            Sample sample = Model.sample(this.experiment, SAMPLES[i]);
            // Groups by index: s1 to s4 in a, s5 to s8 in b, and s9 alone in c, which only the
            // three-group ANOVA uses.
            SampleUtil.setSampleProperty("group", i < 4 ? "a" : i < 8 ? "b" : "c", sample);
            // Patients cycle P0 to P3, so s1 pairs with s5, s2 with s6 and so on, giving the four
            // pairs of the paired test. s9 is P0 again but in group c.
            SampleUtil.setSampleProperty("patient", "P" + (i % 4), sample);
            // Status and survival time are stored as strings and read by the survival analysis
            // through the property names passed in e6.
            SampleUtil.setSampleProperty("status", status[i], sample);
            SampleUtil.setSampleProperty("time", time[i], sample);
        }
        this.t = new ArrayList<Target>(List.of(Model.target(this.experiment, "T")));
    }

    /**
     * Sets goal, test and data directly on a new result and adds it to the experiment through
     * ModifyUtil before any calculator sees it.
     */
    private StatisticsResult result(StatisticsGoal goal, StatisticsTest test, StatisticsResultData data) throws Exception {
        StatisticsResult result = new StatisticsResult();
        result.goal = goal;
        result.test = test;
        result.data = data;
        ModifyUtil.addStatisticsResults(this.experiment, result);
        return result;
    }

    /**
     * Mean comparison of T over the named groups: normal distribution assumed, two-sided, paired
     * by the patient property when paired is YES. The test is left null.
     */
    private StatisticsResult meanComparison(Paired paired, String... groups) throws Exception {
        return result(StatisticsGoal.MEAN_COMPARISON, null, new StatisticsResultMeanComparison("group", List.of(groups),
            this.t, NormalDistribution.YES, paired, "patient", Direction.TWO, false, new ArrayList<String>()));
    }

    @Test
    void e2UnpairedWelchTTest() throws Exception {
        MeanComparisonUnpairedCalculator.MeanComparisonUnpairedEntry entry = MeanComparisonUnpairedCalculator
            .calculateUnpairedTTestEntries(meanComparison(Paired.NO, "a", "b")).get(0);
        // p of the unpaired test between groups a and b, within 1e-6; the ratio is checked within
        // 1e-4.
        assertEquals(0.0045808, entry.p, 1e-6);
        assertEquals(3.86375, entry.ratio, 1e-4);
    }

    @Test
    void e3PairedTTest() throws Exception {
        MeanComparisonPairedCalculator.MeanComparisonPairedEntry entry = MeanComparisonPairedCalculator
            .calculatePairedTTestEntries(meanComparison(Paired.YES, "a", "b")).get(0);
        assertEquals(7.9678e-5, entry.p, 1e-8);
        // Four pairs by patient across a and b; s9 is in neither group.
        assertEquals(4, entry.pairs);
    }

    @Test
    void e4OneWayAnova() throws Exception {
        // Three groups, with c holding the single sample s9.
        assertEquals(0.0122293, MeanComparisonMultiGroupUnpairedCalculator
            .calculateOnewayAnovaEntries(meanComparison(Paired.NO, "a", "b", "c")).get(0).p, 1e-6);
    }

    @Test
    void e5PearsonCorrelation() throws Exception {
        CorrelationEntriesCalculator.TargetCorrelationEntry entry = CorrelationEntriesCalculator
            .calculateTargetCorrelationEntries(result(StatisticsGoal.TARGET_CORRELATION, StatisticsTest.CORRELATION_PEARSON,
                new StatisticsResultTargetCorrelation(SampleSelection.ALL, null, new ArrayList<String>(), this.t,
                    List.of(Model.target(this.experiment, "U")), NormalDistribution.YES, Direction.TWO, false,
                    new ArrayList<String>(), new ArrayList<String>()))).get(0);
        // Pearson r of T against U over all nine samples, with its two-sided p.
        assertEquals(0.9546796, entry.r, 1e-6);
        assertEquals(6.2413e-5, entry.p, 1e-8);
    }

    @Test
    void e6CoxProportionalHazards() throws Exception {
        SurvivalAnalysisEntriesCalculator.SurvivalAnalysisEntry entry = SurvivalAnalysisEntriesCalculator
            .calculateCoxProportionalHazardsEntries(result(StatisticsGoal.SURVIVAL_ANALYSIS, StatisticsTest.COX_PROPORTIONAL_HAZARDS,
                new StatisticsResultSurvivalAnalysis("status", "dead", "alive", "time", this.t, Direction.TWO, false,
                    new ArrayList<String>()))).get(0);
        // Cox fit on T with status values dead and alive and times from the time property; all
        // nine samples count as data points.
        assertEquals(0.441991, entry.hr, 1e-4);
        assertEquals(0.514538, entry.p, 1e-4);
        assertEquals(9, entry.datapoints.intValue());
    }
}
