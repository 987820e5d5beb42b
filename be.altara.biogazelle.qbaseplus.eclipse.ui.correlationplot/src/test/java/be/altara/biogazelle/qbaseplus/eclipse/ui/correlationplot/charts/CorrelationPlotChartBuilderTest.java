/*
 * Four samples get Cq values for reference R and targets X and Y; s4 is hidden and the rest are
 * shown, and quantities are scaled to s2. The chart of X against Y is built from all four samples,
 * and its first series must hold three points. Traced with R flat and a doubling per cycle, X at
 * Cq 20, 21 and 22 gives 2, 1 and 0.5 relative to s2, and Y at 25, 24 and 23 gives 0.5, 1 and 2.
 * Because the assertions use products and ratios, they do not depend on the order of the points.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.charts;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

/**
 * D2: X falls by half and Y doubles from sample to sample (reference R flat), so scaled to s2 the
 * shown samples plot at (2, 0.5), (1, 1) and (0.5, 2); the hidden sample s4 is left out.
 */
class CorrelationPlotChartBuilderTest {

    @Test
    void eachShownSampleIsAPointOfTheTwoTargetsQuantities() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        Target[] targets = {new Target("R", TargetType.REFERENCE_TARGET), new Target("X", TargetType.TARGET_OF_INTEREST),
            new Target("Y", TargetType.TARGET_OF_INTEREST)};
        ModifyUtil.addReferenceTargets(experiment, targets[0]);
        ModifyUtil.addTargetsOfInterest(experiment, targets[1], targets[2]);
        // Rows are R, X and Y and columns are s1 to s4; the Cq of 30 belongs to the hidden s4, so
        // any point built from it would break the count of three.
        double[][] cq = {{20, 20, 20, 20}, {20, 21, 22, 30}, {25, 24, 23, 30}};
        for (int s = 0; s < 4; s++) {
            Sample sample = ModifyUtil.createSample("s" + (s + 1), SampleType.UNKNOWN);
            ModifyUtil.addSamples(experiment, sample);
            // Only s4, the fourth sample, is hidden.
            ModifyUtil.changeShowSample(sample, s < 3 ? ShowSample.SHOW : ShowSample.HIDE);
            for (int t = 0; t < 3; t++) {
                Well well = ModifyUtil.createWell(targets[t], sample, run, cq[t][s]);
                int n = run.wells.size() - 1;
                // Twelve wells go in, so n runs from 0 to 11 and the positions fill A1 to A12.
                ModifyUtil.changePosition(well, "" + (char) ('A' + n / 12) + (n % 12 + 1));
            }
        }
        ModifyUtil.changeCnrqScalingType(experiment, CNRQScalingType.CHOSEN_SAMPLE);
        ModifyUtil.changeCnrqScalingSample(experiment, ModifyUtil.findSample("s2", experiment));

        // All four samples are passed, including the hidden one, so leaving s4 out is left to the
        // builder.
        JFreeChart chart = new CorrelationPlotChartBuilder().buildChart(experiment.samples.get(), targets[1], targets[2]);

        XYDataset points = chart.getXYPlot().getDataset();
        assertEquals(3, points.getItemCount(0));
        for (int i = 0; i < 3; i++) {
            // For each point x * y is 1: 2 * 0.5, 1 * 1 and 0.5 * 2.
            assertEquals(1.0, points.getXValue(0, i) * points.getYValue(0, i), 1e-9);
        }
        // Max over min compares the first and third points without assuming their order: 2 / 0.5 =
        // 4.
        assertEquals(4.0, Math.max(points.getXValue(0, 0), points.getXValue(0, 2))
            / Math.min(points.getXValue(0, 0), points.getXValue(0, 2)), 1e-9);
        // The domain axis carries the name of the target passed first, X.
        assertEquals("X", chart.getXYPlot().getDomainAxis().getLabel());
    }
}
