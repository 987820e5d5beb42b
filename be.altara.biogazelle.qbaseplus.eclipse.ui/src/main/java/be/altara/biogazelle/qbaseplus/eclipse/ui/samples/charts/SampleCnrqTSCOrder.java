/*
 * Names three orderings of target-sample combinations. Each constant holds one comparator object,
 * made once when the enum initialises, and getComparator returns that same object to every caller.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samples.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetSampleCombinationScaledCNRQComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetSampleCombinationTargetComparator;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import java.util.Comparator;

public enum SampleCnrqTSCOrder
{

    ALPHABETIC(new TargetSampleCombinationTargetComparator()),
    /**
     * SMALLEST_FIRST and BIGGEST_FIRST use the same comparator class and differ only in the
     * boolean passed to it.
     */
    SMALLEST_FIRST(new TargetSampleCombinationScaledCNRQComparator(true)),
    BIGGEST_FIRST(new TargetSampleCombinationScaledCNRQComparator(false)),





    ;

    private SampleCnrqTSCOrder(Comparator<TargetSampleCombination> comparator)
    {
        this.comparator = comparator;
    }

    public final Comparator<TargetSampleCombination> getComparator()
    {
        return this.comparator;
    }

    private final Comparator<TargetSampleCombination> comparator;
}
