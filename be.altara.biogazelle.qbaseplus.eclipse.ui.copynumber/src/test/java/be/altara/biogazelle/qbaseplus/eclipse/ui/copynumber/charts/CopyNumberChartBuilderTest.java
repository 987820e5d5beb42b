/*
 * Builds an experiment with reference target R, targets of interest G and H, and samples s1 and
 * s2, with one well per target and sample taken from a Cq table. Copy numbers are scaled to s1,
 * then the chart for s2 is built and its CategoryPlot dataset is read. The expected means follow a
 * doubling per cycle with R constant: G goes from Cq 22 in s1 to 21 in s2, giving 2^1 = 2, and H
 * goes from 24 to 26, giving 2^-2 = 0.25.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.charts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.eclipse.ui.samples.charts.SampleCnrqTSCOrder;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.util.List;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.statistics.StatisticalCategoryDataset;
import org.junit.jupiter.api.Test;

/**
 * D1: scaled to the diploid sample s1, the chart of s2 shows one bar per target of interest with
 * its copy number: G lies one cycle earlier in s2 (2 x), H two cycles later (1/4 x); the reference
 * target R gets no bar.
 */
class CopyNumberChartBuilderTest {

    @Test
    void theChartOfASampleShowsTheCopyNumberOfEachTargetOfInterest() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        Sample s1 = ModifyUtil.createSample("s1", SampleType.UNKNOWN);
        Sample s2 = ModifyUtil.createSample("s2", SampleType.UNKNOWN);
        ModifyUtil.addSamples(experiment, s1, s2);
        Target r = new Target("R", TargetType.REFERENCE_TARGET);
        Target g = new Target("G", TargetType.TARGET_OF_INTEREST);
        Target h = new Target("H", TargetType.TARGET_OF_INTEREST);
        ModifyUtil.addReferenceTargets(experiment, r);
        ModifyUtil.addTargetsOfInterest(experiment, g, h);
        // Rows follow targets in the order R, G, H and columns follow samples s1, s2; R is 20 in
        // both, so normalisation moves neither sample.
        double[][] cq = {{20, 20}, {22, 21}, {24, 26}};
        List<Target> targets = List.of(r, g, h);
        for (int t = 0; t < 3; t++) {
            for (int s = 0; s < 2; s++) {
                // createWell appends to run.wells, so size() - 1 is the index of the well just
                // made.
                Well well = ModifyUtil.createWell(targets.get(t), s == 0 ? s1 : s2, run, cq[t][s]);
                int n = run.wells.size() - 1;
                // The leading "" makes the char and the column number concatenate as text instead
                // of adding as numbers; n = 0 gives "A1", n = 11 "A12", n = 12 "B1".
                ModifyUtil.changePosition(well, "" + (char) ('A' + n / 12) + (n % 12 + 1));
            }
        }
        // The scaling type is set before the scaling sample, so s1 is the sample every copy number
        // is relative to.
        ModifyUtil.changeCnrqScalingType(experiment, CNRQScalingType.CHOSEN_SAMPLE);
        ModifyUtil.changeCnrqScalingSample(experiment, s1);

        // The alphabetic comparator sets the column order that the next assertion expects, G
        // before H.
        StatisticalCategoryDataset dataset = (StatisticalCategoryDataset) ((CategoryPlot) new CopyNumberChartBuilder()
            .buildChart(experiment, s2, SampleCnrqTSCOrder.ALPHABETIC.getComparator()).getPlot()).getDataset();

        // R has no column, so only targets of interest reach the dataset.
        assertEquals(List.of("G", "H"), dataset.getColumnKeys());
        // The dataset is keyed by sample name as row and target name as column; 1e-9 absorbs
        // floating-point error in the exponentials.
        assertEquals(2.0, dataset.getMeanValue("s2", "G").doubleValue(), 1e-9);
        assertEquals(0.25, dataset.getMeanValue("s2", "H").doubleValue(), 1e-9);
    }
}
