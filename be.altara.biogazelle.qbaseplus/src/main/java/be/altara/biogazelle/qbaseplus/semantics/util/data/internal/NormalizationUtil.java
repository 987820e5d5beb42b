/*
 * Sets the normalization type in calculation settings, either the kernel or project defaults or
 * one experiment's own settings. Every path builds an EnumEdit on normalizationType and performs
 * it; the Experiment overload first builds a join point and passes a closure to
 * CalculationControlledExperimentAspect, whose around advice leads to
 * changeNormalizationType_aroundBody0. The static join point part is built once, in the class
 * initializer.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledExperimentAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;

public class NormalizationUtil {
    /**
     * Describes execution of changeNormalizationType(Experiment, NormalizationType); set by
     * initJoinPoints and reused for every join point made for that method.
     */
    private static JoinPoint.StaticPart changeNormalizationTypeStaticPart;

    static {
        NormalizationUtil.initJoinPoints();
    }

	/**
	 * Builds the edit with normalizationTypeEdit and performs it at once; EditStateException is
	 * treated as impossible, while IllegalEditException from perform reaches the caller.
	 */
	public static void changeNormalizationTypeLocally(ExperimentCalculationSettings calcSettings, NormalizationType normalizationType) throws IllegalEditException {
		assert calcSettings != null;
		try {
			NormalizationUtil.normalizationTypeEdit(calcSettings, normalizationType).perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static EnumEdit<NormalizationType> normalizationTypeEdit(ExperimentCalculationSettings calcSettings, NormalizationType normalizationType) {
		assert calcSettings != null;
		try {
			// Binds the edit to calcSettings.normalizationType with the new value as its goal; the
			// caller decides when to perform it.
			EnumEdit<NormalizationType> edit = new EnumEdit<NormalizationType>(calcSettings.normalizationType);
			edit.setGoal(normalizationType);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeNormalizationType(Kernel kernel, NormalizationType normalizationType) throws IllegalEditException {
		assert kernel != null;
		NormalizationUtil.changeNormalizationTypeLocally(kernel.defaultExperimentCalcSettings, normalizationType);
	}
	
	public static void changeNormalizationType(Project project, NormalizationType normalizationType) throws IllegalEditException {
		NormalizationUtil.changeNormalizationTypeLocally(project.defaultExperimentCalcSettings, normalizationType);
	}
	
	/**
	 * Unlike the Kernel and Project overloads, this one routes through the calculation aspect
	 * before the settings are edited.
	 */
	@CalculationControlled
	public static void changeNormalizationType(Experiment experiment, NormalizationType normalizationType) throws IllegalEditException {
		try {
			// This and target are null because the method is static; the two arguments are
			// recorded in declaration order.
			JoinPoint joinPoint = Factory.makeJP(changeNormalizationTypeStaticPart, null, null, experiment, normalizationType);
			CalculationControlledExperimentAspect aspect = CalculationControlledExperimentAspect.aspectOf();
			// The order must match the indexes NormalizationUtil$AjcClosure1.run reads: 0
			// experiment, 1 type, 2 join point.
			Object[] closureState = new Object[] {experiment, normalizationType, joinPoint};
			// the aspect runs the actual body through the closure
			aspect.aroundExperimentMethod1(new NormalizationUtil$AjcClosure1(closureState).linkClosureAndJoinPoint(65536), experiment);
		} catch (Throwable t) {
			// Any throwable from the aspect or the body, IllegalEditException included, is thrown
			// on unchanged.
			throw NormalizationUtil.rethrow(t);
		}
	}

	/**
	 * Runs once the aspect proceeds through the closure; edits the experiment's own calcSettings
	 * rather than any defaults.
	 */
	static final void changeNormalizationType_aroundBody0(Experiment experiment, NormalizationType normalizationType, JoinPoint joinPoint) throws IllegalEditException {
		assert experiment != null;
		NormalizationUtil.changeNormalizationTypeLocally(experiment.calcSettings, normalizationType);
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("NormalizationUtil.java", NormalizationUtil.class);
		changeNormalizationTypeStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "changeNormalizationType",
				"be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil",
				"be.altara.biogazelle.qbaseplus.semantics.Experiment:be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType",
				"experiment:normalizationType", "org.beedraz.semantics_II.IllegalEditException", "void"), 74);
	}

	// throws any throwable unchecked, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The RuntimeException return type lets callers write throw rethrow(t), so the compiler
		// treats the call as ending the method.
		throw (T) thrown;
	}
}
