/*
 * Builds small loaded experiments for the calculation tests with the same CreateUtil and
 * ModifyUtil edits the program uses, and finds targets, samples and target-sample combinations by
 * name. experiment creates a new kernel, project and experiment, then one run. It adds the
 * samples, then the targets, then one well per Cq that is not NaN. well places each new well in
 * the next position of its run.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

/**
 * Builds tiny loaded experiments through the model's own edits, for the calculation tests.
 */
final class Model {

    /**
     * No instances: all members are static.
     */
    private Model() {
    }

    /**
     * One run of 8 x 12 wells, one well per target and sample with the given Cq (NaN: no well).
     * A target name starting with "*" is a reference target; samples are unknowns.
     */
    static Experiment experiment(String[] targets, String[] samples, double[][] cq) throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        for (String name : samples) {
            ModifyUtil.addSamples(experiment, ModifyUtil.createSample(name, SampleType.UNKNOWN));
        }
        for (String name : targets) {
            // The star only marks the type and is stripped from the stored name. target() strips
            // it too, so callers may look up a target with or without it.
            boolean reference = name.startsWith("*");
            Target target = new Target(name.replace("*", ""),
                reference ? TargetType.REFERENCE_TARGET : TargetType.TARGET_OF_INTEREST);
            if (reference) {
                ModifyUtil.addReferenceTargets(experiment, target);
            } else {
                ModifyUtil.addTargetsOfInterest(experiment, target);
            }
        }
        // cq is indexed by target, then sample, in the order of the two name arrays. A NaN entry
        // leaves that pair without a well.
        for (int t = 0; t < targets.length; t++) {
            for (int s = 0; s < samples.length; s++) {
                if (!Double.isNaN(cq[t][s])) {
                    well(run, target(experiment, targets[t]), sample(experiment, samples[s]), cq[t][s]);
                }
            }
        }
        return experiment;
    }

    static Well well(Run run, Target target, Sample sample, double cq) throws Exception {
        Well well = ModifyUtil.createWell(target, sample, run, cq);
        // The code takes run.wells to already include the new well, so n is its zero-based index.
        // Positions fill row by row, 12 per row: n = 0 gives A1, n = 11 gives A12, n = 13 gives
        // B2.
        int n = run.wells.size() - 1;
        ModifyUtil.changePosition(well, "" + (char) ('A' + n / 12) + (n % 12 + 1));
        return well;
    }

    static Target target(Experiment experiment, String name) {
        // Returns whatever findTarget gives for an unknown name; the recalculation tests expect
        // null once a target is removed.
        return ModifyUtil.findTarget(name.replace("*", ""), experiment);
    }

    static Sample sample(Experiment experiment, String name) {
        return ModifyUtil.findSample(name, experiment);
    }

    static TargetSampleCombination tsc(Experiment experiment, String target, String sample) {
        return sample(experiment, sample).getTargetSampleCombination(target(experiment, target));
    }
}
