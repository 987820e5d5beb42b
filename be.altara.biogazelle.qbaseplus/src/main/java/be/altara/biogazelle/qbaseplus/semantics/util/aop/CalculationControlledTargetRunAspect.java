/*
 * Applies the same advice as the Target aspect, but to calls whose arguments are
 * TargetRunCombination values or arrays of them. The owning experiment is reached through the
 * combination's run rather than through a target. Each advice binds the argument at one of the
 * first five positions, converts it to an Experiment array and delegates to the inherited
 * aroundMethod. Single arguments give an array of exactly one element, which may be null; array
 * arguments give the distinct experiments.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.aop;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

import java.util.HashSet;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class CalculationControlledTargetRunAspect extends AbstractCalculationControlledAspect {

	/**
	 * Covers a TargetRunCombination in the first parameter; the next four advices cover positions
	 * two to five.
	 */
	@Around("calculationControlledMethod() && args(trc,..)")
	public Object aroundTargetRunMethod1(ProceedingJoinPoint thisJoinPoint, TargetRunCombination trc) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(trc) });
	}

	@Around("calculationControlledMethod() && args(*,trc,..)")
	public Object aroundTargetRunMethod2(ProceedingJoinPoint thisJoinPoint, TargetRunCombination trc) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(trc) });
	}

	@Around("calculationControlledMethod() && args(*,*,trc,..)")
	public Object aroundTargetRunMethod3(ProceedingJoinPoint thisJoinPoint, TargetRunCombination trc) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(trc) });
	}

	@Around("calculationControlledMethod() && args(*,*,*,trc,..)")
	public Object aroundTargetRunMethod4(ProceedingJoinPoint thisJoinPoint, TargetRunCombination trc) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(trc) });
	}

	@Around("calculationControlledMethod() && args(*,*,*,*,trc,..)")
	public Object aroundTargetRunMethod5(ProceedingJoinPoint thisJoinPoint, TargetRunCombination trc) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(trc) });
	}

	/**
	 * Array form: TargetRunCombination[] in positions one to five, reduced to distinct experiments
	 * before delegating.
	 */
	@Around("calculationControlledMethod() && args(trcs,..)")
	public Object aroundTargetRunsMethod1(ProceedingJoinPoint thisJoinPoint, TargetRunCombination[] trcs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(trcs));
	}

	@Around("calculationControlledMethod() && args(*,trcs,..)")
	public Object aroundTargetRunsMethod2(ProceedingJoinPoint thisJoinPoint, TargetRunCombination[] trcs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(trcs));
	}

	@Around("calculationControlledMethod() && args(*,*,trcs,..)")
	public Object aroundTargetRunsMethod3(ProceedingJoinPoint thisJoinPoint, TargetRunCombination[] trcs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(trcs));
	}

	@Around("calculationControlledMethod() && args(*,*,*,trcs,..)")
	public Object aroundTargetRunsMethod4(ProceedingJoinPoint thisJoinPoint, TargetRunCombination[] trcs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(trcs));
	}

	@Around("calculationControlledMethod() && args(*,*,*,*,trcs,..)")
	public Object aroundTargetRunsMethod5(ProceedingJoinPoint thisJoinPoint, TargetRunCombination[] trcs) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(trcs));
	}

	private Experiment getExperiment(TargetRunCombination trc) {
		// Yields null when either the combination or its run is null, so a combination with no run
		// is still passed on as a null experiment.
		if (trc != null && trc.getRun() != null)
			return trc.getRun().experiment.getOne();
		return null;
	}

	private Experiment[] getExperiments(TargetRunCombination[] trcs) {
		// Duplicates collapse, so two combinations whose runs share one experiment produce a
		// single entry. The array passed in must not be null.
		Set<Experiment> experiments = new HashSet<Experiment>();
		for (TargetRunCombination trc : trcs) {
			experiments.add(getExperiment(trc));
		}
		return experiments.toArray(new Experiment[experiments.size()]);
	}
}
