package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;
import be.altara.biogazelle.qbaseplus.semantics.calculate.Calculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.TargetStabilityCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.EditableGenericBeed;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.genorm.GeNormResult;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusConstants;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.collection.set.EditableSetBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.LongEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.ppwcode.util.smallfries_I.ComparisonUtil;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

/**
 * An experiment: runs, samples, targets, interrun calibrators and statistics results, the settings
 * that drive the calculation, and the results the Calculator stores in it.
 */
public final class Experiment extends AbstractBeanBeed implements DataModel {

  /**
   * Calculated results and state flags are owned by this private aggregate, so their changes are
   * not reported as changes of the experiment itself. The user data belongs to the experiment.
   */
  private final AggregateBeed owner = new AbstractAggregateBeed() {
    // nothing here
  };

  /**
   * All field initializers have run here, so every beed exists before it gets its default.
   */
  public Experiment() {
    addUpdateSource(calcSettings);
    addUpdateSource(qcSettings);
    registerAggregateElement(editableAe);

    BeedUtil.updateBeedValue(editableAe.getActual(), QBasePlusConstants.DEFAULT_AMPLIFICATION_EFFICIENCY);
    BeedUtil.updateBeedValue(editableAe.getError(), QBasePlusConstants.DEFAULT_STANDARD_ERROR_AMPLIFICATION_EFFICIENCY);
    BeedUtil.updateBeedValue(cnrqScalingType, QBasePlusConstants.DEFAULT_CNRQ_SCALE);

    // A new experiment is an unloaded placeholder until it is read from its file or created.
    BeedUtil.updateBeedValue(loaded, Boolean.FALSE);
    BeedUtil.updateBeedValue(isDeleting, Boolean.FALSE);
    BeedUtil.updateBeedValue(dirty, Boolean.FALSE);
    BeedUtil.updateBeedValue(targetSampleCombinationsInMultipleRuns, Boolean.FALSE);
    setCounter(calculationFinishedCounter, 0L);
    setCounter(experimentChangedCounter, 0L);
    calculateAmplificationEfficiencyType();

    // The reference targets and targets of interest follow the targets and their types.
    allTargets.addListener(allTargetsListener);

    // The settings editors edit these beeds directly, as do the editors of the amplification
    // efficiency and of the sample and target types.
    calcSettings.addListener(recalculation);
    qcSettings.addListener(recalculation);
    editableAe.addListener(recalculation);
    samples.addListener(samplesListener);
  }

  /**
   * A loaded experiment is recalculated at once, unless a controlled edit is running, which
   * recalculates when it ends.
   */
  private final Listener<Event> recalculation = new Listener<Event>() {
    @Override
    public void beedChanged(Event event) {
      if (loaded.getboolean() && CalculationController.isEnabled(Experiment.this)) {
        Calculator.calculate(Experiment.this, false);
      }
    }
  };

  private final Listener<SetEvent<Sample>> samplesListener = new Listener<SetEvent<Sample>>() {
    @Override
    public void beedChanged(SetEvent<Sample> event) {
      for (Sample sample : event.getAddedElements()) {
        sample.sampleType.addListener(recalculation);
      }
      for (Sample sample : event.getRemovedElements()) {
        sample.sampleType.removeListener(recalculation);
      }
    }
  };

  // * project

  /**
   * The project holds the experiment in a plain set, so this side is a plain reference that
   * ModifyUtil keeps in step with that set.
   */
  private Project project;

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  // * properties

  public final EditableStringBeed name = new EditableStringBeed(this) {
    @Override
    public boolean isAcceptable(String name) {
      // Same rule as a project name, since the name is also a directory name: 1 to 256 letters,
      // digits, spaces, '_', '$' or '-', no leading or trailing space, and unique in the project
      // once the experiment belongs to one.
      return name != null && name.length() <= QBasePlusConstants.MAX_LENGTH_NAME &&
             Pattern.matches(QBasePlusConstants.NAME_PATTERN, name) && !name.startsWith(" ") &&
             !name.endsWith(" ") &&
             (project == null || project.uniqueExperimentName(name, Experiment.this));
    }
  };

  public final EditableStringBeed description = new EditableStringBeed(this);

  public final EditableStringBeed conclusion = new EditableStringBeed(this);

  public final EditableBooleanBeed loaded = new EditableBooleanBeed(owner);

  public final EditableBooleanBeed isDeleting = new EditableBooleanBeed(owner);

  /**
   * True while calculated values are stale because automatic recalculation is off.
   */
  public final EditableBooleanBeed dirty = new EditableBooleanBeed(owner);

  public final ExperimentCalculationSettings calcSettings = new ExperimentCalculationSettings();

  public final ExperimentQualityControlSettings qcSettings = new ExperimentQualityControlSettings();

  /**
   * The amplification efficiency used when the type is experiment specific.
   */
  public final EditableAmplificationEfficiency editableAe = new EditableAmplificationEfficiency();

  public final EditableEnumBeed<CNRQScalingType> cnrqScalingType = new EditableEnumBeed<CNRQScalingType>(this);

  /**
   * The sample to scale to when the scaling type is CHOSEN_SAMPLE.
   */
  public final ScalingSampleBeed cnrqScalingSample = new ScalingSampleBeed(this);

  public void setCnrqScalingSample(Sample sample) {
    cnrqScalingSample.set(sample);
  }

  /**
   * Sample property and value of the group to scale to when the scaling type is CHOSEN_GROUP.
   */
  public final EditableStringBeed cnrqGroupScalingProperty = new EditableStringBeed(this);
  public final EditableStringBeed cnrqGroupScalingPropertyValue = new EditableStringBeed(this);

  /**
   * The names of the sample properties defined in this experiment.
   */
  public final EditableSetBeed<String> allSamplePropertyNames = new EditableSetBeed<String>(this);

  // * associations; an element is refused when its name is already taken in this experiment

  public final BidirToManyBeed<Experiment, Target> allTargets = new BidirToManyBeed<Experiment, Target>(this) {
    @Override
    public boolean isAcceptable(Target target) {
      return uniqueTargetName(target.name.get(), target);
    }
  };

  public final BidirToManyBeed<Experiment, Sample> samples = new BidirToManyBeed<Experiment, Sample>(this) {
    @Override
    public boolean isAcceptable(Sample sample) {
      return uniqueSampleName(sample.name.get(), sample);
    }
  };

  public final BidirToManyBeed<Experiment, Run> runs = new BidirToManyBeed<Experiment, Run>(this) {
    @Override
    public boolean isAcceptable(Run run) {
      return uniqueRunName(run.name.get(), run);
    }
  };

  public final BidirToManyBeed<Experiment, InterrunCalibrator> interrunCalibrators =
      new BidirToManyBeed<Experiment, InterrunCalibrator>(this) {
    @Override
    public boolean isAcceptable(InterrunCalibrator interrunCalibrator) {
      return uniqueInterrunCalibratorName(interrunCalibrator.name.get(), interrunCalibrator);
    }
  };

  public final BidirToManyBeed<Experiment, StatisticsResult> statisticsResults =
      new BidirToManyBeed<Experiment, StatisticsResult>(this) {
    @Override
    public boolean isAcceptable(StatisticsResult statisticsResult) {
      return uniqueStatisticsResultName(statisticsResult.name.get(), statisticsResult);
    }
  };

  /**
   * True when no other target, compared by identity, has this name. A null target matches none,
   * so any taken name fails. Names are compared null-safely.
   */
  public boolean uniqueTargetName(String nameToVerify, Target target) {
    for (Target t : allTargets.get()) {
      if (t != target && ComparisonUtil.equalsWithNull(t.name.get(), nameToVerify)) {
        return false;
      }
    }
    return true;
  }

  public boolean uniqueSampleName(String nameToVerify, Sample sample) {
    for (Sample s : samples.get()) {
      if (s != sample && ComparisonUtil.equalsWithNull(s.name.get(), nameToVerify)) {
        return false;
      }
    }
    return true;
  }

  public boolean uniqueRunName(String nameToVerify, Run run) {
    for (Run r : runs.get()) {
      if (r != run && ComparisonUtil.equalsWithNull(r.name.get(), nameToVerify)) {
        return false;
      }
    }
    return true;
  }

  public boolean uniqueInterrunCalibratorName(String nameToVerify, InterrunCalibrator interrunCalibrator) {
    for (InterrunCalibrator irc : interrunCalibrators.get()) {
      if (irc != interrunCalibrator && ComparisonUtil.equalsWithNull(irc.name.get(), nameToVerify)) {
        return false;
      }
    }
    return true;
  }

  public boolean uniqueStatisticsResultName(String nameToVerify, StatisticsResult statisticsResult) {
    for (StatisticsResult s : statisticsResults.get()) {
      if (s != statisticsResult && ComparisonUtil.equalsWithNull(s.name.get(), nameToVerify)) {
        return false;
      }
    }
    return true;
  }

  // * reference targets and targets of interest, derived from allTargets and the target types

  public final EditableSetBeed<Target> referenceTargets = new EditableSetBeed<Target>(owner);

  public final EditableSetBeed<Target> targetsOfInterest = new EditableSetBeed<Target>(owner);

  private final Listener<Event> targetTypeListener = new Listener<Event>() {
    @Override
    public void beedChanged(Event event) {
      calculateTargetTypeSets();
      recalculation.beedChanged(event);
    }
  };

  private final Listener<SetEvent<Target>> allTargetsListener = new Listener<SetEvent<Target>>() {
    @Override
    public void beedChanged(SetEvent<Target> event) {
      for (Target target : event.getAddedElements()) {
        target.targetType.addListener(targetTypeListener);
      }
      for (Target target : event.getRemovedElements()) {
        target.targetType.removeListener(targetTypeListener);
      }
      calculateTargetTypeSets();
    }
  };

  private void calculateTargetTypeSets() {
    Set<Target> references = new HashSet<Target>();
    Set<Target> ofInterest = new HashSet<Target>();
    for (Target target : allTargets.get()) {
      if (target.targetType.get() == TargetType.REFERENCE_TARGET) {
        references.add(target);
      } else if (target.targetType.get() == TargetType.TARGET_OF_INTEREST) {
        ofInterest.add(target);
      }
    }
    updateSet(referenceTargets, references);
    updateSet(targetsOfInterest, ofInterest);
  }

  /**
   * Changes the set by difference in one edit, and only when something changes.
   */
  private static <T> void updateSet(EditableSetBeed<T> setBeed, Collection<T> newElements) {
    Collection<T> removed = new ArrayList<T>(setBeed.get());
    removed.removeAll(newElements);
    Collection<T> added = new ArrayList<T>(newElements);
    added.removeAll(setBeed.get());
    if (!added.isEmpty() || !removed.isEmpty()) {
      BeedUtil.addToRemoveFromSetBeed(setBeed, added, removed);
    }
  }

  // * target sample combinations

  /**
   * Keyed by (target, sample); either may be null.
   */
  private final Map<List<Object>, TargetSampleCombination> targetSampleCombinations =
      new LinkedHashMap<List<Object>, TargetSampleCombination>();

  /**
   * The combinations of a target and a sample; those of wells with only one of the two are left out.
   */
  public Collection<TargetSampleCombination> getAllTargetSampleCombinations() {
    List<TargetSampleCombination> result = new ArrayList<TargetSampleCombination>();
    for (TargetSampleCombination tsc : targetSampleCombinations.values()) {
      if (tsc.getTarget() != null && tsc.getSample() != null) {
        result.add(tsc);
      }
    }
    return Collections.unmodifiableCollection(result);
  }

  /**
   * Registers a new combination with this experiment and with its target and sample, skipping
   * the side that is null.
   */
  public TargetSampleCombination findOrCreateTargetSampleCombination(Target target, Sample sample) {
    List<Object> key = Arrays.<Object>asList(target, sample);
    TargetSampleCombination tsc = targetSampleCombinations.get(key);
    if (tsc == null) {
      tsc = new TargetSampleCombination(target, sample, this);
      targetSampleCombinations.put(key, tsc);
      if (sample != null) {
        sample.addTargetSampleCombination(target, tsc);
      }
      if (target != null) {
        target.addTargetSampleCombination(sample, tsc);
      }
    }
    return tsc;
  }

  /**
   * Removes the combination from all sides, mirroring findOrCreateTargetSampleCombination.
   */
  public void removeTargetSampleCombination(Target target, Sample sample) {
    targetSampleCombinations.remove(Arrays.<Object>asList(target, sample));
    if (sample != null) {
      sample.removeTargetSampleCombination(target);
    }
    if (target != null) {
      target.removeTargetSampleCombination(sample);
    }
  }

  // * sample properties

  public Collection<String> getAllSamplePropertyValues(String propertyName) {
    return getAllSamplePropertyValues(propertyName, false);
  }

  /**
   * The distinct values of the property over the samples, sorted. With includeNull and no property
   * name, null is the only value, so a grouping by no property has one group; a sample without a
   * value adds none, as the sample properties grid offers these values in its combo.
   */
  public Collection<String> getAllSamplePropertyValues(String propertyName, boolean includeNull) {
    Set<String> values = new TreeSet<String>();
    for (Sample sample : samples.get()) {
      String value = propertyName == null ? null : sample.properties.get(propertyName);
      if (value != null) {
        values.add(value);
      }
    }
    List<String> result = new ArrayList<String>(values);
    if (includeNull && propertyName == null) {
      result.add(null);
    }
    return result;
  }

  // * calculated results, stored by the Calculator

  public final EditableSetBeed<Alert<?>> alerts = new EditableSetBeed<Alert<?>>(owner);

  public final AlertsData alertsData = new AlertsData();

  /**
   * Data the alerts refer to.
   */
  public static final class AlertsData extends AbstractAggregateBeed {

    public final EditableSetBeed<Target> noPositiveControlForTargets = new EditableSetBeed<Target>(this);

    public final EditableSetBeed<Sample> samplesMissingCustomNormalizationFactor = new EditableSetBeed<Sample>(this);

  }

  public final EditableLongBeed calculationFinishedCounter = new EditableLongBeed(owner);

  public final EditableLongBeed experimentChangedCounter = new EditableLongBeed(owner);

  public void incrementCalculationFinishedCounter() {
    setCounter(calculationFinishedCounter, calculationFinishedCounter.get() + 1);
  }

  public void incrementExperimentChangedCounter() {
    setCounter(experimentChangedCounter, experimentChangedCounter.get() + 1);
  }

  private static void setCounter(EditableLongBeed counter, Long value) {
    try {
      LongEdit edit = new LongEdit(counter);
      edit.setGoal(value);
      edit.perform();
    } catch (EditStateException e) {
      assert false : "Should not happen";
    } catch (IllegalEditException e) {
      assert false : "Should not happen";
    }
  }

  /**
   * The amplification efficiency type the calculation uses.
   */
  public final EditableEnumBeed<AmplificationEfficiencyType> calculatedAmplificationEfficiencyType =
      new EditableEnumBeed<AmplificationEfficiencyType>(owner);

  /**
   * The chosen type, except that a run-specific efficiency cannot serve replicates spread over
   * several runs: then the target-specific efficiency is used. Needs
   * targetSampleCombinationsInMultipleRuns.
   */
  public void calculateAmplificationEfficiencyType() {
    AmplificationEfficiencyType type = calcSettings.amplificationEfficiencyType.get();
    if (type == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC &&
        targetSampleCombinationsInMultipleRuns.getboolean()) {
      type = AmplificationEfficiencyType.TARGET_SPECIFIC;
    }
    BeedUtil.updateBeedValue(calculatedAmplificationEfficiencyType, type);
  }

  /**
   * True when the non-excluded wells of some target sample combination lie in more than one run.
   * Needs the runs of the combinations.
   */
  public final EditableBooleanBeed targetSampleCombinationsInMultipleRuns = new EditableBooleanBeed(owner);

  public void calculateTargetSampleCombinationsInMultipleRuns() {
    boolean result = false;
    for (TargetSampleCombination tsc : targetSampleCombinations.values()) {
      if (tsc.getRuns().size() > 1) {
        result = true;
        break;
      }
    }
    BeedUtil.updateBeedValue(targetSampleCombinationsInMultipleRuns, result);
  }

  public final EditableSetBeed<TargetRunCombination> allTargetRunCombinations =
      new EditableSetBeed<TargetRunCombination>(owner);

  public void calculateAllTargetRunCombinations() {
    Set<TargetRunCombination> result = new HashSet<TargetRunCombination>();
    for (Run run : runs.get()) {
      result.addAll(run.getTargetRunCombinations());
    }
    updateSet(allTargetRunCombinations, result);
  }

  /**
   * Combinations of positive and negative control samples, and those among them with a well that
   * fails its control. Need the control results of the wells.
   */
  public final EditableSetBeed<TargetSampleCombination> targetSampleCombinationsWithPositiveWells =
      new EditableSetBeed<TargetSampleCombination>(owner);
  public final EditableSetBeed<TargetSampleCombination> targetSampleCombinationsWithNegativeWells =
      new EditableSetBeed<TargetSampleCombination>(owner);
  public final EditableSetBeed<TargetSampleCombination> targetSampleCombinationsFailingWellPositives =
      new EditableSetBeed<TargetSampleCombination>(owner);
  public final EditableSetBeed<TargetSampleCombination> targetSampleCombinationsFailingWellNegatives =
      new EditableSetBeed<TargetSampleCombination>(owner);

  public void calculateTscWithSampleTypePositiveControl() {
    updateSet(targetSampleCombinationsWithPositiveWells, getTscsOfControls(true));
  }

  public void calculateTscWithSampleTypeNegativeControl() {
    updateSet(targetSampleCombinationsWithNegativeWells, getTscsOfControls(false));
  }

  public void calculateTscWithFailingPositives() {
    updateSet(targetSampleCombinationsFailingWellPositives, getTscsFailingControl(getTscsOfControls(true), true));
  }

  public void calculateTscWithFailingNegatives() {
    updateSet(targetSampleCombinationsFailingWellNegatives, getTscsFailingControl(getTscsOfControls(false), false));
  }

  private Collection<TargetSampleCombination> getTscsOfControls(boolean positive) {
    Collection<TargetSampleCombination> result = new ArrayList<TargetSampleCombination>();
    for (TargetSampleCombination tsc : targetSampleCombinations.values()) {
      SampleType type = tsc.getSample() == null ? null : tsc.getSample().sampleType.get();
      if (type != null && (positive ? type == SampleType.POSITIVE_CONTROL : type.isNegativeControl())) {
        result.add(tsc);
      }
    }
    return result;
  }

  private static Collection<TargetSampleCombination> getTscsFailingControl(
      Collection<TargetSampleCombination> tscs, boolean positive) {
    Collection<TargetSampleCombination> result = new ArrayList<TargetSampleCombination>();
    for (TargetSampleCombination tsc : tscs) {
      for (Well well : tsc.wells.get()) {
        EditableBooleanBeed passes = positive ? well.positiveControl : well.negativeControl;
        if (!Boolean.TRUE.equals(passes.get())) {
          result.add(tsc);
          break;
        }
      }
    }
    return result;
  }

  /**
   * Filled by the Calculator with the control targets; the sizes are stored as doubles.
   */
  public final Set<Target> positiveControlTargets = new HashSet<Target>();
  public final Set<Target> positiveControlTargetsThatPass = new HashSet<Target>();
  public final Set<Target> negativeControlTargets = new HashSet<Target>();
  public final Set<Target> negativeControlTargetsThatPass = new HashSet<Target>();

  public final EditableDoubleBeed positiveControlTargetsSize = new EditableDoubleBeed(owner);
  public final EditableDoubleBeed positiveControlTargetsThatPassSize = new EditableDoubleBeed(owner);
  public final EditableDoubleBeed negativeControlTargetsSize = new EditableDoubleBeed(owner);
  public final EditableDoubleBeed negativeControlTargetsThatPassSize = new EditableDoubleBeed(owner);

  /**
   * Combination sets filled by the Calculator.
   */
  public final EditableSetBeed<TargetSampleCombination> notEmptyTargetSampleCombinations =
      new EditableSetBeed<TargetSampleCombination>(owner);
  public final EditableSetBeed<TargetSampleCombination> notEmptyExcludedTargetSampleCombinations =
      new EditableSetBeed<TargetSampleCombination>(owner);
  public final EditableSetBeed<TargetSampleCombination> notEmptyNonNegativeControlTargetSampleCombinations =
      new EditableSetBeed<TargetSampleCombination>(owner);
  public final EditableSetBeed<TargetSampleCombination> targetSampleCombinationsFailingReplicatesControl =
      new EditableSetBeed<TargetSampleCombination>(owner);

  // * replicates summary: of the combinations with wells that are no negative control, how many
  // pass the replicates control ("cycles"), and the pass rate in percent

  private final EditableDoubleBeed combinations = new EditableDoubleBeed(owner);
  private final EditableDoubleBeed cycles = new EditableDoubleBeed(owner);
  private final EditableDoubleBeed passRate = new EditableDoubleBeed(owner);

  public DoubleBeed getCombinations() {
    return combinations;
  }

  public DoubleBeed getCycles() {
    return cycles;
  }

  public DoubleBeed getPassRate() {
    return passRate;
  }

  /**
   * Needs notEmptyNonNegativeControlTargetSampleCombinations.
   */
  public void calculateCombinations() {
    BeedUtil.updateBeedValue(combinations, (double) notEmptyNonNegativeControlTargetSampleCombinations.get().size());
  }

  /**
   * Needs the replicates control of the combinations.
   */
  public void calculateCycles() {
    int count = 0;
    for (TargetSampleCombination tsc : notEmptyNonNegativeControlTargetSampleCombinations.get()) {
      if (tsc.replicatesControl.getboolean()) {
        count++;
      }
    }
    BeedUtil.updateBeedValue(cycles, (double) count);
  }

  /**
   * Example: 12 of 16 combinations give 75. Without combinations there is no pass rate.
   */
  public void calculatePassRate() {
    Double result = null;
    if (combinations.get() != null && cycles.get() != null && combinations.get() > 0) {
      result = cycles.get() / combinations.get() * 100;
    }
    BeedUtil.updateBeedValue(passRate, result);
  }

  // * reference target stability

  private Set<Sample> excludedSamplesInTargetStabilityMeasureCalculations = new HashSet<Sample>();

  /**
   * The unknown samples left out of the target stability calculations for missing data.
   */
  public Set<Sample> getExcludedSamplesInTargetStabilityMeasureCalculations() {
    return Collections.unmodifiableSet(excludedSamplesInTargetStabilityMeasureCalculations);
  }

  public void checkOrCalculateTargetStabilityMeasure() {
    excludedSamplesInTargetStabilityMeasureCalculations = TargetStabilityCalculator.getExcludedSamples(this);
  }

  public final EditableDoubleBeed meanTargetStabilityMeasure = new EditableDoubleBeed(owner);

  public final EditableDoubleBeed meanCoefficientOfVariation = new EditableDoubleBeed(owner);

  /**
   * Mean of the reference targets' stability measures; NaN values are left out. Needs the
   * targets' stability measures.
   */
  public void calculateMeanTargetStabilityMeasure() {
    List<Double> values = new ArrayList<Double>();
    for (Target target : ModelUtil.getReferenceTargets(allTargets.get())) {
      values.add(target.targetStabilityMeasure.get());
    }
    BeedUtil.updateBeedValue(meanTargetStabilityMeasure,
        MathUtil.computeMean(MathUtil.filterNaN(MathUtil.filterNull(values))));
  }

  /**
   * Same as calculateMeanTargetStabilityMeasure, for the coefficients of variation.
   */
  public void calculateMeanCoefficientOfVariation() {
    List<Double> values = new ArrayList<Double>();
    for (Target target : ModelUtil.getReferenceTargets(allTargets.get())) {
      values.add(target.coefficientOfVariation.get());
    }
    BeedUtil.updateBeedValue(meanCoefficientOfVariation,
        MathUtil.computeMean(MathUtil.filterNaN(MathUtil.filterNull(values))));
  }

  /**
   * Replaced by the Calculator on each full calculation; null before the first one.
   */
  public GeNormResult geNormResult;

  /**
   * A sample beed with a direct setter; the change still goes through an edit, so listeners are
   * told.
   */
  public static final class ScalingSampleBeed extends EditableGenericBeed<Sample> {

    public ScalingSampleBeed(AggregateBeed owner) {
      super(owner);
    }

    public void set(Sample sample) {
      BeedUtil.updateBeedValue(this, sample);
    }

  }

  @Override
  protected String otherToStringInformation() {
    return new StringBuilder().append(", name: ").append(name.get()).toString();
  }

  @Override
  public void toString(StringBuffer buf, int nestingLevel) {
    super.toString(buf, nestingLevel);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("name: ").append(name.get())
       .append("\n");
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("description: ").append(description.get())
       .append("\n");
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("calculation settings");
    calcSettings.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("quality control settings");
    qcSettings.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("targets:\n");
    allTargets.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("samples:\n");
    samples.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("runs:\n");
    runs.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("conclusion: ").append(conclusion.get())
       .append("\n");
  }

}
