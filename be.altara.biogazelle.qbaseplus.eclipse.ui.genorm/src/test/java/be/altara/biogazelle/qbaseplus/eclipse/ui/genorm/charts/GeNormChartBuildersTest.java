/*
 * Builds one run holding three reference targets over three samples, then reads the datasets
 * behind the two geNorm charts through their CategoryPlot. The M chart must list target C first
 * with M 2/3, followed by a value of 0.5. The V chart must hold exactly one column, V2/3, worth
 * 1/3.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.util.List;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.Test;

/**
 * D3: reference targets A and B rise together over three samples while C stays flat, so C is the
 * least stable (mean M of all three 2/3, of A and B 0.5) and V2/3 is 1/3.
 */
class GeNormChartBuildersTest {

    @Test
    void theChartsShowTheStabilityMAndThePairwiseV() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        // Rows are targets A, B and C, and columns are samples s1 to s3. A and B each rise by one
        // cycle per sample, so their gap stays at 2, while C stays at 25 throughout.
        double[][] cq = {{20, 21, 22}, {22, 23, 24}, {25, 25, 25}};
        Sample[] samples = new Sample[3];
        for (int s = 0; s < 3; s++) {
            samples[s] = ModifyUtil.createSample("s" + (s + 1), SampleType.UNKNOWN);
            ModifyUtil.addSamples(experiment, samples[s]);
        }
        for (int t = 0; t < 3; t++) {
            Target target = new Target("" + (char) ('A' + t), TargetType.REFERENCE_TARGET);
            ModifyUtil.addReferenceTargets(experiment, target);
            for (int s = 0; s < 3; s++) {
                Well well = ModifyUtil.createWell(target, samples[s], run, cq[t][s]);
                // The index of the well just created is taken as the run's well count minus one.
                int n = run.wells.size() - 1;
                // Twelve positions per row letter: n=0 gives "A1" and n=8 gives "A9", so the nine
                // wells fill A1 to A9.
                ModifyUtil.changePosition(well, "" + (char) ('A' + n / 12) + (n % 12 + 1));
            }
        }

        // Row 0 of the M dataset holds the M values, and its column keys are the target names.
        CategoryDataset m = ((CategoryPlot) new GeNormMChartBuilder().buildChart(experiment).getPlot()).getDataset();
        assertEquals("C", m.getColumnKey(0));
        // The two values are compared through List equality with no tolerance, so each must match
        // its double exactly.
        assertEquals(List.of(2.0 / 3, 0.5), List.of(m.getValue(0, 0).doubleValue(), m.getValue(0, 1).doubleValue()));
        CategoryDataset v = ((CategoryPlot) new GeNormVChartBuilder().buildChart(experiment).getPlot()).getDataset();
        assertEquals(List.of("V2/3"), v.getColumnKeys());
        // Unlike the M values, V is compared within 1e-9.
        assertEquals(1.0 / 3, v.getValue(0, 0).doubleValue(), 1e-9);
    }
}
