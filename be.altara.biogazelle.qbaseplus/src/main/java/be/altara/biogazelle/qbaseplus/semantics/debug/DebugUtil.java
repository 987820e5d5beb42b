package be.altara.biogazelle.qbaseplus.semantics.debug;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class to print out the model to stdout in a pretty-printed format
 * of your choice.
 */
public class DebugUtil {

    /** Horizontal spacing constant */
    private static final String HORIZONTAL_SPACE = "    ";

    /** No target sample combination string identifier */
    private static final String NO_TSC = "No TSC";

    /** Plus minus sign constant */
    private static final String PLUS_MINUS = " +/- ";

    /**
     * No instances.
     */
    private DebugUtil() {
    }

    /**
     * Print the entire model to stdout.
     *
     * @param experiment The experiment.
     */
    public static void dumpModel(Experiment experiment) {
        // Output follows the model's own iteration order; unlike the matrix printers, nothing here
        // is sorted.
        System.out.println("TARGETS");
        for (Target target : experiment.allTargets.get()) {
            System.out.println("- " + target.name.get());
        }

        System.out.println("RUNS");
        for (Run run : experiment.runs.get()) {
            System.out.println("- " + run.name.get());
            for (Well well : run.wells) {
                if (well == null) {
                    System.out.println("prepare for crash!");
                }
                if (well.getSample() == null) {
                    System.out.println("sample prepare for crash!");
                }
                if (well.getTarget() == null) {
                    System.out.println("target prepare for crash!");
                }
                // Only wells with both a sample and a target get a detail line.
                if (well != null && well.getSample() != null && well.getTarget() != null) {
                    System.out.println("   - well - sample " + well.getSample().name.get()
                            + "  target " + well.getTarget().name.get());
                }
            }
        }

        System.out.println("SAMPLES");
        for (Sample sample : experiment.samples.get()) {
            System.out.println("- " + sample.name.get());
        }

        System.out.println("TARGET RUN COMBINATIONS");
        for (TargetRunCombination trc : experiment.allTargetRunCombinations.get()) {
            System.out.println("- TRC");
            System.out.println("  - original: target " + trc.getTarget().name.get()
                    + " run " + trc.getRun().name.get());
            System.out.println("  - target " + trc.getTarget().name.get()
                    + " run " + trc.getRun().name.get());
        }

        System.out.println("TARGET SAMPLE COMBINATIONS");
        for (TargetSampleCombination tsc : experiment.getAllTargetSampleCombinations()) {
            System.out.println("- TSC");
            System.out.println("  - original: target " + tsc.getTarget().name.get()
                    + " sample " + tsc.getSample().name.get());
            System.out.println("  - target " + tsc.getTarget().name.get()
                    + " sample " + tsc.getSample().name.get());
        }
    }

    /**
     * Print data in Sample as row and data in Target as column
     *
     * @param experiment
     *            The Experiment containing the data
     */
    public void printCQMatrix(Experiment experiment) {
        // Rows and columns are sorted by name, so the matrix layout does not depend on the model's
        // iteration order.
        List<Target> targets = getSortedTargets(experiment);
        List<Sample> samples = getSortedSamples(experiment);

        System.out.print("CQ - new   ");
        printTargetHeader(targets);
        for (Sample sample : samples) {
            printSamplePrefix(sample);
            for (Target target : targets) {
                TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
                if (tsc == null) {
                    // A missing combination still prints a cell, so each row keeps one entry per
                    // header column.
                    System.out.print(NO_TSC);
                } else {
                    Double avgCq = tsc.averageCq.get();
                    Double seAvgCq = tsc.standardErrorCq.get();
                    // String concatenation prints a null Double as "null" instead of throwing.
                    System.out.print(avgCq + PLUS_MINUS + seAvgCq);
                }
                System.out.print(HORIZONTAL_SPACE);
            }
            System.out.println();
        }
    }

    /**
     * Print data in Run as row and data in Target as column
     *
     * @param experiment
     *            The Experiment containing the data
     */
    public void printCFMatrix(Experiment experiment) {
        System.out.print("CF - new    ");
        List<Target> targets = getSortedTargets(experiment);
        printTargetHeader(targets);
        // Runs are printed in the experiment's order and are not sorted, unlike the target
        // columns.
        for (Run run : experiment.runs.get()) {
            printRunPrefix(run);
            for (Target target : targets) {
                // Linear search for the combination that belongs to this run. The cost grows with
                // runs times targets times combinations per target.
                Iterable<TargetRunCombination> trcs = target.getTargetRunCombinations();
                Iterator<TargetRunCombination> iterator = trcs.iterator();
                TargetRunCombination trc = null;
                while (iterator.hasNext()) {
                    TargetRunCombination tmpTrc = iterator.next();
                    // Runs are matched by identity (==), not equals(), and the first match is
                    // used.
                    if (tmpTrc.getRun() == run) {
                        trc = tmpTrc;
                        break;
                    }
                }
                if (trc != null) {
                    Double cf = trc.calibrationFactor.get();
                    Double secf = trc.standardErrorCalibrationFactor.get();
                    System.out.print(cf + PLUS_MINUS + secf);
                    System.out.print(HORIZONTAL_SPACE);
                } else {
                    // When this run and target have no combination, the "NullTrc" placeholder
                    // fills the cell.
                    System.out.print("NullTrc" + HORIZONTAL_SPACE);
                }
            }
            System.out.println();
        }
    }

    /**
     * Prints CNRQ data sorted by sample (rows) and target (columns) alphabetically.
     *
     * @param experiment
     *            The Experiment containing the data
     */
    public void printCNRQMatrix(Experiment experiment) {
        // println puts this title on its own line, whereas the other matrix titles share a line
        // with the target header.
        System.out.println("CNRQ - new     ");

        printCNRQMatrixNoTitle(experiment);
    }

    /**
     * Print data in Sample as row and data in Target as colums. No title
     * printed.
     *
     * @param experiment
     *            The Experiment containing the data
     */
    private void printCNRQMatrixNoTitle(Experiment experiment) {
        // Header and rows use the same sorted target order, which keeps each value under its
        // target name.
        List<Target> targets = getSortedTargets(experiment);
        printTargetHeader(targets);

        List<Sample> samples = getSortedSamples(experiment);
        for (Sample sample : samples) {
            printSamplePrefix(sample);
            for (Target target : targets) {
                TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
                if (tsc == null) {
                    System.out.print(NO_TSC);
                } else {
                    Double cnrq = tsc.calibratedNormalizedRelativeQuantity.get();
                    Double secnrq = tsc.standardErrorCalibratedNormalizedRelativeQuantity.get();
                    System.out.print(cnrq + PLUS_MINUS + secnrq);
                }
                System.out.print(HORIZONTAL_SPACE);
            }
            System.out.println();
        }
    }

    /**
     * Print data in Sample as row and data in Target as colums.
     *
     * @param experiment
     *            The Experiment containing the data
     */
    public void printScaledCNRQMatrix(Experiment experiment) {
        System.out.print("Scaled CNRQ - new    ");
        List<Target> targets = getSortedTargets(experiment);
        printTargetHeader(targets);
        System.out.println("scaling type = " + experiment.cnrqScalingType.get().name());
        // A missing scaling sample prints "null" rather than failing.
        System.out.println("sample = " + (experiment.cnrqScalingSample.get() == null ? "null" :
            experiment.cnrqScalingSample.get().name.get()));
        System.out.println("scaling factors:");
        // Factors follow the sorted target order, so each one lines up under its target's header
        // column.
        for (Target target : targets) {
            System.out.print(target.cnrqScalingFactor.get() + HORIZONTAL_SPACE);
        }
        System.out.println();

        List<Sample> samples = getSortedSamples(experiment);
        for (Sample sample : samples) {
            printSamplePrefix(sample);
            for (Target target : targets) {
                TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
                if (tsc == null) {
                    System.out.print(NO_TSC);
                } else {
                    Double cnrq = tsc.scaledCnrq.get();
                    Double secnrq = tsc.scaledSECnrq.get();
                    System.out.print(cnrq + PLUS_MINUS + secnrq);
                }
                System.out.print(HORIZONTAL_SPACE);
            }
            System.out.println();
        }
    }

    /**
     * Get sorted targets by name (ascending alphabetical).
     *
     * @param experiment
     *            The Experiment to get the targets from.
     * @return Sorted list of targets.
     */
    private List<Target> getSortedTargets(Experiment experiment) {
        // The copy gives Collections.sort a mutable List and leaves the experiment's own
        // collection in its original order.
        List<Target> targets = getAsCollection(experiment.allTargets.get());
        Collections.sort(targets, new Comparator<Target>() {
            /**
             * {@inheritDoc}
             */
            @Override
            public int compare(Target target1, Target target2) {
                // Plain case-sensitive compareTo: "S10" sorts before "S2", and "Z" sorts before
                // "a".
                return target1.name.get().compareTo(target2.name.get());
            }
        });
        return targets;
    }

    /**
     * Get sorted samples by name (ascending alphabetical).
     *
     * @param experiment
     *            The Experiment containing the data
     * @return Sorted list of samples
     */
    private List<Sample> getSortedSamples(Experiment experiment) {
        List<Sample> samples = getAsCollection(experiment.samples.get());
        Collections.sort(samples, new Comparator<Sample>() {
            /**
             * {@inheritDoc}
             */
            @Override
            public int compare(Sample s1, Sample s2) {
                // Same plain case-sensitive ordering as for targets: "S10" sorts before "S2".
                return s1.name.get().compareTo(s2.name.get());
            }
        });
        return samples;
    }

    /**
     * Copy the iterable object into a list object
     *
     * @param <T>
     *        The generic type of input and output
     * @param input
     *        The Iterable object that will be copied into a list object
     * @return A List object of the input Iterable object.
     */
    private <T> List<T> getAsCollection(Iterable<T> input) {
        // A new list is built on every call, so sorting it does not reorder the input.
        List<T> result = new ArrayList<>();
        for (T element : input) {
            result.add(element);
        }
        return result;
    }

    /**
     * Print the run name with a consistent prefix format.
     *
     * @param run The run to print the name of.
     */
    private void printRunPrefix(Run run) {
        System.out.print(run.name.get());
        System.out.print(HORIZONTAL_SPACE);
    }

    /**
     * Print the sample name with a consistent prefix format.
     *
     * @param sample The sample to print the name of.
     */
    private void printSamplePrefix(Sample sample) {
        // A null sample prints "null", and the row is still printed.
        System.out.print(sample == null ? "null" : sample.name.get());
        System.out.print(HORIZONTAL_SPACE);
    }

    /**
     * Print the target header names with consistent formatting.
     *
     * @param targets The targets to print, in the given order.
     */
    private void printTargetHeader(Collection<Target> targets) {
        for (Target target : targets) {
            // A null target prints as "null" and still takes up a header column.
            System.out.print(target == null ? "null" : target.name.get());
            System.out.print(HORIZONTAL_SPACE);
        }
        System.out.println();
    }

}
