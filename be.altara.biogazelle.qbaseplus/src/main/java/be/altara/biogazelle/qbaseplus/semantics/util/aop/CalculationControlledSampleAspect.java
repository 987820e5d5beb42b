/*
 * Advises methods matched by the inherited calculationControlledMethod pointcut when a Sample or
 * Sample[] occupies one of the first five argument positions. The sample argument is mapped to its
 * experiments, and control continues through the base class's aroundMethod with the join point and
 * that experiment array. When samples fill more than one of those positions, every matching advice
 * applies, so aroundMethod is entered once per position, each time inside the previous one.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.aop;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import java.util.HashSet;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public final class CalculationControlledSampleAspect extends AbstractCalculationControlledAspect {

	/**
	 * Binds the first argument when it is a Sample; the next four advices shift the binding to
	 * positions two through five, and samples further right are ignored.
	 */
	@Around("calculationControlledMethod() && args(sample,..)")
	public Object aroundSampleMethod1(ProceedingJoinPoint thisJoinPoint, Sample sample) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(sample)});
	}
	
	@Around("calculationControlledMethod() && args(*,sample,..)")
	public Object aroundSampleMethod2(ProceedingJoinPoint thisJoinPoint, Sample sample) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(sample)});
	}
	
	@Around("calculationControlledMethod() && args(*,*,sample,..)")
	public Object aroundSampleMethod3(ProceedingJoinPoint thisJoinPoint, Sample sample) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(sample)});
	}
	
	@Around("calculationControlledMethod() && args(*,*,*,sample,..)")
	public Object aroundSampleMethod4(ProceedingJoinPoint thisJoinPoint, Sample sample) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(sample)});
	}
	
	@Around("calculationControlledMethod() && args(*,*,*,*,sample,..)")
	public Object aroundSampleMethod5(ProceedingJoinPoint thisJoinPoint, Sample sample) throws Throwable {
		return super.aroundMethod(thisJoinPoint, new Experiment[] {getExperiment(sample)});
	}
	
	/**
	 * Array advice hands aroundMethod all experiments reached by the samples, each once; ten
	 * samples drawn from three experiments yield a three-element array.
	 */
	@Around("calculationControlledMethod() && args(samples,..)")
	public Object aroundSamplesMethod1(ProceedingJoinPoint thisJoinPoint, Sample[] samples) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(samples));
	}
	
	@Around("calculationControlledMethod() && args(*,samples,..)")
	public Object aroundSamplesMethod2(ProceedingJoinPoint thisJoinPoint, Sample[] samples) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(samples));
	}
	
	@Around("calculationControlledMethod() && args(*,*,samples,..)")
	public Object aroundSamplesMethod3(ProceedingJoinPoint thisJoinPoint, Sample[] samples) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(samples));
	}
	
	@Around("calculationControlledMethod() && args(*,*,*,samples,..)")
	public Object aroundSamplesMethod4(ProceedingJoinPoint thisJoinPoint, Sample[] samples) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(samples));
	}
	
	@Around("calculationControlledMethod() && args(*,*,*,*,samples,..)")
	public Object aroundSamplesMethod5(ProceedingJoinPoint thisJoinPoint, Sample[] samples) throws Throwable {
		return super.aroundMethod(thisJoinPoint, getExperiments(samples));
	}
	
	/**
	 * Null is passed through as a null experiment, so a null sample still reaches aroundMethod
	 * inside a one-element array rather than raising an error.
	 */
	private Experiment getExperiment(Sample sample) {
		if (sample != null) {
			return sample.experiment.getOne();
		}
		else {
			return null;
		}
	}
	
	// collects the distinct experiments of the given samples
	private Experiment[] getExperiments(Sample[] samples) {
		// Experiment's equals and hashCode settle which entries count as the same; several null
		// samples collapse to a single null entry.
		Set<Experiment> experiments = new HashSet<Experiment>();
		// Iterating a null samples array throws NullPointerException, while an empty array
		// produces an empty experiment array.
		for (Sample sample:samples) {
			experiments.add(getExperiment(sample));
		}
		// The array is sized exactly to the set, and its element order comes from the HashSet,
		// unrelated to the order of the samples.
		return experiments.toArray(new Experiment[experiments.size()]);
	}

	/**
	 * Created once when the class initialises; aspectOf returns it on every call, so instance
	 * state in the base class is shared by all advised calls.
	 */
	private static final CalculationControlledSampleAspect INSTANCE = new CalculationControlledSampleAspect();

	/**
	 * The instance through which the woven calls are advised (ajc adds this member when it weaves).
	 */
	public static CalculationControlledSampleAspect aspectOf() {
		return INSTANCE;
	}
}
