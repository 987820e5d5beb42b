/*
 * Holds one sample's editable properties and its target-sample combinations, and computes
 * per-sample results from them. calculateNormalizationFactor picks a strategy from the
 * experiment's normalization type: three strategies choose a set of targets, look up this sample's
 * combination for each, and combine the relative quantities into a factor with a propagated
 * standard error, while the other two save fixed values. getTargetSampleCombination caches lookups
 * in tscMap, which removeTargetSampleCombination clears. wells and getTargetSampleCombinations are
 * live views over the combination map, so they reflect later additions and removals.
 * calculateMeansOfTargetSampleCombinationsCqValues averages Cq values over the combinations.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.properties.SampleNameBeed;
import be.altara.biogazelle.qbaseplus.semantics.properties.SampleQuantityBeed;
import be.altara.biogazelle.qbaseplus.semantics.properties.SampleTypeBeed;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.EditableShowSampleBeed;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.EditableBidirToOneBeed;
import org.beedraz.semantics_II.expression.association.set.ToOneBeanPath;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.collection.map.EditableMapBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.path.Path;
import org.beedraz.semantics_II.path.Paths;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

public final class Sample
	extends AbstractBeanBeed
	implements DataModel {

	public Sample() {
		try {
			// Field initializers have already run before the constructor body, so showSample
			// exists when this edit is made.
			ModifyUtil.changeShowSample(this, ShowSample.USE_PREFERENCES);
		}
		catch (IllegalEditException ex) {
			ex.printStackTrace();
			assert false : "Unexpected IllegaEditException";
		}

		// The sample type is read on each call, not captured here; sampleType is already set by
		// its field initializer.
		this.quantity = new SampleQuantityBeed(this) {

			@Override
			protected SampleType getSampleType() {
				return sampleType.get();
			}
		};

		// excluded starts as false, set through an edit.
		this.excluded = new EditableBooleanBeed(this);
		try {
			ModifyUtil.changeExcluded(this, false);
		}
		catch (IllegalEditException ex) {
			ex.printStackTrace();
			assert false : "Unexpected IllegaEditException";
		}

		// These four computed results are created with the private owner aggregate as their owner,
		// unlike customNormalizationFactor and quantityPositiveControl, which belong to this bean.
		this.normalizationFactor = new EditableDoubleBeed(this.owner);
		this.customNormalizationFactor = new EditableDoubleBeed(this);
		this.standardErrorNormalizationFactor =
			new EditableDoubleBeed(this.owner);
		this.quantityPositiveControl = new EditableDoubleBeed(this);

		this.averageCqsMeanResult = new EditableDoubleBeed(this.owner);
		this.standardErrorCqsResult = new EditableDoubleBeed(this.owner);

		// A ConcurrentHashMap takes no null keys or values, so a lookup with a null target throws
		// NullPointerException, and only found combinations are cached.
		this.tscMap = new ConcurrentHashMap<Target, TargetSampleCombination>();
	}

	/**
	 * A sample not yet in an experiment, with the given name, set through an edit.
	 */
	public Sample(String name) throws IllegalEditException {
		// this() must come first so every beed exists before the name edit is checked.
		this();
		ModifyUtil.changeName(this, name);
	}

	private final AggregateBeed owner = new AbstractAggregateBeed() {/**/};

	public final EditableBidirToOneBeed<Experiment, Sample> experiment =
		new EditableBidirToOneBeed<Experiment, Sample>(this);
	public final Path<Experiment> experimentPath =
		new ToOneBeanPath<Experiment>(Paths.path(this.experiment));

	public final EditableStringBeed name =
		new SampleNameBeed(this) {

			// Without an experiment any name passes the duplicate check; otherwise the experiment
			// decides, given the new name and this sample.
			@Override
			protected final boolean checkDuplicateNames(String goal) {
				if ((Sample.this.experiment.get() != null) &&
					(!Sample.this.experiment.getOne().uniqueSampleName(
						goal, Sample.this))) {
					return false;
				}
				return true;
			}
		};
	public final EditableStringBeed description =
		new EditableStringBeed(this);
	public final EditableMapBeed<String, String> properties =
		new EditableMapBeed<String, String>(this);
	public final EditableBidirToOneBeed<InterrunCalibrator, Sample>
		interrunCalibrator =
			new EditableBidirToOneBeed<InterrunCalibrator, Sample>(this);

	/**
	 * One combination per target: adding a second for the same target replaces the first.
	 */
	private final Map<Target, TargetSampleCombination>
		targetSampleCombinations =
			new HashMap<Target, TargetSampleCombination>();

	public void addTargetSampleCombination(
		Target target,
		TargetSampleCombination tsc) {
		// tscMap is not cleared here; only removeTargetSampleCombination empties it.
		this.targetSampleCombinations.put(target, tsc);
	}

	public Collection<TargetSampleCombination> getTargetSampleCombinations() {
		// values() is a live view of the map, which wells depends on.
		return this.targetSampleCombinations.values();
	}

	public void removeTargetSampleCombination(Target target) {
		this.targetSampleCombinations.remove(target);
		// The whole lookup cache is dropped, not just the entry for this target.
		this.tscMap.clear();
	}

	/**
	 * Built once at construction but lazy: every iteration walks the current combinations and
	 * concatenates their well collections.
	 */
	public final Iterable<Well> wells = Iterables.concat(
		Iterables.transform(
			getTargetSampleCombinations(),
			new Function<TargetSampleCombination, Iterable<Well>>() {

				@Override
				public Iterable<Well> apply(
					TargetSampleCombination tsc) {
					return tsc.wells.get();
				}
			}));

	public final EditableEnumBeed<SampleType> sampleType =
		new SampleTypeBeed(this) {
			@Override
			protected Double getQuantity() {
				return quantity.get();
			}
		};

	public final EditableShowSampleBeed showSample =
		new EditableShowSampleBeed(this);
	public final EditableDoubleBeed quantity;
	public final EditableBooleanBeed excluded;

	public final EditableDoubleBeed normalizationFactor;
	public final EditableDoubleBeed customNormalizationFactor;
	public final EditableDoubleBeed standardErrorNormalizationFactor;

	public final EditableDoubleBeed quantityPositiveControl;

	public final EditableDoubleBeed averageCqsMeanResult;
	public final EditableDoubleBeed standardErrorCqsResult;

	private final Map<Target, TargetSampleCombination> tscMap;

	/**
	 * A cache hit returns directly; a miss scans all combinations for one whose own target equals
	 * the given one and caches it. Misses are not cached, so each later miss scans again.
	 */
	public TargetSampleCombination getTargetSampleCombination(
		Target target) {
		TargetSampleCombination value = this.tscMap.get(target);

		if (value == null) {
			for (TargetSampleCombination tsc : getTargetSampleCombinations()) {
				if (target.equals(tsc.getTarget())) {
					this.tscMap.put(target, tsc);
					return tsc;
				}
			}
			return null;
		}
		else {
			return value;
		}
	}

	/**
	 * Exactly one strategy runs per call; an unknown type saves nothing and only trips the
	 * assertion when assertions are enabled.
	 */
	public final void calculateNormalizationFactor(Experiment experiment) {
		if (experiment.calcSettings.normalizationType.get() ==
			NormalizationType.REFERENCE_TARGETS) {
			calculateNormalizationFactorReferenceTargets(experiment);
		}
		else if (experiment.calcSettings.normalizationType.get() ==
			NormalizationType.GLOBAL_MEAN) {
			calculateNormalizationFactorGlobalMean(experiment);
		}
		else if (experiment.calcSettings.normalizationType.get() ==
			NormalizationType.GLOBAL_MEAN_COMMON_TARGETS) {
			calculateNormalizationFactorGlobalMeanCommonTargets(experiment);
		}
		else if (experiment.calcSettings.normalizationType.get() ==
			NormalizationType.CUSTOM) {
			calculateNormalizationFactorCustom(experiment);
		}
		else if (experiment.calcSettings.normalizationType.get() ==
			NormalizationType.NONE) {
			calculateNormalizationFactorNone(experiment);
		}
		else {
			assert false : "Unkown normalization type setting: " +
				experiment.calcSettings.normalizationType.get();
		}
	}

	private final void calculateNormalizationFactorReferenceTargets(
		final Experiment experiment) {
		// Uses the reference targets chosen from all of the experiment's targets.
		calculateNormalizationFactor(
			ModelUtil.getReferenceTargets(experiment.allTargets.get()));
	}

	private final void calculateNormalizationFactorGlobalMean(
		final Experiment experiment) {
		// Keeps only targets for which this sample has a combination with a non-null, non-NaN
		// relative quantity.
		Iterable<Target> targets = Iterables.filter(
			experiment.allTargets.get(),
			new Predicate<Target>() {

				@Override
				public boolean apply(Target target) {
					TargetSampleCombination tsc = Sample.this
						.getTargetSampleCombination(target);
					if (tsc != null &&
						tsc.relativeQuantity.get() != null &&
						!Double.isNaN(tsc.relativeQuantity.get())) {
						return true;
					}
					else {
						return false;
					}
				}
			});
		calculateNormalizationFactor(targets);
	}

	private final void calculateNormalizationFactorGlobalMeanCommonTargets(
		final Experiment experiment) {
		// A target is kept only if every qualifying sample in the experiment has a usable relative
		// quantity for it. Example: samples A and B, target T1 usable in both, T2 only in A, so
		// only T1 is kept. If no sample qualifies, the loop is empty and every target passes.
		Iterable<Target> targets = Iterables.filter(
			experiment.allTargets.get(),
			new Predicate<Target>() {

				@Override
				public boolean apply(final Target target) {
					Iterable<Sample> samples = Iterables
						.filter(
							experiment.samples.get(),
							new Predicate<Sample>() {

								@Override
								public boolean apply(
									Sample sample) {
									// Samples of these three types never take part in choosing
									// common targets.
									if (sample.sampleType.get() ==
										SampleType.NO_TEMPLATE ||
										sample.sampleType.get() ==
											SampleType.NO_AMPLIFICATION ||
										sample.sampleType.get() ==
											SampleType.MINUS_RT) {
										return false;
									}

									for (TargetSampleCombination tsc : sample
										.getTargetSampleCombinations()) {
										if (tsc.relativeQuantity.get() != null &&
											!Double.isNaN(tsc.relativeQuantity
												.get())) {
											return true;
										}
									}
									return false;
								}
							});

					// The sample filter is lazy, so it is re-evaluated for each target tested.
					for (Sample sample : samples) {
						TargetSampleCombination tsc = sample
							.getTargetSampleCombination(target);

						if (tsc == null ||
							tsc.relativeQuantity.get() == null ||
							Double.isNaN(tsc.relativeQuantity.get())) {
							return false;
						}

					}
					return true;
				}
			});
		calculateNormalizationFactor(targets);
	}

	private final void calculateNormalizationFactor(
		Iterable<Target> targets) {
		// All these iterables are lazy: targets is filtered and mapped anew each time it is
		// walked, here three times.
		Iterable<TargetSampleCombination> tscs = Iterables.transform(
			targets,
			new Function<Target, TargetSampleCombination>() {

				@Override
				public TargetSampleCombination apply(Target target) {
					return Sample.this.getTargetSampleCombination(target);
				}
			});

		// A target without a combination contributes NaN to the mean.
		Double normalizationFactorResult =
			MathUtil.computeGeometricMean(getRelativeQuantities(tscs));

		// n, the number of targets, scales every quotient below.
		final long nbReferenceTargets = Iterables.size(targets);

		Iterable<Double> quotients = Iterables.transform(
			tscs,
			new Function<TargetSampleCombination, Double>() {

				@Override
				public Double apply(
					TargetSampleCombination tsc) {
					if (tsc != null) {
						// Each quotient is SE/RQ/n and both values are unboxed, so they must be
						// non-null. Example: RQ 2 and 8 with SE 0.2 and 0.8, n = 2, give 0.05 and
						// 0.05.
						return tsc.standardErrorRelativeQuantity.get()
							/ tsc.relativeQuantity.get()
							/ nbReferenceTargets;
					}
					// A missing combination gives a NaN quotient.
					return Double.NaN;
				}
			});

		// Continuing the example: squares 0.0025 each, sum 0.005, so with a factor of 4 the error
		// is 4 × √0.005 ≈ 0.283.
		Double sum = MathUtil.computeSum(MathUtil.computeSquare(quotients));
		Double standardErrorNormalizationFactorResult =
			normalizationFactorResult * Math.sqrt(sum);

		saveNormalizationFactor(
			normalizationFactorResult,
			standardErrorNormalizationFactorResult);
	}

	private final void calculateNormalizationFactorCustom(
		Experiment experiment) {
		// The custom factor is taken as is, with zero error.
		saveNormalizationFactor(this.customNormalizationFactor.get(), 0d);
	}

	private final void calculateNormalizationFactorNone(
		Experiment experiment) {
		// No normalization means a factor of 1 with zero error.
		saveNormalizationFactor(1d, 0d);
	}

	/**
	 * @postcondition this.normalizationFactor ~= normalizationFactorResult
	 * @postcondition this.standardErrorNormalizationFactor ~=
	 *                standardErrorNormalizationFactorResult
	 */
	private final void saveNormalizationFactor(
		Double normalizationFactorResult,
		Double standardErrorNormalizationFactorResult) {
		BeedUtil.updateBeedValue(
			this.normalizationFactor,
			normalizationFactorResult);
		BeedUtil.updateBeedValue(
			this.standardErrorNormalizationFactor,
			standardErrorNormalizationFactorResult);
	}

	/**
	 * Get the relative quantities from a list of TSC's. If no relative quantity
	 * is available for a TSC, NaN is returned for that TSC.
	 * 
	 * @param tscs the TSCs to get the relative quantities from
	 * @return the list of relative quantities of the TSCs; the list is
	 *         guaranteed to have the same size as the given list of TSCs
	 */
	private static final Iterable<Double> getRelativeQuantities(
		Iterable<TargetSampleCombination> tscs) {
		// Lazy view of the same length; a null combination maps to NaN, but a combination whose
		// relative quantity is null yields null.
		return Iterables.transform(
			tscs,
			new Function<TargetSampleCombination, Double>() {

				@Override
				public Double apply(TargetSampleCombination tsc) {
					if (tsc != null) {
						return tsc.relativeQuantity.get();
					}
					return Double.NaN;
				}
			});
	}

	@Override
	public void toString(StringBuffer sb, int level) {
		// Each line is indented one level deeper than the parent's own output.
		super.toString(sb, level);

		sb.append(MultiLineToStringUtil.indent(level + 1));
		sb.append("name: ");
		sb.append(this.name.get());
		sb.append("\n");

		sb.append(MultiLineToStringUtil.indent(level + 1));
		sb.append("description: ");
		sb.append(this.description.get());
		sb.append("\n");

		sb.append(MultiLineToStringUtil.indent(level + 1));
		sb.append("target-sample combinations:");
		sb.append("\n");

	}

	/**
	 * Single-line form: name and description separated by a comma.
	 */
	protected String otherToStringInformation() {
		StringBuffer sb = new StringBuffer();

		sb.append("name = ");
		sb.append(this.name.get());
		sb.append(", ");
		sb.append("description = ");
		sb.append(this.description.get());

		return sb.toString();
	}

	/**
	 * Only combinations with a non-null, non-NaN average Cq count. Example: Cq 20 and 22 give 21.
	 */
	public final void calculateMeansOfTargetSampleCombinationsCqValues() {
		Mean averageCqsMean = new Mean();
		Mean standardErrorCqs = new Mean();
		for (TargetSampleCombination tsc : getTargetSampleCombinations()) {
			if (tsc.averageCq.get() != null &&
				!tsc.averageCq.get().isNaN()) {
				averageCqsMean.increment(tsc.averageCq.get());

				if (tsc.standardErrorCq.get() != null) {
					standardErrorCqs.increment(tsc.standardErrorCq.get());
				}
				else {
					// A missing standard error is counted as NaN, which makes the averaged
					// standard error NaN.
					standardErrorCqs.increment(Double.NaN);
				}
			}
		}

		// With no counted combination, Mean returns NaN for both results.
		BeedUtil.updateBeedValue(
			this.averageCqsMeanResult,
			averageCqsMean.getResult());
		BeedUtil.updateBeedValue(
			this.standardErrorCqsResult,
			standardErrorCqs.getResult());
	}
}
