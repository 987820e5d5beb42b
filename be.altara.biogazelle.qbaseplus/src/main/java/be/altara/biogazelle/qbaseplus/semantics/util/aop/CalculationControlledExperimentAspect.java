package be.altara.biogazelle.qbaseplus.semantics.util.aop;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * CalculationControlledExperimentAspect
 */
@Aspect
public final class CalculationControlledExperimentAspect extends
    AbstractCalculationControlledAspect {

  /**
   * This holds whatever stopped the singleton from being created, so that aspectOf can report it
   * as the cause.
   */
  private static Throwable initFailureCause;
  static {
    // Catching Throwable keeps a failed construction from failing class initialisation. The
    // failure surfaces later, from aspectOf.
    try {
      postClinit();
    }
    catch (Throwable t) {
      initFailureCause = t;
    }
  }
  
  // ***********************************************************************************************
  // Advice
  // ***********************************************************************************************

  /**
   * @param thisJoinPoint data
   * @param experiment experiment
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(experiment,..)")
  public Object aroundExperimentMethod1(ProceedingJoinPoint thisJoinPoint, Experiment experiment)
      throws Throwable {
    
    // The first five advices each bind an Experiment at one argument position, from first to
    // fifth. An Experiment in a later position is not matched. A method with Experiments in
    // several of these positions gets one advice per position, and each advice counts its own
    // experiment.
    return aroundMethod(thisJoinPoint, experiment);
  }

  /**
   * @param thisJoinPoint data
   * @param experiment experiment
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(*,experiment,..)")
  public Object aroundExperimentMethod2(ProceedingJoinPoint thisJoinPoint, Experiment experiment)
      throws Throwable {

    return aroundMethod(thisJoinPoint, experiment);
  }

  /**
   * @param thisJoinPoint data
   * @param experiment experiment
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(*,*,experiment,..)")
  public Object aroundExperimentMethod3(ProceedingJoinPoint thisJoinPoint, Experiment experiment)
      throws Throwable {

    return aroundMethod(thisJoinPoint, experiment);
  }

  /**
   * @param thisJoinPoint data
   * @param experiment experiment
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(*,*,*,experiment,..)")
  public Object aroundExperimentMethod4(ProceedingJoinPoint thisJoinPoint, Experiment experiment)
      throws Throwable {

    return aroundMethod(thisJoinPoint, experiment);
  }

  /**
   * @param thisJoinPoint data
   * @param experiment experiment
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(*,*,*,*,experiment,..)")
  public Object aroundExperimentMethod5(ProceedingJoinPoint thisJoinPoint, Experiment experiment)
      throws Throwable {

    return aroundMethod(thisJoinPoint, experiment);
  }

  /**
   * @param thisJoinPoint data
   * @param experiments experiments
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(experiments,..)")
  public Object aroundExperimentsMethod1(ProceedingJoinPoint thisJoinPoint, Experiment[] experiments)
      throws Throwable {

    // The bound array is passed as the varargs array itself, so every element is incremented and
    // decremented. These five advices cover an Experiment[] in positions one to five.
    return aroundMethod(thisJoinPoint, experiments);
  }

  /**
   * @param thisJoinPoint data
   * @param experiments experiments
   * @return ignore
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(*,experiments,..)")
  public Object aroundExperimentsMethod2(ProceedingJoinPoint thisJoinPoint, Experiment[] experiments)
      throws Throwable {

    return aroundMethod(thisJoinPoint, experiments);
  }

  /**
   * @param thisJoinPoint data
   * @param experiments experiments
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(*,*,experiments,..)")
  public Object aroundExperimentsMethod3(ProceedingJoinPoint thisJoinPoint, Experiment[] experiments)
      throws Throwable {
    
    return aroundMethod(thisJoinPoint, experiments);
  }

  /**
   * @param thisJoinPoint data
   * @param experiments experiments
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(*,*,*,experiments,..)")
  public Object aroundExperimentsMethod4(ProceedingJoinPoint thisJoinPoint, Experiment[] experiments)
      throws Throwable {
    
    return aroundMethod(thisJoinPoint, experiments);
  }

  /**
   * @param thisJoinPoint data
   * @param experiments experiments
   * @return data
   * @throws Throwable ignore
   */
  @Around("calculationControlledMethod() && args(*,*,*,*,experiments,..)")
  public Object aroundExperimentsMethod5(ProceedingJoinPoint thisJoinPoint, Experiment[] experiments)
      throws Throwable {
    
    return aroundMethod(thisJoinPoint, experiments);
  }

  public static CalculationControlledExperimentAspect aspectOf() {
    // The instance is null only when postClinit threw. The exception then carries that original
    // failure as its cause.
    if (ajc$perSingletonInstance == null) {
      throw new NoAspectBoundException(
          "be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledExperimentAspect",
          initFailureCause);
    }
    return ajc$perSingletonInstance;
  }

  /**
   * This returns false exactly when the singleton could not be created in the static initialiser.
   */
  public static boolean hasAspect() {
    return ajc$perSingletonInstance != null;
  }
  
  /**
   * This is assigned only once, by postClinit during static initialisation.
   */
  public static CalculationControlledExperimentAspect ajc$perSingletonInstance;
  
  private static void postClinit() {
    ajc$perSingletonInstance = new CalculationControlledExperimentAspect();
  }

}
