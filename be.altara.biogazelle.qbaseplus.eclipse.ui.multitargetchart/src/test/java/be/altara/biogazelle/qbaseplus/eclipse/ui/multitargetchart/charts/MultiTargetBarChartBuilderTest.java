/*
 * Builds a small in-memory experiment with one run, a reference target R and targets of interest X
 * and Y measured on three samples, and scales the quantities to sample s1. It then asks the bar
 * chart builder for a chart of X and Y only, and reads the statistical dataset back from the
 * chart's category plot. The assertions check the series, which samples get a column and in what
 * order, and the mean bar heights.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.charts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.CNRQSampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.util.List;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.statistics.StatisticalCategoryDataset;
import org.junit.jupiter.api.Test;

/**
 * D4: one bar series per chosen target over the shown samples, biggest quantity of the first
 * target first; scaled to s1, X doubles in s2 and Y halves; the hidden sample s3 has no bars.
 */
class MultiTargetBarChartBuilderTest {

    @Test
    void theChartShowsTheQuantitiesOfTheChosenTargetsPerShownSample() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        Target[] targets = {new Target("R", TargetType.REFERENCE_TARGET), new Target("X", TargetType.TARGET_OF_INTEREST),
            new Target("Y", TargetType.TARGET_OF_INTEREST)};
        ModifyUtil.addReferenceTargets(experiment, targets[0]);
        ModifyUtil.addTargetsOfInterest(experiment, targets[1], targets[2]);
        // Cq values indexed [target][sample]: R stays at 20 in every sample, X is one cycle lower
        // in s2 than in s1 (21 against 22) and Y one cycle higher (25 against 24), which is what
        // the expected 2.0 and 0.5 below rest on.
        double[][] cq = {{20, 20, 20}, {22, 21, 25}, {24, 25, 25}};
        Sample s1 = null;
        for (int s = 0; s < 3; s++) {
            Sample sample = ModifyUtil.createSample("s" + (s + 1), SampleType.UNKNOWN);
            // Keeps the first sample, the one the quantities are scaled to.
            s1 = s == 0 ? sample : s1;
            ModifyUtil.addSamples(experiment, sample);
            ModifyUtil.changeShowSample(sample, s < 2 ? ShowSample.SHOW : ShowSample.HIDE);
            for (int t = 0; t < 3; t++) {
                Well well = ModifyUtil.createWell(targets[t], sample, run, cq[t][s]);
                int n = run.wells.size() - 1;
                // Places each new well at the next position, twelve to a row: the fourteenth well
                // (n = 13) gets B2.
                ModifyUtil.changePosition(well, "" + (char) ('A' + n / 12) + (n % 12 + 1));
            }
        }
        ModifyUtil.changeCnrqScalingType(experiment, CNRQScalingType.CHOSEN_SAMPLE);
        ModifyUtil.changeCnrqScalingSample(experiment, s1);

        StatisticalCategoryDataset bars = (StatisticalCategoryDataset) ((CategoryPlot) new MultiTargetBarChartBuilder()
            .buildChart(experiment, List.of(targets[1], targets[2]), new CNRQSampleComparator(targets[1], false))
            .getPlot()).getDataset();

        assertEquals(List.of("X", "Y"), bars.getRowKeys());
        // s3 is hidden, so it has no column; s2 comes before s1 because its X quantity (2.0) is
        // bigger than s1's (1.0).
        assertEquals(List.of("s2", "s1"), bars.getColumnKeys());
        assertEquals(2.0, bars.getMeanValue("X", "s2").doubleValue(), 1e-9);
        assertEquals(0.5, bars.getMeanValue("Y", "s2").doubleValue(), 1e-9);
        assertEquals(1.0, bars.getMeanValue("Y", "s1").doubleValue(), 1e-9);
    }
}
