/*
 * Recomputes every derived value of an Experiment in a fixed dependency order, writing the results
 * into beeds held by that experiment. The static entry point builds a one-off instance bound to
 * one experiment, and each private step reads values that earlier steps stored there. The path is:
 * validate statistics results; when auto-recalculation is switched off, only mark the experiment
 * dirty; otherwise clear alerts, pass the enabled, loaded and deleting guards, then run the chain.
 * The chain goes from combinations and wells, through exclusion, controls, Cq statistics,
 * efficiency, normalization, calibration and scaling, to stability, derived sets, alerts and
 * GeNorm.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.preferences.SemanticsPreferences;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.genorm.GeNormComputer;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationController;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Set;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;

/**
 * Calculate all the embedded beeds of an <code>Experiment</code>.
 */
public final class Calculator {

    /**
     * Public entry point: the force flag is passed on as the manual flag, so true skips the
     * auto-recalculate preference check and always attempts a full calculation, subject to the
     * enabled, loaded and deleting guards.
     */
    public static final void calculate(Experiment experiment, boolean force) {
        Calculator calculator = new Calculator(experiment);
        calculator.calculate(force);
    }

    /**
     * Counts calculations that got past all guards; being static, it is shared by every Calculator
     * and therefore by every experiment.
     */
    private static long counter = 0;

    /**
     * The single experiment whose beeds every step of this instance reads and writes.
     */
    private Experiment experiment;

    private Calculator(Experiment experiment) {
        this.experiment = experiment;
    }

    /**
     * Runs the whole pipeline once; the step order matters because most steps read beeds filled by
     * the steps before them.
     */
    private void calculate(boolean manual) {
        // Runs before any guard, so statistics results are validated even when the method returns
        // early below.
        validateStatisticsResults();

        // The preference is only consulted when the plugin instance exists and the call is
        // automatic; without a plugin instance an automatic call goes on to calculate.
        if (!manual && (SemanticsPlugin.getDefault() != null)) {
            if (!SemanticsPreferences.autoRecalculate()) {
                // When auto-recalculate is disabled, only mark the experiment dirty.
                try {
                    ModifyUtil.changeDirty(this.experiment, Boolean.TRUE);
                    // Records the change on the experiment even though no values are recomputed,
                    // so the stale state is visible through the dirty flag and the changed
                    // counter.
                    this.experiment.incrementExperimentChangedCounter();
                } catch (IllegalEditException e) {
                    // With assertions disabled this failure is swallowed and the method still
                    // returns without calculating.
                    assert false : "Shouldn't happen";
                }
                return;
            }
        }

        // Alerts are cleared before the guards below, so an early return leaves the experiment
        // without alerts until a later run completes.
        clearAlerts();

        // check if calculation is enabled before launching a calculation
        if (!CalculationController.isEnabled(this.experiment)) {
            return;
        }

        // start calculation only after experiment is loaded
        if ((this.experiment.loaded.get() != null) && !this.experiment.loaded.getboolean()) {
            return;
        }

        // do NOT start calculation if the experiment is being deleted
        if ((this.experiment.isDeleting.get() != null) && this.experiment.isDeleting.getboolean()) {
            return;
        }

        // Reached only when every guard has passed, so it counts actual calculation runs.
        counter++;

        // calculate the following beeds

        // all target run combinations
        calculateExperimentAllTargetRunCombinations();

        // all target run combination wells
        calculateTargetRunCombinationWells();

        // all target wells
        calculateTargetWells();

        // excluded property of all wells:
        calculateExcludedWells();

        // all target sample combination runs
        calculateTargetSampleCombinationRuns();

        // auto-exclude the wells of target sample combinations whose average Cq exceeds the QC threshold
        calculateExcludedTargetSampleCombinations();

        // targetSampleCombinationsInMultipleRuns
        calculateExperimentTargetSampleCombinationsInMultipleRuns();

        // the amplification efficiency type of the experiment
        calculateExperimentAmplificationEfficiencyType();

        // the max Cq of not excluded unknown or standard sample wells
        calculateTargetMaxCqNotExcludedUnknownSampleWells();

        // negative and positive control wells
        calculateWellNegativeControl();

        // Both well-level control flags must be set before the target-level pass checks that
        // follow.
        calculateWellPositiveControl();

        calculateTargetPassesNegativeControl();

        calculateTargetPassesPositiveControl();

        // These four experiment-level steps come after the per-target control passes have been
        // computed.
        calculateTscWithWellsFailingPositiveControl();

        calculateTscWithWellsFailingNegativeControl();

        calculateTscWithPositiveWells();

        calculateTscWithNegativeWells();

        // standard wells
        calculateTargetWellsStandardSampleAll();

        // The not-excluded standard wells depend on the excluded flags computed earlier in this
        // run.
        calculateTargetWellsStandardSampleNotExcluded();

        calculateTargetRunWellsStandardSampleAll();

        calculateTargetRunWellsStandardSampleNotExcluded();

        calculateTargetRunFilteredTargetSampleCombinations();

        // Calibration-missing is evaluated per target run combination after its filtered
        // combinations are known.
        calculateTargetRunCalibrationMissing();

        // the difference between the technical replicates of target sample combinations
        calculateDiffCq();

        // Runs again here after the QC exclusion step, so averages reflect any wells auto-excluded
        // by that step.
        calculateAverageCq();

        calculateAverageCqOfTargetSampleCombinations();

        // the reference Cq
        calculateReferenceCq();

        // the delta Cq
        calculateDeltaCq();

        // check or calculate the amplification efficiency:
        // if method is
        // - TARGET_SPECIFIC or TARGET_SPECIFIC_USERDEFINED: for each target
        // - TARGET_AND_RUN_SPECIFIC: for each targetRunCombination
        // - EXPERIMENT_SPECIFIC: nothing
        checkOrCalculateAmplificationEfficiency();

        // the relative quantity
        calculateRelativeQuantity();

        // the calculated normalization factor
        calculateNormalizationFactor();

        // the normalized relative quantity
        calculateNormalizedRelativeQuantitity();

        // check or calculate the calibration factor
        checkOrCalculateCalibrationFactor();

        // the calibrated, normalized relative quantity
        calculateCalibratedNormalizedRelativeQuantity();

        // the scaling factor
        calculateScalingFactor();

        // the scaled, calibrated, normalized relative quantity
        calculateScaledCalibratedNormalizedRelativeQuantity();

        // the target stability measure of all targets and of the experiment
        checkOrCalculateTargetStabilityMeasure();

        // the coefficient of variation of all targets
        checkOrCalculateCoefficientOfVariation();

        // the experiment's target stability measure
        calculateExperimentTargetStabilityMeasure();

        // the experiment's coefficient of variation
        calculateExperimentCoefficientOfVariation();

        // the control target sets through calculation
        generateControlTargetSets();

        // the properties of targetSampleCombinations
        generateTargetSampleCombinationProperties();

        // generate experiment targetSampleCombination sets
        generateExperimentTargetSampleCombinations();

        // set dirty to false
        try {
            // The dirty flag is cleared once all beeds are recomputed, before alerts and GeNorm
            // run.
            ModifyUtil.changeDirty(this.experiment, false);
        } catch (IllegalEditException e) {
            assert false : "Should not happen";
        }

        // calculate all alerts
        calculateAlerts();

        // the GeNorm result
        calculateGeNorm();

        // Incremented only when the full pipeline has run, unlike the changed counter used on the
        // deferred path.
        this.experiment.incrementCalculationFinishedCounter();
    }

    private void calculateExperimentTargetSampleCombinationsInMultipleRuns() {
        // Must follow the per-combination run calculation, which fills the runs this step reads.
        this.experiment.calculateTargetSampleCombinationsInMultipleRuns();
    }

    private void calculateExperimentAmplificationEfficiencyType() {
        this.experiment.calculateAmplificationEfficiencyType();
    }

    /**
     * Builds the experiment's list of target run combinations; the loops over
     * allTargetRunCombinations in later steps depend on it.
     */
    private void calculateExperimentAllTargetRunCombinations() {
        this.experiment.calculateAllTargetRunCombinations();
    }

    /**
     * Fills the wells of each target run combination, so it must run after the combination list is
     * rebuilt.
     */
    private void calculateTargetRunCombinationWells() {
        for (TargetRunCombination trc : this.experiment.allTargetRunCombinations.get()) {
            trc.calculateWells();
        }
    }

    private void calculateTargetWells() {
        for (Target target : this.experiment.allTargets.get()) {
            target.calulateWells();
        }
    }

    /**
     * Every combination returned by getAllTargetSampleCombinations gets its runs recomputed; later
     * steps rely on these runs.
     */
    private void calculateTargetSampleCombinationRuns() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            tsc.calculateRuns();
        }
    }

    /**
     * Visits every well of every run and gives each one the experiment, so exclusion is decided
     * per well before any not-excluded lists are built.
     */
    private void calculateExcludedWells() {
        for (Run run : this.experiment.runs.get()) {
            for (Well well : run.wells) {
                well.calculateExcluded(this.experiment);
            }
        }
    }

    /**
     * QC step that is skipped entirely when the average-Cq check is disabled. Averages are
     * computed first because the main average step runs later in the pipeline. A combination whose
     * average exceeds the threshold gets all of its wells auto-excluded: with threshold 35, an
     * average of 36.2 excludes them, while exactly 35 does not, since the test is strict. This
     * method only ever sets autoExcluded to true and never resets it.
     */
    private void calculateExcludedTargetSampleCombinations() {
        if (this.experiment.qcSettings.targetSampleCombinationAverageCqEnabled.getboolean()) {
            calculateAverageCq();
            for (TargetSampleCombination tsc : this.experiment
                    .getAllTargetSampleCombinations()) {
                if (tsc.averageCq.get() > this.experiment.qcSettings.targetSampleCombinationAverageCq.get()) {
                    for (Well well : tsc.wells.get()) {
                        BeedUtil.updateBeedValue(well.autoExcluded, true);
                    }
                }
            }
        }
    }

    /**
     * Per target, computes the maximum Cq over not-excluded unknown or standard sample wells,
     * using the exclusion flags set earlier.
     */
    private void calculateTargetMaxCqNotExcludedUnknownSampleWells() {
        for (Target target : this.experiment.allTargets.get()) {
            target.calculateMaxCqNotExcludedUnknownOrStandardSampleWells(this.experiment);
        }
    }

    /**
     * Sets each well's negative-control state; the target-level negative pass check depends on it.
     */
    private void calculateWellNegativeControl() {
        for (Run run : this.experiment.runs.get()) {
            for (Well well : run.wells) {
                well.calculateNegativeControl(this.experiment);
            }
        }
    }

    /**
     * Same traversal as the negative-control step, for the positive-control state of each well.
     */
    private void calculateWellPositiveControl() {
        for (Run run : this.experiment.runs.get()) {
            for (Well well : run.wells) {
                well.calculatePositiveControl(this.experiment);
            }
        }
    }

    /**
     * Aggregates the well-level negative-control results into a per-target pass flag that is later
     * read by generateControlTargetSets.
     */
    private void calculateTargetPassesNegativeControl() {
        for (Target target : this.experiment.allTargets.get()) {
            target.calculatePassesNegativeControl(this.experiment);
        }
    }

    /**
     * Per-target positive-control pass flag, later read when the control target sets are rebuilt.
     */
    private void calculateTargetPassesPositiveControl() {
        for (Target target : this.experiment.allTargets.get()) {
            target.calculatePassesPositiveControl(this.experiment);
        }
    }

    /**
     * Delegates to the experiment to collect combinations whose sample type is positive control.
     */
    private void calculateTscWithWellsFailingPositiveControl() {
        this.experiment.calculateTscWithSampleTypePositiveControl();
    }

    /**
     * Delegates to the experiment to collect combinations whose sample type is negative control.
     */
    private void calculateTscWithWellsFailingNegativeControl() {
        this.experiment.calculateTscWithSampleTypeNegativeControl();
    }

    /**
     * Delegates to the experiment to collect combinations with failing positive-control wells.
     */
    private void calculateTscWithPositiveWells() {
        this.experiment.calculateTscWithFailingPositives();
    }

    /**
     * Delegates to the experiment to collect combinations with failing negative-control wells.
     */
    private void calculateTscWithNegativeWells() {
        this.experiment.calculateTscWithFailingNegatives();
    }

    /**
     * Per target, collects all standard-sample wells, including excluded ones.
     */
    private void calculateTargetWellsStandardSampleAll() {
        for (Target target : this.experiment.allTargets.get()) {
            target.calculateWellsStandardSampleAll(this.experiment);
        }
    }

    /**
     * Per target, collects standard-sample wells that are not excluded.
     */
    private void calculateTargetWellsStandardSampleNotExcluded() {
        for (Target target : this.experiment.allTargets.get()) {
            target.calculateWellsStandardSampleNotExcluded(this.experiment);
        }
    }

    /**
     * Same as the target-level variant but per target run combination, including excluded wells.
     */
    private void calculateTargetRunWellsStandardSampleAll() {
        for (TargetRunCombination trc : this.experiment.allTargetRunCombinations.get()) {
            trc.calculateWellsStandardSampleAll(this.experiment);
        }
    }

    /**
     * Per target run combination, collects standard-sample wells that are not excluded.
     */
    private void calculateTargetRunWellsStandardSampleNotExcluded() {
        for (TargetRunCombination trc : this.experiment.allTargetRunCombinations.get()) {
            trc.calculateWellsStandardSampleNotExcluded(this.experiment);
        }
    }

    /**
     * Filters each target run combination's target sample combinations using the experiment
     * settings.
     */
    private void calculateTargetRunFilteredTargetSampleCombinations() {
        for (TargetRunCombination trc : this.experiment.allTargetRunCombinations.get()) {
            trc.calculateFilteredTargetSampleCombinations(this.experiment);
        }
    }

    /**
     * Determines per target run combination whether calibration data is missing.
     */
    private void calculateTargetRunCalibrationMissing() {
        for (TargetRunCombination trc : this.experiment.allTargetRunCombinations.get()) {
            trc.calculateCalibrationMissing(this.experiment);
        }
    }

    /**
     * Computes the spread of replicate Cq values per combination;
     * generateTargetSampleCombinationProperties later compares it with the reproducibility
     * threshold.
     */
    private void calculateDiffCq() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            tsc.calculateDiffCq();
        }
    }

    /**
     * Shared by the QC exclusion step and the main pipeline, so it can run twice in one
     * calculation.
     */
    private void calculateAverageCq() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            tsc.calculateAverageCq(this.experiment);
        }
    }

    /**
     * Per sample, averages the Cq values of that sample's combinations, using the combination
     * averages computed just before.
     */
    private void calculateAverageCqOfTargetSampleCombinations() {
        for (Sample sample : this.experiment.samples.get()) {
            sample.calculateMeansOfTargetSampleCombinationsCqValues();
        }
    }

    /**
     * Per target reference Cq, computed before the delta Cq step that uses it.
     */
    private void calculateReferenceCq() {
        for (Target target : this.experiment.allTargets.get()) {
            target.calculateReferenceCq(this.experiment);
        }
    }

    /**
     * Per-combination delta Cq, relying on the reference Cq set in the previous step.
     */
    private void calculateDeltaCq() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            tsc.calculateDeltaCq();
        }
    }

    /**
     * Chooses where efficiency is checked or computed from the type calculated earlier in this
     * run. For the experiment-specific type nothing is done here, and any other value, null
     * included, fails the assertion only when assertions are enabled.
     */
    private void checkOrCalculateAmplificationEfficiency() {
        AmplificationEfficiencyType amplificationEfficiencyType = this.experiment.calculatedAmplificationEfficiencyType
                .get();

        if ((amplificationEfficiencyType == AmplificationEfficiencyType.TARGET_SPECIFIC)
                || (amplificationEfficiencyType == AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED)) {
            for (Target target : this.experiment.allTargets.get()) {
                target.checkOrCalculateAmplificationEfficiency(this.experiment);
            }
        } else if (amplificationEfficiencyType == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC) {
            for (TargetRunCombination trc : this.experiment.allTargetRunCombinations.get()) {
                trc.checkOrCalculateAmplificationEfficiency(this.experiment);
            }
        } else {
            assert amplificationEfficiencyType == AmplificationEfficiencyType.EXPERIMENT_SPECIFIC : "Unknown amplification efficiency type: "
                    + amplificationEfficiencyType;
        }
    }

    /**
     * Relative quantities use the efficiencies settled by the previous step.
     */
    private void calculateRelativeQuantity() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            tsc.calculateRelativeQuantity(this.experiment);
        }
    }

    /**
     * The normalization factor is computed per sample, between relative and normalized relative
     * quantities.
     */
    private void calculateNormalizationFactor() {
        for (Sample sample : this.experiment.samples.get()) {
            sample.calculateNormalizationFactor(this.experiment);
        }
    }

    /**
     * Combines each combination's relative quantity with the per-sample normalization factor.
     */
    private void calculateNormalizedRelativeQuantitity() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            tsc.calculateNormalizedRelativeQuantitity();
        }
    }

    /**
     * Calibration factors are per target run combination and must exist before calibrated
     * quantities are computed.
     */
    private void checkOrCalculateCalibrationFactor() {
        for (TargetRunCombination trc : this.experiment.allTargetRunCombinations.get()) {
            trc.checkOrCalculateCalibrationFactor(this.experiment);
        }
    }

    /**
     * Applies the calibration factors to the normalized relative quantities for each combination.
     */
    private void calculateCalibratedNormalizedRelativeQuantity() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            tsc.calculateCalibratedNormalizedRelativeQuantity(this.experiment);
        }
    }

    /**
     * Scaling factors are per target and use the calibrated normalized quantities.
     */
    private void calculateScalingFactor() {
        for (Target target : this.experiment.allTargets.get()) {
            target.calculateScalingFactor(this.experiment);
        }
    }

    /**
     * Final quantity per combination, using the per-target scaling factor.
     */
    private void calculateScaledCalibratedNormalizedRelativeQuantity() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            tsc.calculateScaledCalibratedNormalizedRelativeQuantity();
        }
    }

    /**
     * Target-level stability is computed for every target first, then the experiment-level check
     * runs on top of those results.
     */
    private void checkOrCalculateTargetStabilityMeasure() {
        for (Target target : this.experiment.allTargets.get()) {
            target.checkOrCalculateTargetStabilityMeasure(this.experiment);
        }

        this.experiment.checkOrCalculateTargetStabilityMeasure();
    }

    /**
     * Per-target coefficient of variation, later averaged by
     * calculateExperimentCoefficientOfVariation.
     */
    private void checkOrCalculateCoefficientOfVariation() {
        for (Target target : this.experiment.allTargets.get()) {
            target.checkOrCalculateCoefficientOfVariation(this.experiment);
        }
    }

    /**
     * Experiment mean of the target stability measures computed earlier.
     */
    private void calculateExperimentTargetStabilityMeasure() {
        this.experiment.calculateMeanTargetStabilityMeasure();
    }

    /**
     * Experiment mean of the per-target coefficients of variation.
     */
    private void calculateExperimentCoefficientOfVariation() {
        this.experiment.calculateMeanCoefficientOfVariation();
    }

    /**
     * Rebuilds the four control target sets in place from each target's flags and mirrors their
     * sizes into double beeds. The flags are tested independently, so a target can enter a passes
     * set without being in the matching control set. For example, three targets with two positive
     * controls and one passing yield sizes 2.0 and 1.0.
     */
    private void generateControlTargetSets() {
        Set<Target> positiveControlTargets = this.experiment.positiveControlTargets;
        Set<Target> positiveControlTargetsThatPass = this.experiment.positiveControlTargetsThatPass;
        Set<Target> negativeControlTargets = this.experiment.negativeControlTargets;
        Set<Target> negativeControlTargetsThatPass = this.experiment.negativeControlTargetsThatPass;

        // The sets are the experiment's own instances, cleared and refilled here rather than
        // replaced, so results from an earlier run do not remain.
        positiveControlTargets.clear();
        positiveControlTargetsThatPass.clear();
        negativeControlTargets.clear();
        negativeControlTargetsThatPass.clear();

        for (Target target : this.experiment.allTargets.get()) {
            if (target.positiveControl.getBoolean()) {
                positiveControlTargets.add(target);
            }
            if (target.passesPositiveControl.getBoolean()) {
                positiveControlTargetsThatPass.add(target);
            }
            if (target.negativeControl.getBoolean()) {
                negativeControlTargets.add(target);
            }
            if (target.passesNegativeControl.getBoolean()) {
                negativeControlTargetsThatPass.add(target);
            }
        }

        // One variable is reused for each of the four size beeds in turn.
        EditableDoubleBeed size = null;
        size = this.experiment.positiveControlTargetsSize;
        BeedUtil.updateBeedValue(size, (double) positiveControlTargets.size());
        size = this.experiment.positiveControlTargetsThatPassSize;
        BeedUtil.updateBeedValue(size, (double) positiveControlTargetsThatPass.size());
        size = this.experiment.negativeControlTargetsSize;
        BeedUtil.updateBeedValue(size, (double) negativeControlTargets.size());
        size = this.experiment.negativeControlTargetsThatPassSize;
        BeedUtil.updateBeedValue(size, (double) negativeControlTargetsThatPass.size());
    }

    /**
     * For each combination, replicatesControl is true when no non-excluded well has a Cq or when
     * diffCq is at most the technical reproducibility threshold. With threshold 0.5, a diffCq of
     * 0.3 passes and 0.7 fails.
     */
    private void generateTargetSampleCombinationProperties() {
        for (TargetSampleCombination tsc : this.experiment.getAllTargetSampleCombinations()) {
            // replicatesControl
            Iterable<Double> notExcludedCqs = MathUtil.filterNull(ModelUtil
                    .getCqValues(ModelUtil.filterExcludedWells(tsc.wells.get())));
            Double technicalReproducability = this.experiment.qcSettings.technicalReproducability
                    .getDouble();
            // The empty check short-circuits, so combinations without usable Cq values pass
            // without reading diffCq.
            Boolean replicatesControl = Iterables.isEmpty(notExcludedCqs)
                    || tsc.diffCq.get().doubleValue() <= technicalReproducability.doubleValue();

            BeedUtil.updateBeedValue(tsc.replicatesControl, replicatesControl);
        }
    }

    /**
     * Order matters: pass-rate statistics are recomputed after the non-negative set, and the
     * failing-replicates set reads the replicatesControl values written just before this method.
     */
    private void generateExperimentTargetSampleCombinations() {
        generateExperimentNotEmptyTargetSampleCombinations();

        generateExperimentNotEmptyManuallyExcludedTargetSampleCombinations();

        generateExperimentNotNonNegativeEmptyTargetSampleCombinations();

        generateExperimentTargetSampleCombinationsFailingReplicatesControl();
    }

    /**
     * Clears the set and refills it with the combinations that have at least one well.
     */
    private void generateExperimentNotEmptyTargetSampleCombinations() {
        BeedUtil.clearSetBeed(this.experiment.notEmptyTargetSampleCombinations);
        Iterable<TargetSampleCombination> tscs = Iterables.filter(
                this.experiment.getAllTargetSampleCombinations(),
                new Predicate<TargetSampleCombination>() {
                    public boolean apply(TargetSampleCombination tsc) {
                        if (Iterables.size(tsc.wells.get()) > 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
        BeedUtil.addToSetBeed(this.experiment.notEmptyTargetSampleCombinations, tscs);
    }

    /**
     * A combination enters this set when any of its wells has its excluded flag set; combinations
     * without wells are never added.
     */
    private void generateExperimentNotEmptyManuallyExcludedTargetSampleCombinations() {
        BeedUtil.clearSetBeed(this.experiment.notEmptyExcludedTargetSampleCombinations);
        Iterable<TargetSampleCombination> tscs = Iterables.filter(
                this.experiment.getAllTargetSampleCombinations(),
                new Predicate<TargetSampleCombination>() {
                    public boolean apply(TargetSampleCombination tsc) {
                        for (Well well : tsc.wells.get()) {
                            if (well.excluded.getboolean()) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
        BeedUtil.addToSetBeed(this.experiment.notEmptyExcludedTargetSampleCombinations, tscs);
    }

    /**
     * Keeps combinations that have wells and whose sample type is not negative control, then
     * recomputes combinations, cycles and pass rate from the refreshed set.
     */
    private void generateExperimentNotNonNegativeEmptyTargetSampleCombinations() {
        BeedUtil.clearSetBeed(this.experiment.notEmptyNonNegativeControlTargetSampleCombinations);
        Iterable<TargetSampleCombination> tscs = Iterables.filter(
                this.experiment.getAllTargetSampleCombinations(),
                new Predicate<TargetSampleCombination>() {
                    public boolean apply(TargetSampleCombination tsc) {
                        if (Iterables.size(tsc.wells.get()) > 0
                                && !tsc.getSample().sampleType.get().isNegativeControl()) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
        BeedUtil.addToSetBeed(this.experiment.notEmptyNonNegativeControlTargetSampleCombinations, tscs);
        this.experiment.calculateCombinations();
        this.experiment.calculateCycles();
        this.experiment.calculatePassRate();
    }

    /**
     * Collects non-empty, non-negative-control combinations whose replicatesControl is false; it
     * is cleared first so combinations that now pass drop out.
     */
    private void generateExperimentTargetSampleCombinationsFailingReplicatesControl() {
        BeedUtil.clearSetBeed(this.experiment.targetSampleCombinationsFailingReplicatesControl);

        // Negative Controls are not taken into account
        // for the replicatesControl property.
        Iterable<TargetSampleCombination> tscs = Iterables.filter(
                this.experiment.getAllTargetSampleCombinations(),
                new Predicate<TargetSampleCombination>() {
                    public boolean apply(TargetSampleCombination tsc) {
                        if (Iterables.size(tsc.wells.get()) > 0
                                && !tsc.replicatesControl.getboolean()
                                && !tsc.getSample().sampleType.get()
                                        .isNegativeControl()) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
        BeedUtil.addToSetBeed(
                this.experiment.targetSampleCombinationsFailingReplicatesControl, tscs);
    }

    /**
     * Delegated to AlertsCalculator; called at the start of every run that calculates.
     */
    private void clearAlerts() {
        AlertsCalculator.clearAlerts(this.experiment);
    }

    /**
     * Runs after all beeds are recomputed and the dirty flag is cleared, so alerts see final
     * values.
     */
    private void calculateAlerts() {
        AlertsCalculator.calculateAlerts(this.experiment);
    }

    /**
     * Replaces the experiment's GeNorm result with a fresh computation on every completed run.
     */
    private void calculateGeNorm() {
        this.experiment.geNormResult = GeNormComputer.compute(this.experiment);
    }

    /**
     * Calls validate on every statistics result of the experiment, once per calculate call.
     */
    private void validateStatisticsResults() {
        for (StatisticsResult statisticsResult : this.experiment.statisticsResults.get()) {
            statisticsResult.validate();
        }
    }
}
