/*
 * Wraps calls matched by the inherited calculationControlledMethod pointcut whenever a Run or
 * Run[] is among the first five arguments. Each advice turns that argument into the experiments it
 * belongs to and passes them, with the join point, to the base class's aroundMethod. A call with
 * runs in several of those positions is wrapped once by each matching advice, nested.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.aop;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;

import java.util.HashSet;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public final class CalculationControlledRunAspect extends AbstractCalculationControlledAspect {

	/**
	 * args(run,..) binds the first argument typed Run, and the four siblings below cover positions
	 * two to five, so a Run at position six or later is not advised here.
	 */
	@Around("calculationControlledMethod() && args(run,..)")
	public Object aroundRunMethod1(ProceedingJoinPoint thisJoinPoint, Run run) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(run)});
	}
	
	@Around("calculationControlledMethod() && args(*,run,..)")
	public Object aroundRunMethod2(ProceedingJoinPoint thisJoinPoint, Run run) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(run)});
	}
	
	@Around("calculationControlledMethod() && args(*,*,run,..)")
	public Object aroundRunMethod3(ProceedingJoinPoint thisJoinPoint, Run run) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(run)});
	}
	
	@Around("calculationControlledMethod() && args(*,*,*,run,..)")
	public Object aroundRunMethod4(ProceedingJoinPoint thisJoinPoint, Run run) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(run)});
	}
	
	@Around("calculationControlledMethod() && args(*,*,*,*,run,..)")
	public Object aroundRunMethod5(ProceedingJoinPoint thisJoinPoint, Run run) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(run)});
	}
	
	/**
	 * The Run[] variants pass every distinct experiment of the array, so a call over runs of two
	 * experiments reaches aroundMethod with both.
	 */
	@Around("calculationControlledMethod() && args(runs,..)")
	public Object aroundRunsMethod1(ProceedingJoinPoint thisJoinPoint, Run[] runs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(runs));
	}
	
	@Around("calculationControlledMethod() && args(*,runs,..)")
	public Object aroundRunsMethod2(ProceedingJoinPoint thisJoinPoint, Run[] runs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(runs));
	}
	
	@Around("calculationControlledMethod() && args(*,*,runs,..)")
	public Object aroundRunsMethod3(ProceedingJoinPoint thisJoinPoint, Run[] runs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(runs));
	}
	
	@Around("calculationControlledMethod() && args(*,*,*,runs,..)")
	public Object aroundRunsMethod4(ProceedingJoinPoint thisJoinPoint, Run[] runs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(runs));
	}
	
	@Around("calculationControlledMethod() && args(*,*,*,*,runs,..)")
	public Object aroundRunsMethod5(ProceedingJoinPoint thisJoinPoint, Run[] runs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(runs));
	}
	
	/**
	 * A null run gives a null experiment instead of failing, so single-run advice then passes a
	 * one-element array holding null.
	 */
	private Experiment getExperiment(Run run) {
		if (run != null) {
			return run.experiment.getOne();
		}
		else {
			return null;
		}
	}
	
	// collects the distinct experiments of the given runs
	private Experiment[] getExperiments(Run[] runs) {
		// Duplicates are decided by Experiment's equals and hashCode; a null entry is kept once.
		Set<Experiment> experiments = new HashSet<Experiment>();
		// A null array throws NullPointerException here; an empty one yields an empty result.
		for (Run run:runs) {
			experiments.add(getExperiment(run));
		}
		// Order follows HashSet iteration, not run order: runs from experiments A, A, B give two
		// elements in unspecified order.
		return experiments.toArray(new Experiment[experiments.size()]);
	}

	/**
	 * aspectOf always returns this one object, so any state the base class keeps on it is shared
	 * by every advised call.
	 */
	private static final CalculationControlledRunAspect INSTANCE = new CalculationControlledRunAspect();

	/**
	 * The instance through which the woven calls are advised (ajc adds this member when it weaves).
	 */
	public static CalculationControlledRunAspect aspectOf() {
		return INSTANCE;
	}
}
