/*
 * Derives the per-target, per-run values: the run's wells for the target, the standard-sample
 * wells among them, the target sample combinations backed by a valid interrun calibrator, a
 * calibration-missing flag, a calibration factor with its standard error, and an amplification
 * efficiency. Each calculate method is called from outside and writes its result into a beed owned
 * by the private aggregate `owner`. Order matters: calculateWells fills `wells`, which the
 * standard-sample and efficiency calculations read. calculateWellsStandardSampleAll must precede
 * calculateWellsStandardSampleNotExcluded, and calculateFilteredTargetSampleCombinations must
 * precede calculateCalibrationMissing. The calibration factor reads the normalized relative
 * quantities of the run's target sample combinations, so those must already be computed.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.calculate.AmplificationEfficiencyCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.collection.set.EditableSetBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;

/**
 * All amplifications of a certain target within a certain run.
 * 
 */
public final class TargetRunCombination extends AbstractBeanBeed {

    /**
     * The aggregate bean.
     */
    @SuppressWarnings("hiding")
    private final AggregateBeed owner = new AbstractAggregateBeed() {
    };
    // bean

    /**
     * @return The reference target.
     */
    public final Target getTarget() {
        return $target;
    }

    /**
     * The reference target.
     */
    private Target $target;

    /**
     * @return The reference run.
     */
    public Run getRun() {
        return $run;
    }

    /**
     * The reference run.
     */
    private Run $run;

    /**
     * @post $target == givenTarget;
     * @post $run == givenRun;
     */
    protected TargetRunCombination(Target givenTarget, Run givenRun) {
        // Instance field initializers, computedAe among them, have already run when this body
        // starts, so init can be called here. The assert is only checked when assertions are
        // enabled. The target may be null, and the calibration calculations treat that as a case
        // of its own.
        computedAe.init();
        assert givenRun != null;
        $target = givenTarget;
        $run = givenRun;
    }

    // calculated

    /**
     * All wells of this target in this run.
     */
    public final List<Well> wells = new ArrayList<Well>();

    /**
     * The target sample combinations of this run whose sample belongs to an
     * interrun calibrator that is valid for the target.
     */
    public final EditableSetBeed<TargetSampleCombination> filteredTargetSampleCombinations = new EditableSetBeed<TargetSampleCombination>(
            owner);

    /**
     * Indication whether necessary calibration information is missing.
     * <p>
     * Only calculated if target is not null and experiment has no
     * {@link Experiment#targetSampleCombinationsInMultipleRuns
     * replicates} in multiple runs, otherwise false.
     */
    public final EditableBooleanBeed calibrationMissing = new EditableBooleanBeed(owner);

    /**
     * Only calculated if target is not null, otherwise NAN.
     */
    public final EditableDoubleBeed calibrationFactor = new EditableDoubleBeed(owner);

    /**
     * Only calculated if target is not null, otherwise NAN.
     */
    public final EditableDoubleBeed standardErrorCalibrationFactor = new EditableDoubleBeed(
            owner);

    // additional secondary beeds

    /**
     * All wells of a standard sample that have a Cq value and a quantity value.
     */
    public final EditableSetBeed<Well> wellsStandardSampleAll = new EditableSetBeed<Well>(owner);

    /**
     * All wells of a standard sample that have a Cq value (and a quantity
     * value) and that are not excluded.
     */
    public final EditableSetBeed<Well> wellsStandardSampleNotExcluded = new EditableSetBeed<Well>(owner);

    /**
     * The amplification efficiency.
     */
    public final EditableAmplificationEfficiency computedAe = new EditableAmplificationEfficiency();

    // calculations

    public void calculateWells() {
        // Clearing first lets each call rebuild the list without duplicating wells. The match is
        // by identity, so with a null target the list collects the run's wells whose target is
        // null.
        wells.clear();
        Iterables.addAll(wells, Iterables.filter(getRun().wells, new Predicate<Well>() {
            public boolean apply(Well well) {
                if (well.getTarget() == getTarget()) {
                    return true;
                } else {
                    return false;
                }
            }
        }));
    }

    public void calculateWellsStandardSampleAll(final Experiment experiment) {
        // The three ModelUtil filters apply innermost first: the standard-sample filter on
        // `wells`, then the Cq filter, then the quantity filter.
        final Iterable<Well> wellsStandardSampleAllResult = ModelUtil.filterNullQuantity(ModelUtil.filterNullCq(
                ModelUtil.filterNonStandardSamples(wells)));

        final Collection<Well> newWells = new ArrayList<Well>();
        Iterables.addAll(newWells, wellsStandardSampleAllResult);

        // Only the difference is applied, so wells present before and after stay in the beed
        // untouched. For example, an old set {a, b} and a new set {b, c} give removed = {a} and
        // added = {c}.
        Collection<Well> removed = new ArrayList<Well>(wellsStandardSampleAll.get());
        removed.removeAll(newWells);
        Collection<Well> added = new ArrayList<Well>(newWells);
        added.removeAll(wellsStandardSampleAll.get());
        BeedUtil.addToRemoveFromSetBeed(wellsStandardSampleAll, added, removed);
    }

    public void calculateWellsStandardSampleNotExcluded(final Experiment experiment) {
        final Collection<Well> newWells = new ArrayList<Well>();
        for (Well well : wellsStandardSampleAll.get()) {
            if (!well.excluded.getboolean()) {
                newWells.add(well);
            }
        }

        // Unlike the diff above, this clears and refills. It reads wellsStandardSampleAll, so it
        // relies on calculateWellsStandardSampleAll having run first.
        BeedUtil.clearSetBeed(wellsStandardSampleNotExcluded);
        BeedUtil.addToSetBeed(wellsStandardSampleNotExcluded, newWells);
    }

    public void calculateFilteredTargetSampleCombinations(final Experiment experiment) {
        final Iterable<TargetSampleCombination> tscs = getRun().getTargetSampleCombinations(
                getTarget());
        final Iterable<TargetSampleCombination> filteredTargetSampleCombinationsResult;
        // With a null target, no result is built and the beed is left empty after the clear at
        // 189.
        if (getTarget() == null) {
            filteredTargetSampleCombinationsResult = null;
        } else {
            // Iterables.filter returns a lazy view, so this predicate runs only while addToSetBeed
            // iterates it, after the beed has been cleared.
            filteredTargetSampleCombinationsResult = Iterables.filter(tscs,
                    new Predicate<TargetSampleCombination>() {
                        public boolean apply(TargetSampleCombination tsc) {
                            // A combination is kept only when it has a sample, that sample belongs
                            // to some calibrator of the experiment, and that calibrator is valid
                            // for this target. getIRC scans the calibrators on each of its two
                            // calls.
                            if (tsc.getSample() != null
                                    && getIRC(tsc.getSample(), experiment) != null
                                    && isValidIRCForTarget(
                                            getIRC(tsc.getSample(), experiment), getTarget())) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
        }
        BeedUtil.clearSetBeed(filteredTargetSampleCombinations);
        if (filteredTargetSampleCombinationsResult != null) {
            BeedUtil.addToSetBeed(filteredTargetSampleCombinations,
                    filteredTargetSampleCombinationsResult);
        }
    }

    /**
     * @return The interrun calibrator associated with sample, or null
     *         if no such interrun calibrator was found.
     */
    private InterrunCalibrator getIRC(Sample sample, Experiment experiment) {
        // Returns the first calibrator, in the experiment's iteration order, whose samples contain
        // the sample. A sample listed in several calibrators is only ever matched to that first
        // one.
        for (InterrunCalibrator irc : experiment.interrunCalibrators.get()) {
            if (Iterables.contains(irc.samples.get(), sample)) {
                return irc;
            }
        }
        return null;
    }

    public void calculateCalibrationMissing(final Experiment experiment) {
        final Boolean calibrationMissingResult;
        // The flag is true only in one case: the target is non-null, the experiment has no
        // combinations in multiple runs, the target reports multiple runs, and
        // filteredTargetSampleCombinations is empty. For example, a target in two runs with no
        // qualifying combination in this run gives true.
        if (getTarget() == null) {
            calibrationMissingResult = Boolean.FALSE;
        } else if (experiment.targetSampleCombinationsInMultipleRuns.getboolean()) {
            calibrationMissingResult = Boolean.FALSE;
        } else {
            boolean calibrationNecessary = getTarget().multipleRuns();
            if (calibrationNecessary) {
                calibrationMissingResult = filteredTargetSampleCombinations.get().size() == 0;
            } else {
                calibrationMissingResult = Boolean.FALSE;
            }

        }
        BeedUtil.updateBeedValue(calibrationMissing, calibrationMissingResult);
    }

    public void checkOrCalculateAmplificationEfficiency(final Experiment experiment) {
        // Works on the `wells` list as it stands, so calculateWells must run first or a stale or
        // empty list is used.
        AmplificationEfficiencyCalculator.calculate(wells, computedAe);
    }

    public void checkOrCalculateCalibrationFactor(final Experiment experiment) {
        final Double calibrationFactorResult;
        final Double standardErrorCalibrationFactorResult;

        // Outcomes: a null target gives NaN and NaN. A target with at most one target run
        // combination, or an experiment with combinations in multiple runs, gives factor 1.0 and
        // error 0.0. A target without a valid calibrator also gives 1.0 and 0.0.
        if (this.getTarget() == null) { // target is null
            calibrationFactorResult = Double.NaN;
            standardErrorCalibrationFactorResult = Double.NaN;
        } else if (this.getTarget().getTargetRunCombinations().size() <= 1
                || experiment.targetSampleCombinationsInMultipleRuns.getboolean()) {
            // calibration factor is 1
            calibrationFactorResult = 1.0;
            standardErrorCalibrationFactorResult = 0.0;
        } else { // target in multiple runs
            final Iterable<InterrunCalibrator> validCalibrators = getValidIRCs(experiment,
                    this.getTarget());
            // This branch writes both beeds itself because the return skips the shared writes at
            // 285.
            if (Iterables.size(validCalibrators) == 0) {
                // no interrun calibrator for target, calibration factor is 1
                calibrationFactorResult = 1.0;
                standardErrorCalibrationFactorResult = 0.0;
                BeedUtil.updateBeedValue(this.calibrationFactor, calibrationFactorResult);
                BeedUtil.updateBeedValue(this.standardErrorCalibrationFactor,
                        standardErrorCalibrationFactorResult);
                return;
            }
            // validCalibrators is a lazy filtered view, so counting it above and concatenating
            // here each re-run isValidIRCForTarget.
            final Iterable<Sample> allSamples = getAllSamples(validCalibrators);

            // Keeps this run's combinations for the target whose sample is in any valid
            // calibrator. The view is lazy and is re-filtered by each of the three passes below.
            Iterable<TargetSampleCombination> tscs = Iterables.filter(
                    this.getRun().getTargetSampleCombinations(this.getTarget()),
                    new Predicate<TargetSampleCombination>() {
                        public boolean apply(TargetSampleCombination tsc) {
                            return Iterables.contains(allSamples, tsc.getSample());
                        }
                    });

            // If no combination matches, nrqs is empty and nbSamples is 0. The quotient function
            // then never runs, so it never divides by zero.
            Iterable<Double> nrqs = Iterables.transform(tscs, new Function<TargetSampleCombination, Double>() {
                public Double apply(TargetSampleCombination tsc) {
                    return tsc.normalizedRelativeQuantity.get();
                }
            });

            calibrationFactorResult = MathUtil.computeGeometricMean(nrqs);

            final long nbSamples = Iterables.size(tscs);
            // Each combination contributes its relative error divided by the sample count. For
            // example, with two samples, an error of 0.2 on an NRQ of 2 gives 0.2 / 2 / 2 = 0.05.
            Iterable<Double> quotients = Iterables.transform(tscs,
                    new Function<TargetSampleCombination, Double>() {
                public Double apply(TargetSampleCombination tsc) {
                    return tsc.standardErrorNormalizedRelativeQuantity.get()
                            / tsc.normalizedRelativeQuantity.get() / nbSamples;
                }
            });

            Double sum = MathUtil.computeSum(MathUtil.computeSquare(quotients));
            // The relative error is scaled back to an absolute error on the factor by multiplying
            // by the factor itself.
            standardErrorCalibrationFactorResult = calibrationFactorResult * Math.sqrt(sum);
        }
        BeedUtil.updateBeedValue(this.calibrationFactor, calibrationFactorResult);
        BeedUtil.updateBeedValue(this.standardErrorCalibrationFactor,
                standardErrorCalibrationFactorResult);
    }

    /**
     * An InterrunCalibrator is valid for a certain target, if that target is
     * measured in each Interrun Calibrator sample.
     */
    private static final boolean isValidIRCForTarget(InterrunCalibrator interrunCalibrator,
            Target target) {
        // Returns false as soon as any calibrator sample lacks a combination for the target. The
        // set keeps distinct combinations for the count below.
        Set<TargetSampleCombination> tscs = new HashSet<TargetSampleCombination>();
        for (Sample sample : interrunCalibrator.samples.get()) {
            TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
            if (tsc == null) {
                return false;
            } else {
                tscs.add(tsc);
            }
        }
        // Validity also requires as many distinct combinations as the target has run combinations.
        // For example, a target in 3 runs needs 3 distinct combinations. A calibrator with no
        // samples collects 0 and is valid only for a target with no run combinations.
        if (tscs.size() == target.getTargetRunCombinations().size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return all interrun calibrators that are a valid for the given target.
     * 
     * An InterrunCalibrator is valid for a certain target, if that target is
     * measured in each Interrun Calibrator sample.
     */
    private static final Iterable<InterrunCalibrator> getValidIRCs(Experiment experiment,
            final Target target) {
        // The result is a lazy view over the experiment's calibrators, so the validity check
        // reruns on every iteration of it.
        return Iterables.filter(experiment.interrunCalibrators.get(),
                new Predicate<InterrunCalibrator>() {
                    public boolean apply(InterrunCalibrator interrunCalibrator) {
                        return isValidIRCForTarget(interrunCalibrator, target);
                    }
                });
    }

    private Iterable<Sample> getAllSamples(Iterable<InterrunCalibrator> ircs) {
        Iterable<Iterable<Sample>> samplesLists = Iterables.transform(ircs,
                new Function<InterrunCalibrator, Iterable<Sample>>() {
                    public Iterable<Sample> apply(InterrunCalibrator interrunCalibrator) {
                        return interrunCalibrator.samples.get();
                    }
                });
        // Iterables.concat lazily chains every calibrator's sample set and keeps any sample that
        // appears in several calibrators. The caller only tests membership with
        // Iterables.contains, so such repeats do not change its result.
        Iterable<Sample> samples = Iterables.concat(samplesLists);
        return samples;
    }

}
