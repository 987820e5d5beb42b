/*
 * Models one measured target as a bean whose descriptive properties (names, gene identifiers,
 * primer and probe sequences, ordering data) each enforce their own acceptance rule, and whose
 * derived values are filled by the calculate and checkOrCalculate methods. Wells reach the target
 * through per-run combinations: calulateWells flattens them into the wells list, which most
 * calculations then filter, so it has to run before them. calculateWellsStandardSampleNotExcluded
 * reads the set that calculateWellsStandardSampleAll writes, so that pair runs in that order.
 * Per-sample combinations feed the reference Cq and the CNRQ scaling factor, and each result is
 * written back through BeedUtil.updateBeedValue.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.calculate.AmplificationEfficiencyCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.TargetStabilityCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.properties.EntrezGeneIdBeed;
import be.altara.biogazelle.qbaseplus.semantics.properties.TargetNameBeed;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.EditableBidirToOneBeed;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.collection.set.EditableSetBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

public final class Target extends AbstractBeanBeed
                          implements DataModel {
    
    /**
     * Empty anonymous aggregate that owns the derived beeds below, so those beeds are attached to
     * it rather than to the target bean itself.
     */
    private final AggregateBeed owner = new AbstractAggregateBeed() {
        // nothing here
    };
    
    /**
     * Two-way link to the owning experiment; the name check below reads it, and it is null while
     * the target is in no experiment.
     */
    public final EditableBidirToOneBeed<Experiment, Target> experiment = new EditableBidirToOneBeed<Experiment, Target>(this);

    public Target() {
        // the properties are set through edits
    }

    /**
     * A target not yet in an experiment, with the given name and type, each set through an edit.
     */
    public Target(String name, TargetType targetType) throws IllegalEditException {
        // Field initializers, including name and targetType declared further down, run before this
        // body, so both beeds exist here; if the name change throws IllegalEditException, the type
        // is never set.
        ModifyUtil.changeName(this, name);
        ModifyUtil.changeTargetType(targetType, this);
    }

    /**
     * Name beed whose duplicate check depends on the experiment link: with no experiment any name
     * passes, otherwise the experiment decides via uniqueTargetName, which also gets this target.
     */
    public final EditableStringBeed name = new TargetNameBeed(this) {
        @Override
        protected boolean checkDuplicateNames(String name) {
            if((experiment.get() != null) && !experiment.getOne().uniqueTargetName(name, Target.this)) {
                return false;
            }
            return true;
        }
    };

    public final EditableStringBeed officalGeneSymbol = new EditableStringBeed(this);
    
    public final EditableLongBeed entrezGeneId = new EntrezGeneIdBeed(this);

    public final EditableEnumBeed<TargetType> targetType = new EditableEnumBeed<TargetType>(this);
    
    /**
     * Looks only at the actual value of the user-editable efficiency; computedAe plays no part, so
     * a target with only a computed efficiency returns false.
     */
    public boolean hasUserDefinedAe() {
        if(editableAe.getActual().get() != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Counts the runs that still contribute data, meaning combinations with at least one
     * non-excluded well. Example: three runs where every well in one run is excluded gives a count
     * of 2, so the result is true.
     */
    public boolean multipleRuns() {
        int count = 0;
        for(TargetRunCombination trc : targetRunCombinations.values()) {
            if(hasNonExcludedWells(trc)) {
                count++;
            }
        }
        if(count > 1) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first non-excluded well; a combination with no wells, or with every well
     * excluded, returns false.
     */
    private boolean hasNonExcludedWells(TargetRunCombination trc) {
        for(Well well : trc.wells) {
            if(!well.excluded.getboolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * One or more letters from this set, upper or lower case; Pattern.matches below needs the
     * whole string to match, so any other character, including whitespace, fails.
     */
    public static final String SEQUENCE_PATTERN = "[ACGTRYMKSWHBVDNacgtrymkswhbvdn]+";
    
    /**
     * The five sequence beeds (both primers, both probes and the amplicon) share the same
     * acceptance rule, validSequence.
     */
    public final EditableStringBeed forwardPrimer = new EditableStringBeed(this) {
        @Override
        public boolean isAcceptable(String value) {
            return validSequence(value);
        }
    };
    public final EditableStringBeed reversePrimer = new EditableStringBeed(this) {
        @Override
        public boolean isAcceptable(String value) {
            return validSequence(value);
        }
    };
    public final EditableStringBeed probe1 = new EditableStringBeed(this) {
        @Override
        public boolean isAcceptable(String value) {
            return validSequence(value);
        }
    };
    public final EditableStringBeed probe2 = new EditableStringBeed(this) {
        @Override
        public boolean isAcceptable(String value) {
            return validSequence(value);
        }
    };
    public final EditableStringBeed amplicon = new EditableStringBeed(this) {
        @Override
        public boolean isAcceptable(String value) {
            return validSequence(value);
        }
    };
    /**
     * A null sequence is accepted, so a sequence field can be left empty; any non-null value must
     * match SEQUENCE_PATTERN in full.
     */
    private boolean validSequence(String sequence) {
        if(sequence == null) {
            return true;
        }
        return Pattern.matches(SEQUENCE_PATTERN, sequence);
    }

    public final EditableStringBeed company = new EditableStringBeed(this);
    public final EditableStringBeed orderNumber = new EditableStringBeed(this);
    /**
     * Accepts only strictly positive ids; null, zero and negative values are all rejected.
     */
    public final EditableLongBeed rtPrimerDbId = new EditableLongBeed(this) {
        @Override
        public boolean isAcceptable(Long value) {
            if((value != null) && (value.longValue() > 0)) {
                return true;
            } else {
                return false;
            }
        }
    };
    
    /**
     * One combination per run; adding a second combination for the same run replaces the first.
     */
    private final Map<Run, TargetRunCombination> targetRunCombinations = new HashMap<Run, TargetRunCombination>();

    public void addTargetRunCombination(Run run, TargetRunCombination targetRunCombination) {
        targetRunCombinations.put(run, targetRunCombination);
    }

    /**
     * Returns the removed combination, or null when the run had none.
     */
    public TargetRunCombination removeTargetRunCombination(Run run) {
        return targetRunCombinations.remove(run);
    }

    /**
     * Live view of the map's values, so later adds and removes show through it; calulateWells
     * iterates it.
     */
    public Collection<TargetRunCombination> getTargetRunCombinations() {
        return targetRunCombinations.values();
    }
    
    /**
     * Public and keyed by sample; putting a sample again replaces its combination, and
     * getTargetSampleCombinations() filters these values before the scaling factor uses them.
     */
    public final Map<Sample,TargetSampleCombination> targetSampleCombinations =
        new HashMap<Sample,TargetSampleCombination>();
    
    public void addTargetSampleCombination(Sample sample, TargetSampleCombination tsc) {
        targetSampleCombinations.put(sample, tsc);
    }

    public void removeTargetSampleCombination(Sample sample) {
        targetSampleCombinations.remove(sample);
    }
    
    // based on the TargetRunCombinations
    public final Collection<Well> wells = new ArrayList<Well>();
    
    /**
     * Rebuilds the list from scratch, so the clear is what keeps wells from piling up across
     * calls; the order follows the HashMap iteration over runs, not the order in which runs were
     * added.
     */
    public void calulateWells() {
        wells.clear();
        for(TargetRunCombination trc : targetRunCombinations.values()) {
            wells.addAll(trc.wells);
        }
    }
    
    /**
     * Derived results live in owner-owned beeds and are written only by the calculate methods
     * below.
     */
    public final EditableDoubleBeed maxCqNotExcludedUnknownOrStandardSampleWells = new EditableDoubleBeed(owner);
    
    public final EditableSetBeed<Well> wellsStandardSampleAll = new EditableSetBeed<Well>(owner);

    public final EditableSetBeed<Well> wellsStandardSampleNotExcluded = new EditableSetBeed<Well>(owner);
    
    /**
     * Filled by AmplificationEfficiencyCalculator in checkOrCalculateAmplificationEfficiency;
     * editableAe holds the user-defined value that hasUserDefinedAe inspects.
     */
    public final EditableAmplificationEfficiency computedAe = new EditableAmplificationEfficiency();
    
    public final EditableAmplificationEfficiency editableAe;

    public EditableDoubleBeed cnrqScalingFactor;

    public final EditableDoubleBeed referenceCq;
    public final EditableDoubleBeed coefficientOfVariation;
    public final EditableDoubleBeed targetStabilityMeasure;
    public final EditableBooleanBeed negativeControl;
    public final EditableBooleanBeed passesNegativeControl;
    public final EditableBooleanBeed positiveControl;
    public final EditableBooleanBeed passesPositiveControl;
    
    {
        // Instance initializers run in textual order and before either constructor body, so
        // computedAe from the field above already exists when init() is called; editableAe is
        // registered as an aggregate element of the target, while the remaining beeds go to owner.
        computedAe.init();
        editableAe = new EditableAmplificationEfficiency();
        registerAggregateElement(editableAe);
        
        cnrqScalingFactor = new EditableDoubleBeed(owner);

        referenceCq = new EditableDoubleBeed(owner);
        coefficientOfVariation = new EditableDoubleBeed(owner);
        targetStabilityMeasure = new EditableDoubleBeed(owner);
        negativeControl = new EditableBooleanBeed(owner);
        passesNegativeControl = new EditableBooleanBeed(owner);
        positiveControl = new EditableBooleanBeed(owner);
        passesPositiveControl = new EditableBooleanBeed(owner);
    }

    /**
     * Takes wells through ModelUtil's standard-sample, Cq and quantity filters, then applies only
     * the difference to the set beed. Example: a current set {a, b} and a new result {b, c} give
     * added {c} and removed {a}, and b is not touched.
     */
    public void calculateWellsStandardSampleAll(Experiment experiment) {
        Iterable<Well> wellsStandardSampleAllResult = ModelUtil.filterNullQuantity(
                                                      ModelUtil.filterNullCq(
                                                      ModelUtil.filterNonStandardSamples(wells)));
        Collection<Well> newWells = new ArrayList<Well>();
        Iterables.addAll(newWells, wellsStandardSampleAllResult);
        Collection<Well> removed = new ArrayList<Well>(wellsStandardSampleAll.get());
        removed.removeAll(newWells);
        Collection<Well> added = new ArrayList<Well>(newWells);
        added.removeAll(wellsStandardSampleAll.get());
        BeedUtil.addToRemoveFromSetBeed(wellsStandardSampleAll, added, removed);
    }
    
    /**
     * Depends on wellsStandardSampleAll being current; unlike the method above, it clears the set
     * and refills it instead of applying a difference.
     */
    public void calculateWellsStandardSampleNotExcluded(Experiment experiment) {
        Collection<Well> newWells = new ArrayList<Well>();
        for(Well well : wellsStandardSampleAll.get()) {
            if(!well.excluded.getboolean()) {
                newWells.add(well);
            }
        }
        BeedUtil.clearSetBeed(wellsStandardSampleNotExcluded);
        BeedUtil.addToSetBeed(wellsStandardSampleNotExcluded, newWells);
    }
    
    /**
     * Drops excluded wells, keeps unknown or standard samples, gathers their Cq values, discards
     * nulls and stores the maximum that MathUtil.computeMax returns.
     */
    public void calculateMaxCqNotExcludedUnknownOrStandardSampleWells(Experiment experiment) {
        Iterable<Well> filteredWells = ModelUtil.filterNonUnknownOrStandardSamples(ModelUtil.filterExcludedWells(wells));
        Double maxCqNotExcludedUnknownOrStandardSampleWellsResult = MathUtil.computeMax(MathUtil.filterNull(ModelUtil.getCqValues(filteredWells)));
        BeedUtil.updateBeedValue(maxCqNotExcludedUnknownOrStandardSampleWells, maxCqNotExcludedUnknownOrStandardSampleWellsResult);
    }
    
    /**
     * negativeControl is true when the filter leaves at least one well; passesNegativeControl is
     * true only when every such well has its negativeControl flag set. Example: 3 wells with 2
     * flagged gives true and false; 0 wells gives false and false.
     */
    public void calculatePassesNegativeControl(Experiment experiment) {
        Iterable<Well> negativeControlWells = ModelUtil.filterNonNegativeControlSamples(wells);
        // Iterables.filter returns lazy views, so each Iterables.size call walks the wells and
        // runs the filters again.
        int numberOfNegativeControlWells = Iterables.size(negativeControlWells);
        Iterable<Well> negativeControlWellsPassingNegativeControl = Iterables.filter(negativeControlWells, new Predicate<Well>() {
            @Override
            public boolean apply(Well well) {
                return well.negativeControl.get();
            }
        });
        int numberOfNegativeControlWellsPassingNegativeControl = Iterables.size(negativeControlWellsPassingNegativeControl);

        Boolean negativeControlResult = (numberOfNegativeControlWells > 0) ? true : false;
        Boolean passesNegativeControlResult = negativeControlResult && (numberOfNegativeControlWellsPassingNegativeControl == numberOfNegativeControlWells) ? true : false;

        BeedUtil.updateBeedValue(negativeControl, negativeControlResult);
        BeedUtil.updateBeedValue(passesNegativeControl, passesNegativeControlResult);
    }

    /**
     * Same rule as calculatePassesNegativeControl, but applied to positive-control wells and their
     * positiveControl flags.
     */
    public void calculatePassesPositiveControl(Experiment experiment) {
        Iterable<Well> positiveControlWells = ModelUtil.filterNonPositiveControlSamples(wells);
        int numberOfPositiveControlWells = Iterables.size(positiveControlWells);
        Iterable<Well> positiveControlWellsPassingPositiveControl = Iterables.filter(positiveControlWells, new Predicate<Well>() {
            @Override
            public boolean apply(Well well) {
                return well.positiveControl.get();
            }
        });
        int numberOfPositiveControlWellsPassingPositiveControl = Iterables.size(positiveControlWellsPassingPositiveControl);

        Boolean positiveControlResult = (numberOfPositiveControlWells > 0) ? true : false;
        Boolean passesPositiveControlResult = positiveControlResult && (numberOfPositiveControlWellsPassingPositiveControl == numberOfPositiveControlWells) ? true : false;

        BeedUtil.updateBeedValue(positiveControl, positiveControlResult);
        BeedUtil.updateBeedValue(passesPositiveControl, passesPositiveControlResult);
    }

    /**
     * Goes from the experiment's samples, filtered by ModelUtil.filterNegativeControls, to this
     * target's combination with each sample; samples without a combination drop out as nulls and
     * NaN averages are skipped. Example: averages 20, NaN and 22 leave 20 and 22 for computeMean.
     */
    public void calculateReferenceCq(Experiment experiment) {
        Iterable<Sample> samples = ModelUtil.filterNegativeControls(experiment.samples.get());
        Iterable<TargetSampleCombination> targetSampleCombinations =
            MathUtil.filterNull(
                getTargetSampleCombinations(this, samples, experiment)
            );
        Double referenceCqResult = MathUtil.computeMean(MathUtil.filterNaN(getAverageCqs(targetSampleCombinations)));
        BeedUtil.updateBeedValue(referenceCq, referenceCqResult);
    }

    /**
     * Calculates the amplification efficiency of this target from its wells.
     */
    public void checkOrCalculateAmplificationEfficiency(Experiment experiment) {
        // Writes into computedAe only; editableAe stays as the user left it.
        AmplificationEfficiencyCalculator.calculate(wells, computedAe);
    }

    /**
     * Picks the scaling rule from the experiment's cnrqScalingType. A chosen sample gives that
     * sample's CNRQ for this target; a chosen group gives the geometric mean over samples whose
     * named property equals the chosen value; positive control gives the geometric mean of CNRQ
     * divided by the sample's positive-control quantity; AVG, MAX and MIN work over unknown
     * samples.
     */
    public void calculateScalingFactor(Experiment experiment) {
        Double scalingFactorResult = null;

        if (experiment.cnrqScalingType.get() == CNRQScalingType.CHOSEN_SAMPLE) {
            Sample scalingSample = experiment.cnrqScalingSample.get();
            // A missing scaling sample, or a sample with no combination for this target, yields
            // NaN rather than null.
            if(scalingSample != null) {
                TargetSampleCombination tsc = scalingSample.getTargetSampleCombination(this);
                if(tsc != null) {
                    scalingFactorResult = tsc.calibratedNormalizedRelativeQuantity.get();
                } else {
                    scalingFactorResult = Double.NaN;
                }
            } else {
                scalingFactorResult = Double.NaN;
            }
        } else if (experiment.cnrqScalingType.get() == CNRQScalingType.CHOSEN_GROUP) {
            final String cnrqGroupScalingProperty = experiment.cnrqGroupScalingProperty.get();
            final String cnrqGroupScalingPropertyValue = experiment.cnrqGroupScalingPropertyValue.get();
            // Both the property name and the value must be set; otherwise the factor is NaN.
            if(cnrqGroupScalingProperty != null && cnrqGroupScalingPropertyValue != null) {
                Iterable<TargetSampleCombination> filteredTscs = Iterables.filter(getTargetSampleCombinations(), new Predicate<TargetSampleCombination>() {
                    @Override
                    public boolean apply(TargetSampleCombination tsc) {
                        // equalsWithNull compares the chosen value with the sample's value for
                        // that property, which may be null when the sample lacks the property.
                        return MathUtil.equalsWithNull(cnrqGroupScalingPropertyValue, tsc.getSample().properties.get(cnrqGroupScalingProperty));
                    }
                });
                Iterable<Double> cnrqs = MathUtil.filterNaN(getCnrqs(filteredTscs));
                scalingFactorResult = MathUtil.computeGeometricMean(cnrqs);
            } else {
                scalingFactorResult = Double.NaN;
            }
        } else if (experiment.cnrqScalingType.get() == CNRQScalingType.POSITIVE_CONTROL) {
            Iterable<TargetSampleCombination> filteredTscs = Iterables.filter(getTargetSampleCombinations(), new Predicate<TargetSampleCombination>() {
                @Override
                public boolean apply(TargetSampleCombination tsc) {
                    if(tsc.getSample().sampleType.get() == SampleType.POSITIVE_CONTROL) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Example: CNRQs 4 and 3 with quantities 2 and 3 give ratios 2 and 1; a sample without
            // a quantity yields NaN, which is filtered out before the geometric mean.
            Iterable<Double> values = Iterables.transform(filteredTscs, new Function<TargetSampleCombination, Double>() {
                @Override
                public Double apply(TargetSampleCombination tsc) {
                    Double quantityPositiveControl = tsc.getSample().quantityPositiveControl.get();
                    if(quantityPositiveControl != null) {
                        return (tsc.calibratedNormalizedRelativeQuantity.get() / quantityPositiveControl);
                    } else {
                        return Double.NaN;
                    }
                }
            });
            scalingFactorResult = MathUtil.computeGeometricMean(MathUtil.filterNaN(values));
        } else {
            // all other cases calculate on the fly with filter for unknowns
            Iterable<TargetSampleCombination> filteredTscs = Iterables.filter(getTargetSampleCombinations(), new Predicate<TargetSampleCombination>() {
                @Override
                public boolean apply(TargetSampleCombination tsc) {
                    if(tsc.getSample().sampleType.get() == SampleType.UNKNOWN) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            Iterable<Double> cnrqs = MathUtil.filterNaN(getCnrqs(filteredTscs));
            if (experiment.cnrqScalingType.get() == CNRQScalingType.AVG) {
                scalingFactorResult = MathUtil.computeGeometricMean(cnrqs);
            } else if (experiment.cnrqScalingType.get() == CNRQScalingType.MAX) {
                scalingFactorResult = MathUtil.computeMax(cnrqs);
            } else if (experiment.cnrqScalingType.get() == CNRQScalingType.MIN) {
                scalingFactorResult = MathUtil.computeMin(cnrqs);
            } else {
                // we have a problem
                assert false : "Unknown scaling type: " + experiment.cnrqScalingType.get();
            }
        }
        
        BeedUtil.updateBeedValue(cnrqScalingFactor, scalingFactorResult);
    }

    /**
     * Delegates to TargetStabilityCalculator with this target and the experiment and stores
     * whatever it returns.
     */
    public void checkOrCalculateTargetStabilityMeasure(Experiment experiment) {
        Double targetStabilityMeasureResult =
            TargetStabilityCalculator.checkOrCalculateTargetStabilityMeasure(this, experiment);
        BeedUtil.updateBeedValue(targetStabilityMeasure, targetStabilityMeasureResult);
    }

    /**
     * Same pattern as the stability measure, using the calculator's coefficient-of-variation
     * method.
     */
    public void checkOrCalculateCoefficientOfVariation(Experiment experiment) {
        Double coefficientOfVariationResult =
            TargetStabilityCalculator.checkOrCalculateCoefficientOfVariation(this, experiment);
        BeedUtil.updateBeedValue(coefficientOfVariation, coefficientOfVariationResult);
    }

    /**
     * Lazy transform: averageCq is read only when the result is iterated, so it reflects each
     * combination's state at that moment.
     */
    private static final Iterable<Double> getAverageCqs(Iterable<TargetSampleCombination> tscs) {
        return Iterables.transform(tscs, new Function<TargetSampleCombination, Double>() {
            @Override
            public Double apply(TargetSampleCombination tsc) {
                return tsc.averageCq.get();
            }
        });
    }

    /**
     * Lazy transform of each combination to its calibrated normalized relative quantity; the
     * scaling-factor branches then filter out NaN.
     */
    private static final Iterable<Double> getCnrqs(Iterable<TargetSampleCombination> tscs) {
        return Iterables.transform(tscs, new Function<TargetSampleCombination, Double>() {
            @Override
            public Double apply(TargetSampleCombination tsc) {
                return tsc.calibratedNormalizedRelativeQuantity.get();
            }
        });
    }

    /**
     * Maps each sample to its combination with the given target; a sample with none yields null,
     * which callers such as calculateReferenceCq filter out.
     */
    private static final Iterable<TargetSampleCombination> getTargetSampleCombinations(final Target target, Iterable<Sample> samples, final Experiment experiment) {
        return Iterables.transform(samples, new Function<Sample, TargetSampleCombination>() {
            @Override
            public TargetSampleCombination apply(Sample sample) {
                return sample.getTargetSampleCombination(target);
            }
        });
    }

    /**
     * Live filtered view of the map's values that keeps only combinations with both a target and a
     * sample set, so the scaling-factor predicates can call getSample() safely.
     */
    public final Iterable<TargetSampleCombination> getTargetSampleCombinations() {
        return Iterables.filter(targetSampleCombinations.values(), new Predicate<TargetSampleCombination>() {
            @Override
            public boolean apply(TargetSampleCombination tsc) {
                if(tsc.getTarget() != null && tsc.getSample() != null) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void toString(StringBuffer sb, int level) {
        super.toString(sb, level);
        sb.append(MultiLineToStringUtil.indent(level + 1) + "name: " + name.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "officalGeneSymbol: " + officalGeneSymbol.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "entrezGeneId: " + entrezGeneId.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "forwardPrimer: " + forwardPrimer.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "reversePrimer: " + reversePrimer.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "probe1: " + probe1.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "probe2: " + probe2.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "amplicon: " + amplicon.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "company: " + company.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "orderNumber: " + orderNumber.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "rtPrimerDbId: " + rtPrimerDbId.get()+"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "computed amplificationEfficiency: " + computedAe.getActual().getDouble() + " +/- " + computedAe.getError().getDouble() +"\n");
        sb.append(MultiLineToStringUtil.indent(level + 1) + "user defined amplificationEfficiency: " + editableAe.getActual().getDouble() + " +/- " + editableAe.getError().getDouble() +"\n");
    }

    /**
     * Short description that holds only the name, e.g. "name = " followed by the name beed's
     * value.
     */
    public String otherToStringInformation() {
        StringBuffer sb = new StringBuffer();
        sb.append("name = ");
        sb.append(name.get());
        return sb.toString();
    }

}
