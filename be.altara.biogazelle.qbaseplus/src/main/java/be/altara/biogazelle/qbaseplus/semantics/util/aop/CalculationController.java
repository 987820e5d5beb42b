/*
 * Counts, per experiment, the open calculation-controlled edits, and recalculates and marshals an
 * experiment when its count falls back to zero. Every method is synchronized on the class, so
 * counting and the recalculation it triggers do not interleave across threads.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.aop;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.calculate.Calculator;

import java.util.Map;
import java.util.WeakHashMap;

public final class CalculationController {

    private CalculationController() {
        // utility class
    }

    /**
     * Weak keys let an experiment with no other references drop out; a finished experiment keeps
     * an entry of zero rather than being removed.
     */
    private static final Map<Experiment, Integer> map =
        new WeakHashMap<Experiment, Integer>();

    public static synchronized void increment(Experiment experiment) {
        if (experiment != null) {
            Integer cur = map.get(experiment);
            if (cur == null) {
                cur = 0;
            }
            cur++;
            map.put(experiment, cur);
        }
    }

    /**
     * Only the step from one to zero does work: after two increments the first decrement leaves 1,
     * and the second reaches 0 and calculates. A decrement with no earlier increment is ignored.
     */
    public static synchronized void decrement(Experiment experiment) {
        if (experiment != null) {
            Integer cur = map.get(experiment);
            if (cur != null) {
                cur--;
                map.put(experiment, cur);
                if (cur == 0) {
                    Calculator.calculate(experiment, false);
                    // Without the plugin the experiment is still recalculated but not marshalled.
                    if (SemanticsPlugin.getDefault() != null) {
                        SemanticsPlugin.getDefault().marshalExperiment(experiment);
                    }
                }
            }
        }
    }

    public static synchronized void increment(Experiment... experiments) {
        for (Experiment experiment : experiments) {
            increment(experiment);
        }
    }

    public static synchronized void decrement(Experiment... experiments) {
        for (Experiment experiment : experiments) {
            decrement(experiment);
        }
    }

    /**
     * True when no edit is open, including for an experiment never counted; null also gives true
     * because null is never stored.
     */
    public static synchronized boolean isEnabled(Experiment experiment) {
        Integer value = map.get(experiment);
        return value == null || value == 0;
    }
}
