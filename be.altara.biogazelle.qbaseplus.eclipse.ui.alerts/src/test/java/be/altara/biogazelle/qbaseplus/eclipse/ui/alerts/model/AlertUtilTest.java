/*
 * Builds a kernel holding project P1 and experiment Exp1 with one run, one sample and one target
 * of interest with a single well, but no reference target. It then formats every kernel alert as
 * "source reference: message" through AlertUtil and expects one such row to be the
 * reference-target alert. After a reference target and its well are added, it reads kernel.alerts
 * again with no recompute step in between and checks every message. The first assertion depends on
 * AlertUtil's three getters together producing the exact text.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * J1: the kernel's alerts, which the alerts view lists, hold the "no reference targets" alert of
 * an experiment without reference targets, shown as message, source "Experiment" and reference
 * "project/experiment"; it goes once a reference target is added.
 */
class AlertUtilTest {

    @Test
    void anExperimentWithoutReferenceTargetsIsListedWithItsAlert() throws Exception {
        Kernel kernel = CreateUtil.createNewKernel();
        Experiment experiment = CreateUtil.createNewExperiment(CreateUtil.createNewProject(kernel, "P1"), "Exp1");
        // The experiment is marked loaded before any run, sample, target or well is added, the
        // same order the other tests here follow.
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        Sample sample = ModifyUtil.createSample("s1", SampleType.UNKNOWN);
        ModifyUtil.addSamples(experiment, sample);
        Target g = new Target("G", TargetType.TARGET_OF_INTEREST);
        ModifyUtil.addTargetsOfInterest(experiment, g);
        // A single well for G, with Cq 22.0, is enough to raise the alert; no reference well
        // exists yet.
        Well well = ModifyUtil.createWell(g, sample, run, 22.0);
        ModifyUtil.changePosition(well, "A1");

        // Each row joins the three AlertUtil parts in the expected text's layout, e.g. source
        // "Experiment", reference "P1/Exp1", then the message after a colon.
        List<String> rows = new ArrayList<String>();
        for (Alert<?> alert : kernel.alerts.get()) {
            rows.add(AlertUtil.getSourceLabel(alert) + " " + AlertUtil.getReference(alert) + ": " + AlertUtil.getMessage(alert));
        }
        // Passing rows.toString() as the failure message shows every alert found when the expected
        // row is missing.
        assertTrue(rows.contains("Experiment P1/Exp1: No reference targets selected. Unable to calculate values."), rows.toString());

        // Adding R and a well for it at A2 in the same run and sample should make the
        // reference-target alert disappear.
        Target r = new Target("R", TargetType.REFERENCE_TARGET);
        ModifyUtil.addReferenceTargets(experiment, r);
        ModifyUtil.changePosition(ModifyUtil.createWell(r, sample, run, 20.0), "A2");
        // Every remaining alert is checked by message prefix, so the loop also passes when no
        // alert is left at all.
        for (Alert<?> alert : kernel.alerts.get()) {
            assertTrue(!AlertUtil.getMessage(alert).startsWith("No reference targets"), AlertUtil.getMessage(alert));
        }
    }
}
