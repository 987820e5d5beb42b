/*
 * Intercepts calls to calculation-controlled methods that take a Well or a Well array among their
 * first five arguments. Each call is passed to the inherited aroundMethod together with the
 * experiment or experiments those wells belong to. There are five advices per argument kind
 * because an AspectJ args pattern binds one fixed position, so a well argument after the fifth is
 * not matched here. Experiments are found through each well's run, so a well with no run yields
 * null. A single shared instance is used for all advice.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.aop;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Well;

import java.util.HashSet;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Aspect that performs the calculation control when methods marked with
 * annotation @CalculationControlled modify wells in the semantics model.
 */
@Aspect
public final class CalculationControlledWellAspect
        extends AbstractCalculationControlledAspect {

    /**
     * Matches when the first argument is a Well; whatever aroundMethod returns is returned as the
     * result of the intercepted call.
     */
    @Around("calculationControlledMethod() && args(well,..)")
    public Object aroundWellMethod1(ProceedingJoinPoint thisJoinPoint,
            Well well) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiment(well));
    }

    @Around("calculationControlledMethod() && args(*,well,..)")
    public Object aroundWellMethod2(ProceedingJoinPoint thisJoinPoint,
            Well well) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiment(well));
    }

    @Around("calculationControlledMethod() && args(*,*,well,..)")
    public Object aroundWellMethod3(ProceedingJoinPoint thisJoinPoint,
            Well well) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiment(well));
    }

    @Around("calculationControlledMethod() && args(*,*,*,well,..)")
    public Object aroundWellMethod4(ProceedingJoinPoint thisJoinPoint,
            Well well) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiment(well));
    }

    @Around("calculationControlledMethod() && args(*,*,*,*,well,..)")
    public Object aroundWellMethod5(ProceedingJoinPoint thisJoinPoint,
            Well well) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiment(well));
    }

    /**
     * Array counterpart of the single-well advices: all wells in the array are resolved to a set
     * of distinct experiments before aroundMethod is called.
     */
    @Around("calculationControlledMethod() && args(wells,..)")
    public Object aroundWellsMethod1(ProceedingJoinPoint thisJoinPoint,
            Well[] wells) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiments(wells));
    }

    @Around("calculationControlledMethod() && args(*,wells,..)")
    public Object aroundWellsMethod2(ProceedingJoinPoint thisJoinPoint,
            Well[] wells) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiments(wells));
    }

    @Around("calculationControlledMethod() && args(*,*,wells,..)")
    public Object aroundWellsMethod3(ProceedingJoinPoint thisJoinPoint,
            Well[] wells) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiments(wells));
    }

    @Around("calculationControlledMethod() && args(*,*,*,wells,..)")
    public Object aroundWellsMethod4(ProceedingJoinPoint thisJoinPoint,
            Well[] wells) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiments(wells));
    }

    @Around("calculationControlledMethod() && args(*,*,*,*,wells,..)")
    public Object aroundWellsMethod5(ProceedingJoinPoint thisJoinPoint,
            Well[] wells) throws Throwable {
        return super.aroundMethod(thisJoinPoint, getExperiments(wells));
    }

    /**
     * Resolves a well to the single experiment of its run; a well not yet placed in a run gives
     * null rather than an exception.
     */
    private Experiment getExperiment(Well well) {
        Run run = well.getRun();
        if (run != null) {
            return run.experiment.getOne();
        }
        return null;
    }

    /**
     * The HashSet keeps each experiment once. For example, wells from two runs of one experiment
     * plus one run-less well give a two-element array holding that experiment and null. An empty
     * array gives an empty result, and the element order is not defined.
     */
    private Experiment[] getExperiments(Well[] wells) {
        Set<Experiment> experiments = new HashSet<Experiment>();
        for (Well well : wells) {
            experiments.add(getExperiment(well));
        }
        return experiments
            .toArray(new Experiment[experiments.size()]);
    }

	private static final CalculationControlledWellAspect INSTANCE = new CalculationControlledWellAspect();

	/**
	 * The instance through which the woven calls are advised (ajc adds this member when it weaves).
	 */
	public static CalculationControlledWellAspect aspectOf() {
		return INSTANCE;
	}
}
