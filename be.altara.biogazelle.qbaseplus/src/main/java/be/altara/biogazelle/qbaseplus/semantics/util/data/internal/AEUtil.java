/*
 * Changes amplification efficiency values, their standard errors and the amplification efficiency
 * type. It does this by building single-property edits and performing them. The public change
 * methods for an experiment or a target do not edit directly. Each packs its arguments and a join
 * point into a closure and hands it to the experiment or target calculation control aspect. When
 * that aspect runs the closure, its run method calls the matching package-private body method
 * here, which builds the edit through the matching ...Edit factory and performs it. Type changes
 * on the kernel or project defaults skip the aspects and perform the edit at once.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledExperimentAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledTargetAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;

@SuppressWarnings("boxing")
public class AEUtil {

	/**
	 * Join point descriptions, one per calculation-controlled change method, built once in the
	 * static initializer. Each change method passes its own description to Factory.makeJP, so the
	 * aspect is told which method and signature it is running around.
	 */
	private static StaticPart changeAeExperimentPart;
	private static StaticPart changeSeAeExperimentPart;
	private static StaticPart changeAeTargetPart;
	private static StaticPart changeSeAeTargetPart;
	private static StaticPart changeAeTypeExperimentPart;

	// join point descriptions handed to the calculation control aspects
	static {
		// Each signature string lists parameter types and parameter names separated by colons, in
		// the same order as the declared method parameters, together with the declared exception
		// and the void return type.
		Factory factory = new Factory("AEUtil.java", AEUtil.class);
		changeAeExperimentPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "changeAmplificationEfficiency",
				"be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil",
				"be.altara.biogazelle.qbaseplus.semantics.Experiment:java.lang.Double",
				"experiment:amplificationEfficiency", "org.beedraz.semantics_II.IllegalEditException", "void"), 29);
		changeSeAeExperimentPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "changeStandardErrorAmplificationEfficiency",
				"be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil",
				"be.altara.biogazelle.qbaseplus.semantics.Experiment:java.lang.Double",
				"experiment:standardErrorAmplificationEfficiency", "org.beedraz.semantics_II.IllegalEditException",
				"void"), 65);
		changeAeTargetPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "changeAmplificationEfficiency",
				"be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil",
				"be.altara.biogazelle.qbaseplus.semantics.Target:java.lang.Double",
				"target:amplificationEfficiency", "org.beedraz.semantics_II.IllegalEditException", "void"), 103);
		changeSeAeTargetPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "changeStandardErrorAmplificationEfficiency",
				"be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil",
				"be.altara.biogazelle.qbaseplus.semantics.Target:java.lang.Double",
				"target:standardErrorAmplificationEfficiency", "org.beedraz.semantics_II.IllegalEditException", "void"),
				140);
		changeAeTypeExperimentPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "changeAmplificationEfficiencyType",
				"be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil",
				"be.altara.biogazelle.qbaseplus.semantics.Experiment:be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType",
				"experiment:amplificationEfficiencyType", "org.beedraz.semantics_II.IllegalEditException", "void"), 240);
	}

	/**
	 * Only static members, so no instances are made.
	 */
	private AEUtil() {}

	/**
	 * change the amplification efficiency of the given experiment
	 */
	@CalculationControlled
	@SuppressWarnings({"null", "synthetic-access"})
	public static void changeAmplificationEfficiency(Experiment experiment,
			Double amplificationEfficiency)
			throws IllegalEditException {
		try {
			// The join point carries the static part plus the experiment and new value as its
			// arguments. This and target are null because the method is static.
			JoinPoint point = Factory.makeJP(changeAeExperimentPart, null, null, experiment, amplificationEfficiency);
			// 65536: AspectJ closure flags
			CalculationControlledExperimentAspect.aspectOf().aroundExperimentMethod1(
					new ExperimentAeClosure(new Object[] {experiment, amplificationEfficiency, point})
							.linkClosureAndJoinPoint(65536),
					experiment);
		} catch (Throwable exc) {
			// Whatever the aspect or the body throws escapes unchanged, including
			// IllegalEditException or an unchecked exception. sneakyThrow never returns normally;
			// the throw keyword only lets the method end here.
			throw sneakyThrow(exc);
		}
	}

	@SuppressWarnings({"boxing", "null", "cast"})
	public static DoubleEdit amplificationEfficiencyEdit(Experiment experiment,
			Double amplificationEfficiency) {
		// Returns an edit that has not been performed yet; the body methods call perform() on it.
		// The goal is passed through as given, so a null amplification efficiency becomes a null
		// goal.
		assert experiment != null;
		
		try {
			// The edit targets the actual-value part of the experiment's editableAe holder. The
			// standard error edit targets the error part of the same holder, so the two values are
			// changed independently.
			DoubleEdit result = new DoubleEdit((experiment.editableAe.getActual()));
			result.setGoal(amplificationEfficiency);
			return result;
		} catch (EditStateException exc) {
			// setGoal on a freshly built edit is not expected to fail. If it does and assertions
			// are disabled, the method returns null.
			assert false : "Should not happen";
			return null;
		}
	}
	
	/**
	 * set the standard error on the amplification efficiency of the given experiment
	 */
	@CalculationControlled
	@SuppressWarnings({"null", "synthetic-access"})
	public static void changeStandardErrorAmplificationEfficiency(Experiment experiment,
			Double standardErrorAmplificationEfficiency)
			throws IllegalEditException {
		try {
			// Same flow as the experiment amplification efficiency change, but with its own join
			// point description and a closure whose body edits the error part instead of the
			// actual value.
			JoinPoint point = Factory.makeJP(changeSeAeExperimentPart, null, null, experiment,
					standardErrorAmplificationEfficiency);
			CalculationControlledExperimentAspect.aspectOf().aroundExperimentMethod1(
					new ExperimentSeAeClosure(new Object[] {experiment, standardErrorAmplificationEfficiency, point})
							.linkClosureAndJoinPoint(65536),
					experiment);
		} catch (Throwable exc) {
			throw sneakyThrow(exc);
		}
	}

	@SuppressWarnings({"boxing", "null", "cast"})
	public static DoubleEdit standardErrorAmplificationEfficiencyEdit(Experiment experiment,
			Double standardErrorAmplificationEfficiency) {
		assert experiment != null;
		
		try {
			// getError() selects the standard error part of the same editableAe holder whose
			// getActual() part the value edit uses.
			DoubleEdit result = new DoubleEdit((experiment.editableAe.getError()));
			result.setGoal(standardErrorAmplificationEfficiency);
			return result;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	// -----------------------------------------------------------------------
	
	
	/**
	 * change the amplification efficiency of the given target
	 */
	@CalculationControlled
	public static void changeAmplificationEfficiency(Target target, Double amplificationEfficiency)
			throws IllegalEditException {
		try {
			// For a target, the target aspect and TargetAeClosure are used instead of the
			// experiment aspect. The closure state is laid out the same way: subject, value, join
			// point.
			JoinPoint point = Factory.makeJP(changeAeTargetPart, null, null, target, amplificationEfficiency);
			CalculationControlledTargetAspect.aspectOf().aroundTargetMethod1(
					new TargetAeClosure(new Object[] {target, amplificationEfficiency, point})
							.linkClosureAndJoinPoint(65536),
					target);
		} catch (Throwable exc) {
			throw sneakyThrow(exc);
		}
	}


	@SuppressWarnings({"boxing", "null", "unused"})
	public static DoubleEdit amplificationEfficiencyEdit(Target target,
			Double amplificationEfficiency) {
		// Dependencies : (arguments) - editableAe
		assert target != null;
		// Same pattern as the experiment version, but it reads target.editableAe. The edit is
		// returned unperformed.
		DoubleEdit edit = null;

		try {
			edit = new DoubleEdit((target.editableAe.getActual()));
			edit.setGoal(amplificationEfficiency);
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
		return edit;
	}


	/**
	 * set the standard error on the amplification efficiency of the given target
	 */
	@CalculationControlled
	public static void changeStandardErrorAmplificationEfficiency(Target target,
			Double standardErrorAmplificationEfficiency)
			throws IllegalEditException {
		try {
			JoinPoint point = Factory.makeJP(changeSeAeTargetPart, null, null, target,
					standardErrorAmplificationEfficiency);
			CalculationControlledTargetAspect.aspectOf().aroundTargetMethod1(
					new TargetSeAeClosure(new Object[] {target, standardErrorAmplificationEfficiency, point})
							.linkClosureAndJoinPoint(65536),
					target);
		} catch (Throwable exc) {
			throw sneakyThrow(exc);
		}
	}


	@SuppressWarnings({"boxing", "null", "unused"})
	public static DoubleEdit standardErrorAmplificationEfficiencyEdit(Target target,
			Double standardErrorAmplificationEfficiency) {
		// Dependencies : (arguments) - editableAe
		assert target != null;
		// Builds an unperformed edit on the error part of the target's editableAe. As with the
		// other factories, an unexpected EditStateException yields null when assertions are off.
		DoubleEdit edit = null;

		try {
			edit = new DoubleEdit((target.editableAe.getError()));
			edit.setGoal(standardErrorAmplificationEfficiency);
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
		return edit;
	}


	// ------------------------------------------------------------------------------------------------------
	// AmplificationEfficiencyType
	// ------------------------------------------------------------------------------------------------------
	
	public static void changeAmplificationEfficiencyTypeLocally(ExperimentCalculationSettings calculationSettings,
			AmplificationEfficiencyType amplificationEfficiencyType) throws IllegalEditException {
		// Builds and performs the type edit right away, with no calculation control aspect around
		// it. This is the shared path for the kernel default, the project default and, through the
		// experiment type body, an experiment's own settings.
		assert calculationSettings != null;
		try {
			AEUtil.amplificationEfficiencyTypeEdit(calculationSettings, amplificationEfficiencyType).perform();
		} catch (EditStateException exc) {
			assert false : "Should not happen";
		}
	}


	public static EnumEdit<AmplificationEfficiencyType> amplificationEfficiencyTypeEdit(ExperimentCalculationSettings calculationSettings,
			AmplificationEfficiencyType amplificationEfficiencyType) {
		assert calculationSettings != null;
		
		try {
			// The edit wraps the amplificationEfficiencyType property of the given settings
			// object. Which settings object is passed decides whether a global default, a project
			// default or one experiment's setting changes.
			EnumEdit<AmplificationEfficiencyType> result = new EnumEdit<AmplificationEfficiencyType>(calculationSettings.amplificationEfficiencyType);
			result.setGoal(amplificationEfficiencyType);
			return result;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	/**
	 * global default
	 */
	@SuppressWarnings("static-method")
	public static void changeAmplificationEfficiencyType(Kernel kernel, AmplificationEfficiencyType amplificationEfficiencyType)
			throws IllegalEditException {
		assert kernel != null;
		// The global default lives in kernel.defaultExperimentCalcSettings. It is edited directly,
		// without the calculation control aspect.
		AEUtil.changeAmplificationEfficiencyTypeLocally(kernel.defaultExperimentCalcSettings, amplificationEfficiencyType);
	}
	
	/**
	 * project wide default
	 */
	public static void changeAmplificationEfficiencyType(Project project, AmplificationEfficiencyType amplificationEfficiencyType)
			throws IllegalEditException {
		// The project default lives in project.defaultExperimentCalcSettings. It is edited
		// directly, like the kernel default.
		AEUtil.changeAmplificationEfficiencyTypeLocally(project.defaultExperimentCalcSettings, amplificationEfficiencyType);
	}
	
	/**
	 * overrule the default (global or project wide)
	 */
	@CalculationControlled
	public static void changeAmplificationEfficiencyType(Experiment experiment, AmplificationEfficiencyType amplificationEfficiencyType)
			throws IllegalEditException {
		try {
			// Unlike the kernel and project defaults, the per-experiment type change goes through
			// the experiment calculation control aspect. The closure then edits
			// experiment.calcSettings.
			JoinPoint point = Factory.makeJP(changeAeTypeExperimentPart, null, null, experiment,
					amplificationEfficiencyType);
			CalculationControlledExperimentAspect.aspectOf().aroundExperimentMethod1(
					new ExperimentAeTypeClosure(new Object[] {experiment, amplificationEfficiencyType, point})
							.linkClosureAndJoinPoint(65536),
					experiment);
		} catch (Throwable exc) {
			throw sneakyThrow(exc);
		}
	}

	// ------------------------------------------------------------------------------------------------------
	// bodies run by the calculation control aspects
	// ------------------------------------------------------------------------------------------------------

	static final void changeAmplificationEfficiencyExperimentBody(Experiment experiment,
			Double amplificationEfficiency, JoinPoint point) throws IllegalEditException {
		// Called from ExperimentAeClosure.run. The point argument is not read here. The
		// EditStateException catch mirrors the factory's own "should not happen" case.
		try {
			amplificationEfficiencyEdit(experiment, amplificationEfficiency).perform();
		} catch (EditStateException exc) {
			assert false : "Should not happen";
		}
	}

	static final void changeStandardErrorAmplificationEfficiencyExperimentBody(Experiment experiment,
			Double standardErrorAmplificationEfficiency, JoinPoint point) throws IllegalEditException {
		try {
			standardErrorAmplificationEfficiencyEdit(experiment, standardErrorAmplificationEfficiency).perform();
		} catch (EditStateException exc) {
			assert false : "Should not happen";
		}
	}

	static final void changeAmplificationEfficiencyTargetBody(Target target,
			Double amplificationEfficiency, JoinPoint point) throws IllegalEditException {
		// The assertion repeats the factory's precondition before the edit is built and performed.
		assert target != null;
		try {
			amplificationEfficiencyEdit(target, amplificationEfficiency).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeStandardErrorAmplificationEfficiencyTargetBody(Target target,
			Double standardErrorAmplificationEfficiency, JoinPoint point) throws IllegalEditException {
		try {
			standardErrorAmplificationEfficiencyEdit(target, standardErrorAmplificationEfficiency).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeAmplificationEfficiencyTypeExperimentBody(Experiment experiment,
			AmplificationEfficiencyType amplificationEfficiencyType, JoinPoint point) throws IllegalEditException {
		assert experiment != null;
		// Edits the experiment's own calcSettings, so this experiment stops following the kernel
		// or project default settings objects.
		changeAmplificationEfficiencyTypeLocally(experiment.calcSettings, amplificationEfficiencyType);
	}

	/**
	 * rethrows the given throwable unchanged, without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type parameter T is erased at run time, so it causes no
		// ClassCastException. The original throwable, checked or not, is thrown from a method that
		// declares no checked exception.
		throw (T) thrown;
	}
}
