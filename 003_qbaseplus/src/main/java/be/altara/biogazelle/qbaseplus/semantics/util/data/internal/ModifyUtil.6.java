package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Machine;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledSampleAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledWellAspect;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RectangleMapping;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RotorMapping;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.WellPositionMapping;
import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.string.StringEdit;

public class ModifyUtil {

    // static join point parts of the aspect-controlled methods below
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;


    /**
     * Returns the first sample, in the calibrator's iteration order, whose name equals label
     * ignoring case, or null if none matches. A sample with a null name never matches.
     */
    public static Sample findSampleIgnoreCase(String label, InterrunCalibrator interrunCalibrator) {
        assert interrunCalibrator != null;
        assert label != null;

        final Iterator<Sample> iterator = interrunCalibrator.samples.get().iterator();
        while (iterator.hasNext()) {
            Sample sample = iterator.next();
            String nextName = sample.name.get();
            if (label.equalsIgnoreCase(nextName)) {
                return sample;
            }
        }
        return null;
    }

    /**
     * The make is set before the model. Either call may throw IllegalEditException, and then no
     * machine is returned.
     */
    public static Machine createMachine(String make, String model) throws IllegalEditException {
        final Machine machine = new Machine();
        changeMake(machine, make);
        changeModel(machine, model);
        return machine;
    }

    /**
     * EditStateException is treated as impossible. With assertions disabled it is ignored and the
     * make stays unchanged.
     */
    public static void changeMake(Machine machine, String make) throws IllegalEditException {
        assert machine != null;
        try {
            makeEdit(machine, make).perform();
        }
        catch (EditStateException ex) {
            assert false : "Shouldn't happen";
        }
    }

    /**
     * Builds the edit without performing it, so a caller can run it or combine it with other
     * edits. It returns null only if setting the goal throws EditStateException while assertions
     * are disabled.
     */
    public static StringEdit makeEdit(Machine machine, String make){
    	assert machine != null;
        try {
        	StringEdit makeSetter = new StringEdit(machine.make);
            makeSetter.setGoal(make);
            return makeSetter;
        }
        catch (EditStateException ex) {
            assert false : "Should not happen";
        }
        return null;

    }

    public static void changeModel(Machine machine, String model) throws IllegalEditException{
    	try {
    		modelEdit(machine, model).perform();
        } catch (EditStateException ex) {
            assert false : "Shouldn't happen";
        }
    }

    /**
     * Same contract as makeEdit, but for the model property.
     */
    public static StringEdit modelEdit(Machine machine, String model){
    	assert machine != null;
        try {
        	StringEdit modelSetter = new StringEdit(machine.model);
            modelSetter.setGoal(model);
            return modelSetter;
        }
        catch (EditStateException ex) {
            assert false : "Should not happen";
        }
        return null;
    }


    /**
     * The well is constructed with its run first, because initialiseWell reads the run to find the
     * experiment and the target-run combinations. It returns null only on EditStateException with
     * assertions disabled.
     */
    public static Well createWell(Target target, Sample sample, Run run, Double cqvalue) throws IllegalEditException {
        try {
            assert run != null;
            final Well well = new Well(run);
            initialiseWell(well, target, sample, cqvalue);
            return well;
        }
        catch (EditStateException ex) {
            assert false : "Should not happen";
        }
        return null;
    }

    /**
     * Target and sample are assigned before the Cq value.
     */
    public static void initialiseWell(Well well, Target target, Sample sample, Double cqvalue)
        throws EditStateException, IllegalEditException {
        changeTargetSample(well, target, sample);
        changeCqValue(well, cqvalue);
    }

    /**
     * The lookup itself is delegated to the run.
     */
    public static Well findWell(String position, Run run) {
        assert run != null;
        assert position != null;
        return run.findWell(position);
    }

    @CalculationControlled
    public static void changePosition(Well well, String position) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_30, null, null, well, position);
            Object[] closureState = new Object[] {well, position, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            // The well, position and join point are handed to the closure. The advice receives the
            // well and decides how the edit is run.
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure77(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            // Any Throwable from the advice, including checked ones this method does not declare,
            // is passed on by rethrow$.
            throw rethrow$(undeclared);
        }
    }

    @CalculationControlled
    public static void changeCqValue(Well well, Double cqValue) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_31, null, null, well, cqValue);
            Object[] closureState = new Object[] {well, cqValue, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure79(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


    /**
     * The mapping follows the run type: RECTANGLE or ROTOR. For any other type it returns null
     * when assertions are disabled. A null run type trips the assertion above, or else falls
     * through to the same null.
     */
    public static WellPositionMapping getWellPositionMapping(Run run) {
        assert run != null;
        assert run.runType.get() != null;

        final WellPositionMapping wellPositionMapping;
        if (run.runType.get() == RunType.RECTANGLE) {
            wellPositionMapping = new RectangleMapping(run);
        }
        else if (run.runType.get() == RunType.ROTOR) {
            wellPositionMapping = new RotorMapping(run);
        }
        else {
            assert false : "Shouldn't happen: unknown run type";
            wellPositionMapping = null;
        }
        return wellPositionMapping;
    }

    @CalculationControlled
    public static void changeQuantity(Double quantity, Sample sample) throws IllegalEditException {
        try {
            // the edit itself runs inside the sample calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_32, null, null, quantity, sample);
            Object[] closureState = new Object[] {quantity, sample, point};
            CalculationControlledSampleAspect aspect = CalculationControlledSampleAspect.aspectOf();
            aspect.aroundSampleMethod2(new ModifyUtil$AjcClosure81(closureState).linkClosureAndJoinPoint(65536), sample);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Builds an unperformed edit on the sample's quantity. It returns null only on
     * EditStateException with assertions disabled.
     */
    public static DoubleEdit quantityEdit(Sample sample, Double quantity){
    	assert sample!=null;
    	try {
			final DoubleEdit quantityEdit = new DoubleEdit(sample.quantity);
			quantityEdit.setGoal(quantity);
			return quantityEdit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
		return null;
    }

    /**
     * This change does not pass through the calculation control advice, unlike changeQuantity.
     */
    public static void changeCustomNormalizationFactor(Sample sample, Double customNormalizationFactor) throws IllegalEditException {
    	try {
    		customNormalizationFactorEdit(sample,customNormalizationFactor).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
    }

    /**
     * Builds an unperformed edit on customNormalizationFactor. It returns null only on
     * EditStateException with assertions disabled.
     */
    public static DoubleEdit customNormalizationFactorEdit(Sample sample, Double customNormalizationFactor){
    	assert sample!=null;
		try {
			final DoubleEdit customNormalizationFactorEditEdit
            = new DoubleEdit(sample.customNormalizationFactor);
			customNormalizationFactorEditEdit.setGoal(customNormalizationFactor);
			return customNormalizationFactorEditEdit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
		return null;
    }

    @CalculationControlled
	public static void changeExcludedManually(Well well, Boolean excluded) throws IllegalEditException{
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_33, null, null, well, excluded);
            Object[] closureState = new Object[] {well, excluded, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure83(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


    /**
     * Order matters here. The old combination and old target are read before the well is
     * reassigned, because afterwards the well no longer points to them. The target-run combination
     * is ensured before the reassignment. Both cleanups run after it, because they count the wells
     * that still refer to the old values.
     */
    private static void changeTargetSample(Well well, Target target, Sample sample) throws IllegalEditException {
        try {
        	assert well != null;
        	final TargetSampleCombination oldTsc = well.targetSampleCombination.getOne();

        	final Experiment experiment = well.getRun().experiment.getOne();
        	final TargetSampleCombination tsc = experiment.findOrCreateTargetSampleCombination(target, sample);
        	final Target oldTarget = well.getTarget();

        	checkTargetRunCombination(target, well.getRun());
        	changeTargetSampleCombination(well,tsc);
        	checkAndRemoveTargetSampleCombination(oldTsc, tsc);
        	checkAndRemoveTargetRunCombination(well.getRun(), oldTarget);
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}

    }

    /**
     * Makes sure the run has a combination for the target before any of its wells is moved to that
     * target.
     */
    private static void checkTargetRunCombination(Target target, Run run) {
		run.findOrCreateTargetRunCombination(target);
	}

	/**
	 * The edit is performed right away; callers need not call perform().
	 */
	public static void changeTargetSampleCombination(Well well, TargetSampleCombination tsc)
			throws IllegalEditException {
		assert well != null;

		try {
			// A null tsc gives a null goal, which detaches the well from any target-sample
			// combination.
			final BidirToManyBeed<TargetSampleCombination, Well> targetSampleCombinationGoal = (tsc == null ? null : tsc.wells);
			final BidirToOneEdit<TargetSampleCombination, Well> tscEdit = new BidirToOneEdit<TargetSampleCombination, Well>(
					well.targetSampleCombination);
			tscEdit.setGoal(targetSampleCombinationGoal);
			tscEdit.perform();
		} catch (EditStateException ex) {
			assert false : "Should not happen";
		}

	}

    @CalculationControlled
	public static void changeSample(Well well, Sample sample) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_34, null, null, well, sample);
            Object[] closureState = new Object[] {well, sample, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure87(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
	}

    @CalculationControlled
	public static void removeSample(Well well) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_35, null, null, well);
            Object[] closureState = new Object[] {well, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure89(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
	}


    @CalculationControlled
	public static void changeTarget(Well well, Target target) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_36, null, null, well, target);
            Object[] closureState = new Object[] {well, target, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure93(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
	}

    @CalculationControlled
	public static void removeTarget(Well well) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_37, null, null, well);
            Object[] closureState = new Object[] {well, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure95(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
	}


    /**
     * The old combination is removed from its experiment only if three things hold: the well had
     * one, no well points to it any more, and it is not the combination the well was just given.
     * If oldTsc is null, nothing happens.
     */
    public static void checkAndRemoveTargetSampleCombination(TargetSampleCombination oldTsc,
			TargetSampleCombination tsc) throws EditStateException,
			IllegalEditException {

		// The size check reads oldTsc.wells after the reassignment, so it relies on
		// changeTargetSampleCombination having updated that side of the association.
		if (oldTsc != null // if well had a TSC before
				&& oldTsc.wells.get().size() == 0 // and oldTsc has no well that point to it anymore
				&& oldTsc != tsc) // and well has new different TSC
		{
			Experiment experiment = oldTsc.getExperiment();
			experiment.removeTargetSampleCombination(oldTsc.getTarget(), oldTsc.getSample());
		}

	}

	/**
	 * The run's combination for oldTarget is removed only when no well of the run still has that
	 * target. This must be called after the well's target has changed, or the well itself keeps
	 * the combination alive.
	 */
	public static void checkAndRemoveTargetRunCombination(Run run, Target oldTarget) {
		if (!containsTarget(run, oldTarget)) {
			run.removeTargetRunCombination(oldTarget);
		}
	}

	private static boolean containsTarget(Run run, Target oldTarget) {
		for (Well well : run.wells) {
			// Targets are matched by identity, not by name.
			if (well.getTarget() == oldTarget) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies an experiment's name, description, conclusion, and calculation and quality-control
	 * settings. Targets, runs and samples are recreated as new objects from their names. Wells are
	 * not copied, so the copied runs start empty and have no target-sample combinations.
	 */
	static final Experiment copyExperiment_aroundBody0(Experiment experiment, JoinPoint point)
			throws IllegalEditException {
		Experiment copy = createExperiment(experiment.name.get(),
				experiment.description.get());

		changeConclusion(copy, experiment.conclusion.get());

		// calculation settings
		AEUtil.changeAmplificationEfficiency(copy, experiment.editableAe
				.getActual().get());
		AEUtil.changeStandardErrorAmplificationEfficiency(copy, experiment.editableAe
				.getError().get());

		// These calcSettings setters act only on the copy's settings.
		AEUtil.changeAmplificationEfficiencyTypeLocally(copy.calcSettings,
				experiment.calcSettings
						.amplificationEfficiencyType.get());
		NormalizationUtil.changeNormalizationTypeLocally(copy.calcSettings,
				experiment.calcSettings.normalizationType.get());
		AverageCalculationUtil.changeAverageCalculationTypeLocally(copy.calcSettings,
				experiment.calcSettings.averageCalculationType.get());
		changeCalculationPathWay(copy.calcSettings,
				experiment.calcSettings.calculationPathWay.get());
		changeNumberOfPCRReplicates(copy.calcSettings, experiment
				.calcSettings.numberOfPCRReplicates.get());

		// quality control settings
		changeCoefficientOfVariation(copy.qcSettings,
				experiment.qcSettings
						.coefficientOfVariation.get());
		changeTargetStabilityMeasure(copy.qcSettings,
				experiment.qcSettings
						.targetStabilityMeasure.get());
		changeNegativeControlThreshold(copy.qcSettings,
				experiment.qcSettings
						.negativeControlThreshold.get());
		changeTechnicalReproducability(copy.qcSettings,
				experiment.qcSettings
						.technicalReproducability.get());
		changeWellMaximumCqEnabled(copy.qcSettings,
				experiment.qcSettings
						.wellMaximumCqEnabled.get());
		changeWellMinimumCqEnabled(copy.qcSettings,
				experiment.qcSettings
						.wellMinimumCqEnabled.get());
		changeWellMaximumCq(copy.qcSettings,
				experiment.qcSettings
						.wellMaximumCq.get());
		changeWellMinimumCq(copy.qcSettings,
				experiment.qcSettings
						.wellMinimumCq.get());
		changeTargetSampleCombinationAverageCqEnabled(
				copy.qcSettings,
				experiment.qcSettings
						.targetSampleCombinationAverageCqEnabled.get());
		changeTargetSampleCombinationAverageCq(
				copy.qcSettings,
				experiment.qcSettings
						.targetSampleCombinationAverageCq.get());
		changeDifferenceNegativeControlEnabled(
				copy.qcSettings,
				experiment.qcSettings
						.differenceNegativeControlEnabled.get());
		changeDifferenceNegativeControl(
				copy.qcSettings,
				experiment.qcSettings
						.differenceNegativeControl.get());
		changeLowerBoundaryNormalCopy(copy.qcSettings,
				experiment.qcSettings
						.lowerBoundaryNormalCopy.get());
		changeUpperBoundaryNormalCopy(copy.qcSettings,
				experiment.qcSettings
						.upperBoundaryNormalCopy.get());
		changeMaxCriteriaForPositiveControl(
				copy.qcSettings,
				experiment.qcSettings
						.maxCriteriaForPositiveControl.get());
		changeMinCriteriaForPositiveControl(
				copy.qcSettings,
				experiment.qcSettings
						.minCriteriaForPositiveControl.get());

		// refs
		for (Target ref : experiment.referenceTargets.get()) {
			// The copy gets a new Target with the same name, not the original instance.
			Target refCopy = createTarget(ref.name.get());
			addReferenceTargets(copy, refCopy);
		}

		for (Target toi : experiment.targetsOfInterest.get()) {
			Target toiCopy = createTarget(toi.name.get());
			addTargetsOfInterest(copy, toiCopy);
		}

		for (Run run : experiment.runs.get()) {
			// Only the run's name is carried over.
			Run runCopy = createRun(run.name.get());
			addRuns(copy, runCopy);
		}

		for (Sample sample : experiment.samples.get()) {
			Sample sampleCopy = createSample(sample.name.get());
			// The sample type and quantity are copied onto the new sample. The quantity goes
			// through changeQuantity and therefore through the sample calculation control advice.
			changeSampleType(sample.sampleType.get(),sampleCopy);
			changeQuantity(sample.quantity.get(),sampleCopy);
			addSamples(copy,sampleCopy);
		}

		return copy;
	}

	/**
	 * Body of changeName, run by its advice. The name edit is built and performed in one step.
	 */
	static final void changeName_aroundBody2(Experiment experiment, final String name, JoinPoint point)
			throws IllegalEditException {
		try {
			nameEdit(experiment, name).perform();
		} catch (EditStateException ex) {
			assert false : "Should not happen";
		}
	}

	static final void changeDescription_aroundBody4(Experiment experiment,
			final String newDescription, JoinPoint point) throws IllegalEditException {
		try {
			descriptionEdit(experiment, newDescription).perform();
		} catch (EditStateException ex) {
			assert false : "Should not happen";
		}
	}

	/**
	 * Body of changeConclusion. It requires a non-null experiment.
	 */
	static final void changeConclusion_aroundBody6(Experiment experiment,
			final String conclusion, JoinPoint point) throws IllegalEditException {
		assert experiment != null;
		try {
			conclusionEdit(experiment, conclusion).perform();
		} catch (EditStateException ex) {
			assert false : "Should not happen";
		}
	}
}
