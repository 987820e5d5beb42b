package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;

import java.util.Collection;
import java.util.HashSet;

import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;

/**
 * The combination of a sample and a target on which one or more measurements
 * were executed.
 * 
 */
public final class TargetSampleCombination extends AbstractBeanBeed {

    /**
     * The aggregate bean.
     */
    @SuppressWarnings("hiding")
    private final AggregateBeed owner = new AbstractAggregateBeed() {
    };
    // bean

    /**
     * @return The sample associated with this target sample combination, or <code>null</code> if this target sample
     * combination is associated with a target, but no associated sample.
     */
    public final Sample getSample() {
        return $sample;
    }

    /**
     * The sample associated with this target sample combination, or <code>null</code> if this target sample
     * combination is associated with a target, but no associated sample.
     */
    private Sample $sample;

    /**
     * @return The interrun calibrator with this sample, or <code>null</code> if this sample is not an interrun
     * calibrator.
     */
    public final InterrunCalibrator getInterrunCalibrator() {
        // A combination without a sample has no calibrator.
        if ($sample != null) {
            return $sample.interrunCalibrator.getOne();
        } else {
            return null;
        }
    }

    /**
     * @return The target associated with this target sample combination, or 
     * <code>null</code> if this target sample combination is associated with 
     * a sample, but no associated target.
     */
    public final Target getTarget() {
        return $target;
    }

    /**
     * The target associated with this target sample combination, or 
     * <code>null</code> if this target sample combination is associated with 
     * a sample, but no associated target.
     */
    private Target $target;

    /**
     * @return The experiment associated with this target sample combination.
     */
    public final Experiment getExperiment() {
        return $experiment;
    }

    /**
     * The experiment associated with this target sample combination.
     */
    private Experiment $experiment;

    /**
     * @post ($sample == givenSample)
     * @post ($target == givenTarget)
     * @post ($experiment == givenExperiment)
     */
    public TargetSampleCombination(
            Target givenTarget,
            Sample givenSample,
            Experiment givenExperiment) {
        $sample = givenSample;
        $target = givenTarget;
        $experiment = givenExperiment;
    }

    // calculated

    /**
     * The wells of this combination.
     */
    public final BidirToManyBeed<TargetSampleCombination, Well> wells = new BidirToManyBeed<TargetSampleCombination, Well>(this);

    /**
     * (maxCq - minCq) of the non-excluded wells.
     */
    public final EditableDoubleBeed diffCq = new EditableDoubleBeed(owner);

    /**
     * Mean or median Cq of the non-excluded wells, if sample is not null,
     * otherwise NAN.
     */
    public final EditableDoubleBeed averageCq = new EditableDoubleBeed(owner);

    /**
     * Standard error of the Cq of the non-excluded wells, if sample is not
     * null, otherwise NAN.
     */
    public final EditableDoubleBeed standardErrorCq = new EditableDoubleBeed(owner);

    /**
     * if (getTarget() == null) then NAN
     * else getTarget().referenceCq - averageCq
     */
    public final EditableDoubleBeed deltaCq = new EditableDoubleBeed(owner);

    /**
     * The relative quantity. 
     */
    public final EditableDoubleBeed relativeQuantity = new EditableDoubleBeed(owner);

    /**
     * The standard error of the relative quantity.
     */
    public final EditableDoubleBeed standardErrorRelativeQuantity = new EditableDoubleBeed(owner);

    /**
     * relativeQuantity / normalization factor of the sample,
     * if sample and its normalization factor are not null, otherwise NAN.
     */
    public final EditableDoubleBeed normalizedRelativeQuantity = new EditableDoubleBeed(owner);

    /**
     * The standard error of the normalized relative quantity.
     */
    public final EditableDoubleBeed standardErrorNormalizedRelativeQuantity = new EditableDoubleBeed(
            owner);

    /**
     * The normalized relative quantity divided by the calibration factor of
     * the target run combination.
     */
    public final EditableDoubleBeed calibratedNormalizedRelativeQuantity = new EditableDoubleBeed(
            owner);

    /**
     * The standard error of the calibrated normalized relative quantity.
     */
    public final EditableDoubleBeed standardErrorCalibratedNormalizedRelativeQuantity = new EditableDoubleBeed(
            owner);

    /**
     * The calibrated normalized relative quantity divided by the scaling
     * factor of the target.
     */
    public final EditableDoubleBeed scaledCnrq = new EditableDoubleBeed(owner);

    /**
     * The standard error of the calibrated normalized relative quantity
     * divided by the scaling factor of the target.
     */
    public final EditableDoubleBeed scaledSECnrq = new EditableDoubleBeed(owner);

    /**
     * Indication whether this sample has to serve as a replicates control for 
     * the target.
     */
    public final EditableBooleanBeed replicatesControl = new EditableBooleanBeed(owner);

    //

    public void calculateDiffCq() {
        // Excluded wells are dropped before null Cq values are filtered out.
        final Iterable<Double> notExcludedCqs = MathUtil.filterNull(
                ModelUtil.getCqValues(ModelUtil.filterExcludedWells(wells.get())));
        final Double maxCq = MathUtil.computeMax(notExcludedCqs);
        final Double minCq = MathUtil.computeMin(notExcludedCqs);
        final Double diffCqResult = maxCq - minCq;
        BeedUtil.updateBeedValue(diffCq, diffCqResult);
    }

    public void calculateAverageCq(final Experiment experiment) {
        Double averageCqResult = Double.NaN;
        Double standardErrorCqResult = Double.NaN;
        if (getSample() != null) {
            Iterable<Double> cqValues = ModelUtil.getCqValues(ModelUtil.filterExcludedWells(wells.get()));
            AverageCalculationType averageCalculationType = experiment.calcSettings.averageCalculationType.get();
            if (averageCalculationType == AverageCalculationType.ARITHMETHIC_MEAN) {
                averageCqResult = MathUtil.computeMean(cqValues);
            } else if (averageCalculationType == AverageCalculationType.MEDIAN) {
                averageCqResult = MathUtil.computeMedian(cqValues);
            } else {
                // With assertions disabled, an unknown type leaves averageCq at NaN while the
                // standard error is still computed.
                assert false : "Unknown average calculation type: " + averageCalculationType;
            }
            standardErrorCqResult = MathUtil.computeStandardError(cqValues);
        }
        BeedUtil.updateBeedValue(averageCq, averageCqResult);
        BeedUtil.updateBeedValue(standardErrorCq, standardErrorCqResult);
    }

    public void calculateDeltaCq() {
        Double deltaCqResult = Double.NaN;
        if (getTarget() != null) {
            // Example: reference 25 and average 22 give 3, so a lower Cq gives a larger deltaCq.
            // This reads averageCq, so calculateAverageCq must run first.
            deltaCqResult = getTarget().referenceCq.get() - averageCq.get();
        }
        BeedUtil.updateBeedValue(deltaCq, deltaCqResult);
    }

    /**
     * runs.
     */
    public void calculateRuns() {
        // Only runs of non-excluded wells count. getRun and getTargetRunCombination depend on this
        // set, so this must run before any calculation that uses them.
        $runs.clear();
        for (Well w : wells.get()) {
            if (!w.excluded.getboolean()) {
                $runs.add(w.getRun());
            }
        }
    }

    /**
     * The runs in which the combination is executed.
     */
    private Collection<Run> $runs = new HashSet<Run>();

    /**
     * @return The runs in which the combination is executed.
     * @post result != null
     */
    public Collection<Run> getRuns() {
        return $runs;
    }

    /**
     * @return The run in which this combination is executed, or <code>null</code> if the combination is executed in 
     * zero or in more than 1 runs.
     */
    public Run getRun() {
        Collection<Run> result = getRuns();
        // Zero runs or more than one both give null, so run-specific calculations yield NaN.
        if (result.size() == 1) {
            return result.iterator().next();
        } else {
            return null;
        }
    }

    /**
     * The target run combination associated with this target sample combination.
     * @post (getRun() == null) ? result == null
     *      : result == getRun().findTargetRunCombination(getTarget())
     */
    public TargetRunCombination getTargetRunCombination() {
        Run run = getRun();
        if (run != null) {
            return run.findTargetRunCombination(getTarget());
        } else {
            return null;
        }
    }

    public void calculateRelativeQuantity(final Experiment experiment) {
        AmplificationEfficiency ae = null;
        final AmplificationEfficiencyType amplificationEfficiencyType = experiment.calculatedAmplificationEfficiencyType.get();
        // The target-specific branches dereference getTarget(), so they require a non-null target.
        if (amplificationEfficiencyType == AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED) {
            if (getTarget().hasUserDefinedAe()) {
                ae = getTarget().editableAe;
            } else {
                ae = getTarget().computedAe;
            }
        } else if (amplificationEfficiencyType == AmplificationEfficiencyType.TARGET_SPECIFIC) {
            ae = getTarget().computedAe;
        } else if (amplificationEfficiencyType == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC) {
            // A null combination means this one spans zero or several runs. There is no
            // run-specific efficiency, so both results become NaN and the method returns early.
            TargetRunCombination trc = getTargetRunCombination();
            if (trc == null) {
                final Double relativeQuantityResult = Double.NaN;
                final Double standardErrorRelativeQuantityResult = Double.NaN;
                BeedUtil.updateBeedValue(this.relativeQuantity, relativeQuantityResult);
                BeedUtil.updateBeedValue(this.standardErrorRelativeQuantity, standardErrorRelativeQuantityResult);
                return;
            }
            ae = trc.computedAe;
        } else if (amplificationEfficiencyType == AmplificationEfficiencyType.EXPERIMENT_SPECIFIC) {
            ae = experiment.editableAe;
        } else {
            assert false : "Unknown amplification efficiency type: "
                    + amplificationEfficiencyType;
        }

        Double actual = ae.getActual().getDouble();
        Double error = ae.getError().getDouble();

        final Double relativeQuantityResult;
        final Double standardErrorRelativeQuantityResult;
        if (actual == null) {
            relativeQuantityResult = Double.NaN;
            standardErrorRelativeQuantityResult = Double.NaN;
        } else {
            // A missing efficiency error counts as zero, leaving only the Cq error term.
            if (error == null) {
                error = 0.0;
            }
            // RQ = E^deltaCq. Example: E 2 and deltaCq 3 give 8. This reads deltaCq and
            // standardErrorCq, so calculateAverageCq and calculateDeltaCq must run first.
            relativeQuantityResult = Math.pow(actual, deltaCq.get());

            final Double productA = relativeQuantityResult * relativeQuantityResult;

            final Double powA = deltaCq.get() * error / actual;
            final Double sumA = powA * powA;

            final Double powB = Math.log(actual) * standardErrorCq.get();
            final Double sumB = powB * powB;

            final Double productB = sumA + sumB;

            // SE = RQ * sqrt((deltaCq*error/E)^2 + (ln(E)*SECq)^2). The first term is the
            // efficiency error and the second is the Cq error.
            standardErrorRelativeQuantityResult = Math.sqrt(productA * productB);
        }
        BeedUtil.updateBeedValue(relativeQuantity, relativeQuantityResult);
        BeedUtil.updateBeedValue(standardErrorRelativeQuantity,
                standardErrorRelativeQuantityResult);
    }

    public void calculateNormalizedRelativeQuantitity() {
        Double normalizedRelativeQuantityResult = Double.NaN;
        Double standardErrorNormalizedRelativeQuantityResult = Double.NaN;

        if (getSample() != null && getSample().normalizationFactor.get() != null) {

            normalizedRelativeQuantityResult = relativeQuantity.get() / getSample().normalizationFactor.get();

            final Double powA = getSample().standardErrorNormalizationFactor.get()
                    / getSample().normalizationFactor.get();
            final Double sumA = powA * powA;

            final Double powB = standardErrorRelativeQuantity.get() / relativeQuantity.get();
            final Double sumB = powB * powB;

            // SE = NRQ * sqrt((SE_NF/NF)^2 + (SE_RQ/RQ)^2). Example: RQ 8 and NF 2 give NRQ 4.
            // Relative errors 0.03 and 0.04 give sqrt(0.0025) = 0.05, so SE = 0.2.
            standardErrorNormalizedRelativeQuantityResult = normalizedRelativeQuantityResult * Math.sqrt(sumA + sumB);
        }
        BeedUtil.updateBeedValue(this.normalizedRelativeQuantity, normalizedRelativeQuantityResult);
        BeedUtil.updateBeedValue(this.standardErrorNormalizedRelativeQuantity, standardErrorNormalizedRelativeQuantityResult);
    }

    public void calculateCalibratedNormalizedRelativeQuantity(final Experiment experiment) {
        final Double calibratedNormalizedRelativeQuantityResult;
        final Double standardErrorCalibratedNormalizedRelativeQuantityResult;

        // The flag is read from this combination's own experiment. When replicates span several
        // runs, no calibration applies and the normalized values pass through unchanged.
        if (this.getExperiment().targetSampleCombinationsInMultipleRuns.getboolean()) {

            calibratedNormalizedRelativeQuantityResult = normalizedRelativeQuantity.get();
            standardErrorCalibratedNormalizedRelativeQuantityResult = standardErrorNormalizedRelativeQuantity.get();

        } else if (this.getTargetRunCombination() == null) {

            calibratedNormalizedRelativeQuantityResult = Double.NaN;
            standardErrorCalibratedNormalizedRelativeQuantityResult = Double.NaN;

        } else {

            // This uses the run combination's calibration factor, so that combination's
            // checkOrCalculateCalibrationFactor must run first. Relative errors combine as in the
            // normalized quantity.
            final TargetRunCombination trc = this.getTargetRunCombination();

            calibratedNormalizedRelativeQuantityResult = normalizedRelativeQuantity.get()
                    / trc.calibrationFactor.get();

            final Double powA = trc.standardErrorCalibrationFactor.get() / trc.calibrationFactor.get();
            final Double sumA = powA * powA;

            final Double powB = standardErrorNormalizedRelativeQuantity.get() / normalizedRelativeQuantity.get();
            final Double sumB = powB * powB;

            standardErrorCalibratedNormalizedRelativeQuantityResult = calibratedNormalizedRelativeQuantityResult * Math.sqrt(sumA + sumB);
        }

        BeedUtil.updateBeedValue(
                this.calibratedNormalizedRelativeQuantity,
                calibratedNormalizedRelativeQuantityResult);

        BeedUtil.updateBeedValue(
                this.standardErrorCalibratedNormalizedRelativeQuantity,
                standardErrorCalibratedNormalizedRelativeQuantityResult);
    }

    public void calculateScaledCalibratedNormalizedRelativeQuantity() {
        Double scaledCalibratedNormalizedRelativeQuantityResult = Double.NaN;
        Double scaledStandardErrorCalibratedNormalizedRelativeQuantityResult = Double.NaN;
        if (this.getTarget() != null) {

            final Double scalingFactor = this.getTarget().cnrqScalingFactor.get();

            // Value and error are divided by the same factor, so the relative error is kept.
            // Example: 6 and 0.3 with factor 3 give 2 and 0.1.
            scaledCalibratedNormalizedRelativeQuantityResult = this.calibratedNormalizedRelativeQuantity.get() / scalingFactor;

            scaledStandardErrorCalibratedNormalizedRelativeQuantityResult = this.standardErrorCalibratedNormalizedRelativeQuantity.get() / scalingFactor;
        }

        BeedUtil.updateBeedValue(scaledCnrq, scaledCalibratedNormalizedRelativeQuantityResult);
        BeedUtil.updateBeedValue(scaledSECnrq, scaledStandardErrorCalibratedNormalizedRelativeQuantityResult);
    }

    /**
     * @return A String that might be useful for toString().
     * @post result != null
     */
    protected String otherToStringInformation() {
        StringBuffer sb = new StringBuffer();
        sb.append("target = ");
        // Missing names appear as the text "null".
        sb.append(getTarget() == null ? null : getTarget().name.get());
        sb.append(", ");
        sb.append("sample = ");
        sb.append(getSample() == null ? null : getSample().name.get());
        return sb.toString();
    }
}
