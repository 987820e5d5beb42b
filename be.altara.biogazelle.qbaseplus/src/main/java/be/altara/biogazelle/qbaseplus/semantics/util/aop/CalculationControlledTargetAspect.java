/*
 * Routes every method matched by the inherited calculationControlledMethod() pointcut through the
 * inherited aroundMethod, passing along the experiments that own the Target arguments of that
 * call. The advice methods differ only in where they look for the argument: a single Target or a
 * Target[] in any of the first five parameter positions. Each one reduces what it finds to an
 * Experiment array using getExperiment or getExperiments, then hands that array and the join point
 * to the superclass, which decides how the call proceeds.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.aop;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import java.util.HashSet;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public final class CalculationControlledTargetAspect extends AbstractCalculationControlledAspect {

	/**
	 * Binds a Target passed as the first argument; the following advices do the same for positions
	 * two to five. A method with Target parameters at several of these positions is matched by
	 * each corresponding advice.
	 */
	@Around("calculationControlledMethod() && args(target,..)")
	public Object aroundTargetMethod1(ProceedingJoinPoint thisJoinPoint, Target target) throws Throwable {
		// The array always has length one, and its element is null when the bound Target is null.
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(target) });
	}

	@Around("calculationControlledMethod() && args(*,target,..)")
	public Object aroundTargetMethod2(ProceedingJoinPoint thisJoinPoint, Target target) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(target) });
	}

	@Around("calculationControlledMethod() && args(*,*,target,..)")
	public Object aroundTargetMethod3(ProceedingJoinPoint thisJoinPoint, Target target) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(target) });
	}

	@Around("calculationControlledMethod() && args(*,*,*,target,..)")
	public Object aroundTargetMethod4(ProceedingJoinPoint thisJoinPoint, Target target) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(target) });
	}

	@Around("calculationControlledMethod() && args(*,*,*,*,target,..)")
	public Object aroundTargetMethod5(ProceedingJoinPoint thisJoinPoint, Target target) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] { getExperiment(target) });
	}

	/**
	 * Binds a Target[] argument; the five array advices mirror the single-Target ones and cover
	 * positions one to five.
	 */
	@Around("calculationControlledMethod() && args(targets,..)")
	public Object aroundTargetsMethod1(ProceedingJoinPoint thisJoinPoint, Target[] targets) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(targets));
	}

	@Around("calculationControlledMethod() && args(*,targets,..)")
	public Object aroundTargetsMethod2(ProceedingJoinPoint thisJoinPoint, Target[] targets) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(targets));
	}

	@Around("calculationControlledMethod() && args(*,*,targets,..)")
	public Object aroundTargetsMethod3(ProceedingJoinPoint thisJoinPoint, Target[] targets) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(targets));
	}

	@Around("calculationControlledMethod() && args(*,*,*,targets,..)")
	public Object aroundTargetsMethod4(ProceedingJoinPoint thisJoinPoint, Target[] targets) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(targets));
	}

	@Around("calculationControlledMethod() && args(*,*,*,*,targets,..)")
	public Object aroundTargetsMethod5(ProceedingJoinPoint thisJoinPoint, Target[] targets) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(targets));
	}

	/**
	 * Resolves the owning experiment through the experiment field's getOne(); a null target gives
	 * null instead of throwing.
	 */
	private Experiment getExperiment(Target target) {
		if (target != null)
			return target.experiment.getOne();
		return null;
	}

	/**
	 * The targets array itself must not be null, because the loop would throw a
	 * NullPointerException.
	 */
	private Experiment[] getExperiments(Target[] targets) {
		// The set collapses duplicates, so three targets from the same experiment yield an array
		// of one; the resulting order is not defined.
		Set<Experiment> experiments = new HashSet<Experiment>();
		for (Target target : targets) {
			// A null target adds a single null entry to the set, no matter how many nulls the
			// array holds.
			experiments.add(getExperiment(target));
		}
		return experiments.toArray(new Experiment[experiments.size()]);
	}

	/**
	 * Created once when the class loads and shared by every advised call, so the class keeps no
	 * per-call state.
	 */
	private static final CalculationControlledTargetAspect INSTANCE = new CalculationControlledTargetAspect();

	/**
	 * The instance through which the woven calls are advised (ajc adds this member when it weaves).
	 */
	public static CalculationControlledTargetAspect aspectOf() {
		return INSTANCE;
	}
}
