package be.altara.biogazelle.qbaseplus.semantics.calculate;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers for the stability measure and coefficient of variation of reference targets. Both
 * return NaN for any other target type.
 */
public class TargetStabilityCalculator {

	private TargetStabilityCalculator() {
		// empty
	}

	/**
	 * Calculates and returns the target stability measure of the @{link Target} object
	 * @param target The @{link Target} for which the stability measure is to be calculated
	 * @param experiment The @{link Experiment}, which is used for the stability measure calculation
	 * @return The target stability measure of the @{link Target} object, or NaN if it is not a reference target
	 */
	public static Double checkOrCalculateTargetStabilityMeasure(final Target target, Experiment experiment) {
		Double targetStabilityMeasureResult;
		if (target.targetType.get() == TargetType.REFERENCE_TARGET) {
			// Every other reference target is compared with this one. The target itself is dropped
			// by identity, and the rest are filtered again through ModelUtil.
			Iterable<Target> otherReferenceTargets = ModelUtil.filterTargetsWithoutNonExcludedWell(filterTarget(target, ModelUtil.getReferenceTargets(experiment.allTargets.get())));
			// The result is the mean, over the other reference targets, of the standard deviation
			// of the log2 ratios across samples.
			targetStabilityMeasureResult = MathUtil.computeMean(computeStandardDeviationsOfLogRatios(target, otherReferenceTargets, experiment));
		} else {
			targetStabilityMeasureResult = Double.NaN;
		}
		return targetStabilityMeasureResult;
	}

	// standard deviation of the log ratios of the target versus each of the given targets
	private static Iterable<Double> computeStandardDeviationsOfLogRatios(final Target target, Iterable<Target> targets, final Experiment experiment){
		// This is a lazy view, so the log ratios are recomputed each time the result is iterated.
		return Iterables.transform(targets, new Function<Target, Double>() {
			@Override
			public Double apply(Target referenceTarget) {
				return MathUtil.computeStandardDeviation(computeLogRatios(target, referenceTarget, experiment));
			}
		});
	}

	// log2 of the relative quantity ratio of both targets, per unknown sample with a valid normalization factor
	private static Iterable<Double> computeLogRatios(final Target target, final Target otherTarget, Experiment experiment) {
		Iterable<Sample> filteredSamples = filterSamplesWithoutNonExcludedWellInTargetSampleCombinations(ModelUtil.getUnknownSamples(experiment.samples.get()));

		return Iterables.transform(filteredSamples, new Function<Sample, Double>() {
			@Override
			public Double apply(Sample sample) {
				TargetSampleCombination tsc_this = sample.getTargetSampleCombination(target);
				TargetSampleCombination tsc_other = sample.getTargetSampleCombination(otherTarget);

				// sanity check
				if (tsc_this == null || tsc_other == null) { 
					// A missing combination still yields a value, NaN, instead of being skipped.
					// The sample therefore still counts towards the standard deviation input.
					return Double.NaN; 
				} else {
					// This is log2 by change of base. A ratio of 4 gives 2 and 0.5 gives -1; a
					// zero numerator gives -Infinity.
					return Math.log(tsc_this.relativeQuantity.get() / tsc_other.relativeQuantity.get()) / Math.log(2.0);
				}
			}
		});
	}

	/**
	 * Get all unknown samples that have no valid normalization factor
	 * @param experiment The @{link Experiment} whose samples are checked
	 * @return The @{link Sample} set of unknown samples without a valid normalization factor
	 */
	public static Set<Sample> getExcludedSamples(Experiment experiment) {
		// Excluded samples are the unknown samples minus those with a usable normalization factor.
		// This relies on Sample's equals and hashCode.
		Set<Sample> filteredSamplesSet = Sets.newHashSet(filterSamplesWithoutNonExcludedWellInTargetSampleCombinations(ModelUtil.getUnknownSamples(experiment.samples.get())));
		Set<Sample> unknownSamples = Sets.newHashSet(ModelUtil.getUnknownSamples(experiment.samples.get()));
		HashSet<Sample> samples = Sets.newHashSet();
		// Sets.difference is only a view, so it is copied into a fresh HashSet that does not track
		// later changes.
		return Sets.difference(unknownSamples, filteredSamplesSet).copyInto(samples);
	}

	/**
	 * Calculates and returns the coefficient of variation of the @{link Target} object
	 * @param target The @{link Target} for which the coefficient of variation is to be calculated
	 * @param experiment The @{link Experiment}, which is used for the coefficient of variation calculation
	 * @return The coefficient of variation of the @{link Target} object, or NaN if it is not a reference target
	 */
	public static Double checkOrCalculateCoefficientOfVariation(final Target target, Experiment experiment) {
		Double coefficientOfVariationResult;
		if (target.targetType.get() == TargetType.REFERENCE_TARGET)	{
			// This transform is lazy, and line 108 iterates it twice. The normalized quantities
			// are read once for the standard deviation and once for the mean.
			Iterable<Double> nrqValuesNotNegativeControl = Iterables.transform(
					filterSamplesWithoutNonExcludedWellInTargetSampleCombinations(ModelUtil.getUnknownSamples(experiment.samples.get())), 
					new Function<Sample, Double>() {
						@Override
						public Double apply(Sample sample) {
							TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
							// sanity check
							if (tsc != null) {
								return tsc.normalizedRelativeQuantity.get();
							} else {
								return Double.NaN;
							}
						}
					});
			// A mean of zero gives an infinite or NaN coefficient of variation.
			coefficientOfVariationResult = MathUtil.computeStandardDeviation(nrqValuesNotNegativeControl) / MathUtil.computeMean(nrqValuesNotNegativeControl);
		} else {
			coefficientOfVariationResult = Double.NaN;
		}
		return coefficientOfVariationResult;
	}


	/**
	 * This compares references, not equals, so only this exact instance is removed.
	 */
	private static final Iterable<Target> filterTarget(final Target target, Iterable<Target> targets) {
		return Iterables.filter(targets, new Predicate<Target>() {
			@Override
			public boolean apply(Target t) {
				if (t != target) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Despite the name, a sample is kept only if its normalization factor is neither null nor NaN.
	 */
	private static final Iterable<Sample> filterSamplesWithoutNonExcludedWellInTargetSampleCombinations(Iterable<Sample> samples) {
		return Iterables.filter(samples, new Predicate<Sample>() {
			@Override
			public boolean apply(Sample sample) {
				Double normalizationFactor = sample.normalizationFactor.get();
				if (normalizationFactor == null || normalizationFactor.isNaN()) {
					return false;
				} else {
					return true;
				}
			}
		});
	}
}
